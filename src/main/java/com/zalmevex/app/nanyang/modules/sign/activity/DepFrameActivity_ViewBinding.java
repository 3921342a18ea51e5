/*
 * Connects DepFrameActivity's bottomText and linearBottomSheet fields to the views with those ids
 * under the given root, and sends clicks on the editText view to target.onClick through a
 * debouncing listener. unbind clears both fields, removes the listener and refuses to run twice.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class DepFrameActivity_ViewBinding implements Unbinder {
  private DepFrameActivity target;

  private View view2131296490;

  @UiThread
  public DepFrameActivity_ViewBinding(DepFrameActivity target) {
    // The window's decor view is the root the ids are looked up in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepFrameActivity_ViewBinding(final DepFrameActivity target, View source) {
    this.target = target;

    View view;
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottom_text, "field 'bottomText'", TextView.class);
    target.linearBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'linearBottomSheet'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.editText, "method 'onClick'");
    view2131296490 = view;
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
    DepFrameActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomText = null;
    target.linearBottomSheet = null;

    // Removing the listener drops its reference to the activity.
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
  }
}
