/*
 * Connects ZeroPlanActivity's annotated fields to its layout and sends taps on the delete icon and
 * on the search row to the one onViewClicked(View), which tells them apart by id. The constructor
 * finds each view by id in the source view, or in the window's decor view when only the activity
 * is given. unbind nulls the fields and removes both listeners, and it may be called only once.
 */
package com.zalmevex.app.nanyang.modules.zeroplan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class ZeroPlanActivity_ViewBinding implements Unbinder {
  private ZeroPlanActivity target;

  /**
   * Stored so unbind can remove their listeners; rl_sousuo has no field in the activity, so this
   * is its only reference.
   */
  private View ivDeletKeyView;

  private View rlSousuoView;

  @UiThread
  public ZeroPlanActivity_ViewBinding(ZeroPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZeroPlanActivity_ViewBinding(final ZeroPlanActivity target, View source) {
    this.target = target;

    View view;
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lostfound_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipyrefreshlayout, "field 'swipelayout'", SwipeRefreshLayout.class);
    target.txtKeyString = Utils.findRequiredViewAsType(source, R.id.txt_key_string, "field 'txtKeyString'", TextView.class);
    // The view is found once, cast for the field and also given the click listener, so one
    // instance serves both.
    view = Utils.findRequiredView(source, R.id.iv_delet_key, "field 'ivDeletKey' and method 'onViewClicked'");
    target.ivDeletKey = Utils.castView(view, R.id.iv_delet_key, "field 'ivDeletKey'", ImageView.class);
    ivDeletKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so the activity's switch can pick its branch by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sousuo, "method 'onViewClicked'");
    rlSousuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZeroPlanActivity target = this.target;
    // Repeating unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTb = null;
    target.recyclerView = null;
    target.swipelayout = null;
    target.txtKeyString = null;
    target.ivDeletKey = null;

    ivDeletKeyView.setOnClickListener(null);
    ivDeletKeyView = null;
    rlSousuoView.setOnClickListener(null);
    rlSousuoView = null;
  }
}
