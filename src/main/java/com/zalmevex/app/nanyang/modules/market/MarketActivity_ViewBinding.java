/*
 * Connects MarketActivity's annotated fields to views found by id, and routes clicks on the
 * release icon, the search bar and the clear icon to onViewClicked. The constructor fills every
 * field in one pass and throws if a required view is missing or has the wrong type. unbind undoes
 * all of this and may be called only once per binding.
 */
package com.zalmevex.app.nanyang.modules.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class MarketActivity_ViewBinding implements Unbinder {
  private MarketActivity target;

  private View ivReleaseView;
  private View rlSousuoView;
  private View ivDeletKeyView;

  @UiThread
  public MarketActivity_ViewBinding(MarketActivity target) {
    // Uses the activity's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketActivity_ViewBinding(final MarketActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_release, "field 'ivRelease' and method 'onViewClicked'");
    target.ivRelease = Utils.castView(view, R.id.iv_release, "field 'ivRelease'", ImageView.class);
    ivReleaseView = view;
    // DebouncingOnClickListener ignores a click that arrives right after one it has just handled,
    // so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_sousuo, "field 'rlSousuo' and method 'onViewClicked'");
    target.rlSousuo = Utils.castView(view, R.id.rl_sousuo, "field 'rlSousuo'", RelativeLayout.class);
    rlSousuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.txtKeyString = Utils.findRequiredViewAsType(source, R.id.txt_key_string, "field 'txtKeyString'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_delet_key, "field 'ivDeletKey' and method 'onViewClicked'");
    target.ivDeletKey = Utils.castView(view, R.id.iv_delet_key, "field 'ivDeletKey'", ImageView.class);
    ivDeletKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketActivity target = this.target;
    // A second unbind throws here instead of failing later on already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRelease = null;
    target.myTb = null;
    target.tabLayout = null;
    target.rlSousuo = null;
    target.viewPager = null;
    target.txtKeyString = null;
    target.ivDeletKey = null;

    // Removing the listeners drops their references to the activity, so a view kept alive
    // elsewhere no longer holds it.
    ivReleaseView.setOnClickListener(null);
    ivReleaseView = null;
    rlSousuoView.setOnClickListener(null);
    rlSousuoView = null;
    ivDeletKeyView.setOnClickListener(null);
    ivDeletKeyView = null;
  }
}
