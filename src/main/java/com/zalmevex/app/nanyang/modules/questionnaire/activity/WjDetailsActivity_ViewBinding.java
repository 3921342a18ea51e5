/*
 * Binds the toolbar and recycler view of WjDetailsActivity to its fields, and unbind clears them
 * again so the binding no longer references the activity.
 */
package com.zalmevex.app.nanyang.modules.questionnaire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class WjDetailsActivity_ViewBinding implements Unbinder {
  private WjDetailsActivity target;

  @UiThread
  public WjDetailsActivity_ViewBinding(WjDetailsActivity target) {
    // With no root view given, the views are looked up from the window's decor view, so the
    // activity must already have set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WjDetailsActivity_ViewBinding(WjDetailsActivity target, View source) {
    this.target = target;

    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WjDetailsActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTb = null;
    target.recyclerView = null;
  }
}
