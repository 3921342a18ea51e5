/*
 * Connects EvaluationReportActivity's toolbar, tab layout and view pager fields to their views.
 * The constructor looks each one up by id in `source`, which is the window's decor view in the
 * one-argument form, and stores it; a view that cannot be found makes the lookup fail. unbind
 * clears all three fields and may run only once.
 */
package com.zalmevex.app.nanyang.modules.yearend.activityt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class EvaluationReportActivity_ViewBinding implements Unbinder {
  private EvaluationReportActivity target;

  @UiThread
  public EvaluationReportActivity_ViewBinding(EvaluationReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationReportActivity_ViewBinding(EvaluationReportActivity target, View source) {
    this.target = target;

    // Each lookup also checks the view's type against the class given.
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationReportActivity target = this.target;
    // A second unbind fails here, because `target` has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTb = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
