/*
 * Binds LostFoundActivity's toolbar, refresh layout, list, search-key text and delete-key icon
 * into its fields, and routes clicks on the delete-key icon, the release icon and the search area
 * to the activity's onViewClicked(View). The constructor finds each required view from the source
 * root and attaches a debouncing listener to each clickable one. It keeps those three clickable
 * views so that unbind can later detach their listeners. unbind nulls the activity fields and then
 * clears the listeners, and it may run only once.
 */
package com.zalmevex.app.nanyang.modules.lostFound.activity;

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

public class LostFoundActivity_ViewBinding implements Unbinder {
  private LostFoundActivity target;

  /**
   * Each of these view fields holds a clicked view only so unbind can remove its listener; they
   * stay non-null until unbind.
   */
  private View view2131296631;

  private View view2131296638;

  private View view2131296904;

  @UiThread
  public LostFoundActivity_ViewBinding(LostFoundActivity target) {
    // With no explicit root, views are looked up from the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LostFoundActivity_ViewBinding(final LostFoundActivity target, View source) {
    this.target = target;

    View view;
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipyrefreshlayout, "field 'swipelayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lostfound_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.txtKeyString = Utils.findRequiredViewAsType(source, R.id.txt_key_string, "field 'txtKeyString'", TextView.class);
    // This view is both stored in a field and wired for clicks, so a single lookup serves the cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.iv_delet_key, "field 'ivDeletKey' and method 'onViewClicked'");
    target.ivDeletKey = Utils.castView(view, R.id.iv_delet_key, "field 'ivDeletKey'", ImageView.class);
    view2131296631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The release icon and the search area only get a listener and are not stored on the activity,
    // so the handler must tell them apart by the clicked view passed in.
    view = Utils.findRequiredView(source, R.id.iv_release, "method 'onViewClicked'");
    view2131296638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sousuo, "method 'onViewClicked'");
    view2131296904 = view;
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
    LostFoundActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTb = null;
    target.swipelayout = null;
    target.recyclerView = null;
    target.txtKeyString = null;
    target.ivDeletKey = null;

    // Listeners are cleared so the views no longer call into the unbound activity.
    view2131296631.setOnClickListener(null);
    view2131296631 = null;
    view2131296638.setOnClickListener(null);
    view2131296638 = null;
    view2131296904.setOnClickListener(null);
    view2131296904 = null;
  }
}
