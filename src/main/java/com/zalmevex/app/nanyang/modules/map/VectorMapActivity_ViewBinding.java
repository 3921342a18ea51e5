/*
 * Binds VectorMapActivity's views and clicks by hand. The constructor fills the activity's map
 * view and bottom sheet fields and attaches debouncing listeners to three buttons, all of which
 * forward to onClick. unbind reverses this exactly once.
 */
package com.zalmevex.app.nanyang.modules.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.mapbox.view.VectorMapView;

public class VectorMapActivity_ViewBinding implements Unbinder {
	private VectorMapActivity target;

	private View view2131296364;
	private View view2131296494;
	private View view2131296325;

	@UiThread
	public VectorMapActivity_ViewBinding(VectorMapActivity target) {
		// The window's decor view is used as the root for the lookups.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public VectorMapActivity_ViewBinding(final VectorMapActivity target, View source) {
		this.target = target;

		View view;
		// If a required view is missing from the layout, binding fails at once instead of leaving
		// the field null.
		target.vectorMapView = Utils.findRequiredViewAsType(source, R.id.vectorMap, "field 'vectorMapView'", VectorMapView.class);
		target.linearBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'linearBottomSheet'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.btn_navigation, "method 'onClick'");
		view2131296364 = view;
		// The debouncing listener ignores clicks that arrive in quick succession, so a double tap
		// starts only one screen.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.edit_search, "method 'onClick'");
		view2131296494 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
		view2131296325 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		VectorMapActivity target = this.target;
		// Setting target to null makes a second unbind throw instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.vectorMapView = null;
		target.linearBottomSheet = null;

		// Removing the listeners stops the views from keeping the activity reachable through their
		// click handlers.
		view2131296364.setOnClickListener(null);
		view2131296364 = null;
		view2131296494.setOnClickListener(null);
		view2131296494 = null;
		view2131296325.setOnClickListener(null);
		view2131296325 = null;
	}
}
