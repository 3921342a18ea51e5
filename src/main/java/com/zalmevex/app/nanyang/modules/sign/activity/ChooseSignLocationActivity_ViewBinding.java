/*
 * Connects ChooseSignLocationActivity's annotated fields to views found under a root view and
 * routes taps on ok to chooseLocation. The one-argument constructor uses the activity window's
 * decor view as that root, and each lookup throws if the id is missing or the view has another
 * type. unbind nulls every assigned field, removes the click listener and drops the target, so a
 * second call throws.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.mapbox.view.VectorMapView;

public class ChooseSignLocationActivity_ViewBinding implements Unbinder {
  private ChooseSignLocationActivity target;

  /**
   * Keeps the ok view so unbind can detach its listener.
   */
  private View view2131296801;

  @UiThread
  public ChooseSignLocationActivity_ViewBinding(ChooseSignLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSignLocationActivity_ViewBinding(final ChooseSignLocationActivity target,
      View source) {
    this.target = target;

    View view;
    target.vectorMapView = Utils.findRequiredViewAsType(source, R.id.vectorMap, "field 'vectorMapView'", VectorMapView.class);
    target.locationMarker = Utils.findRequiredViewAsType(source, R.id.location_marker, "field 'locationMarker'", AppCompatImageView.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'locationText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'chooseLocation'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view2131296801 = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so a double tap does
    // not run chooseLocation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseLocation();
      }
    });
    target.linearLocation = Utils.findRequiredViewAsType(source, R.id.linear_location, "field 'linearLocation'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSignLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above reject repeat calls.
    this.target = null;

    target.vectorMapView = null;
    target.locationMarker = null;
    target.locationText = null;
    target.ok = null;
    target.linearLocation = null;

    view2131296801.setOnClickListener(null);
    view2131296801 = null;
  }
}
