/*
 * Connects ZeroDetailActivity's annotated fields to the views of its layout and routes taps on
 * txt_call to onViewClicked. The constructor looks each view up by id in the source view, or in
 * the window's decor view when only the activity is given. unbind later nulls those fields and
 * removes the listener, and it may run only once.
 */
package com.zalmevex.app.nanyang.modules.zeroplan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.view.MultiImageView;

public class ZeroDetailActivity_ViewBinding implements Unbinder {
  private ZeroDetailActivity target;

  /**
   * Kept so unbind can detach the click listener set in the constructor.
   */
  private View txtCallView;

  @UiThread
  public ZeroDetailActivity_ViewBinding(ZeroDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZeroDetailActivity_ViewBinding(final ZeroDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has another type,
    // so a mismatched layout fails here at bind time rather than later in use.
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.multiImage = Utils.findRequiredViewAsType(source, R.id.multi_image, "field 'multiImage'", MultiImageView.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfo'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_call, "field 'txtCall' and method 'onViewClicked'");
    target.txtCall = Utils.castView(view, R.id.txt_call, "field 'txtCall'", TextView.class);
    txtCallView = view;
    // The debouncing listener ignores taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZeroDetailActivity target = this.target;
    // A second call throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTb = null;
    target.txtTitle = null;
    target.multiImage = null;
    target.txtInfo = null;
    target.txtName = null;
    target.txtTime = null;
    target.txtStatus = null;
    target.txtCall = null;

    txtCallView.setOnClickListener(null);
    txtCallView = null;
  }
}
