/*
 * Binds the toolbar, tab layout and pager of YearEndEvaluationActivity and routes clicks on the
 * report icon to onViewClicked. The clicked view is kept in a field so that unbind can detach its
 * listener. DebouncingOnClickListener filters clicks that arrive too close together, so rapid
 * repeated taps do not all reach onViewClicked.
 */
package com.zalmevex.app.nanyang.modules.yearend.activityt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class YearEndEvaluationActivity_ViewBinding implements Unbinder {
  private YearEndEvaluationActivity target;

  private View view7f09017f;

  @UiThread
  public YearEndEvaluationActivity_ViewBinding(YearEndEvaluationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YearEndEvaluationActivity_ViewBinding(final YearEndEvaluationActivity target,
      View source) {
    this.target = target;

    View view;
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // Fails with a message naming the target method when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.iv_report, "method 'onViewClicked'");
    view7f09017f = view;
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
    YearEndEvaluationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTb = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listener drops the reference to target that the anonymous listener holds.
    view7f09017f.setOnClickListener(null);
    view7f09017f = null;
  }
}
