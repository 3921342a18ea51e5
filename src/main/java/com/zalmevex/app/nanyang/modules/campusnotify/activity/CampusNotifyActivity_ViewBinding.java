/*
 * Generated view binding for CampusNotifyActivity. It fills the activity's annotated fields from a
 * root view and routes clicks on the read and delete buttons to onViewClicked. unbind reverses
 * this by clearing the fields and detaching the listeners.
 */
package com.zalmevex.app.nanyang.modules.campusnotify.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class CampusNotifyActivity_ViewBinding implements Unbinder {
  private CampusNotifyActivity target;

  private View readBtnClickView;

  private View deleteBtnClickView;

  @UiThread
  public CampusNotifyActivity_ViewBinding(CampusNotifyActivity target) {
    // With no explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CampusNotifyActivity_ViewBinding(final CampusNotifyActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is missing or has the wrong type, and the
    // description string names the field in that error.
    target.checkBox1 = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'checkBox1'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.read_btn, "field 'readBtn' and method 'onViewClicked'");
    target.readBtn = Utils.castView(view, R.id.read_btn, "field 'readBtn'", Button.class);
    // The clicked views are kept so that unbind can remove their listeners.
    readBtnClickView = view;
    // The debouncing listener ignores repeated taps that arrive in quick succession, so one burst
    // triggers a single onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn' and method 'onViewClicked'");
    target.deleteBtn = Utils.castView(view, R.id.delete_btn, "field 'deleteBtn'", Button.class);
    deleteBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rvList'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CampusNotifyActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox1 = null;
    target.readBtn = null;
    target.deleteBtn = null;
    target.topLayout = null;
    target.rvList = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listeners stops the views holding the activity through the anonymous classes
    // that capture target.
    readBtnClickView.setOnClickListener(null);
    readBtnClickView = null;
    deleteBtnClickView.setOnClickListener(null);
    deleteBtnClickView = null;
  }
}
