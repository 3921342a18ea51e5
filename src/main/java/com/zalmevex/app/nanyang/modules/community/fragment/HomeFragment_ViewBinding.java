/*
 * Connects HomeFragment's annotated fields and its click handler to views in the inflated layout,
 * and undoes the connection on unbind. The constructor looks up each required view by id and casts
 * it to the field type. For the release button and the search area it also installs a debouncing
 * click listener that forwards to onViewClicked. unbind clears every field and listener, and
 * throws if it is called a second time.
 */
package com.zalmevex.app.nanyang.modules.community.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private HomeFragment target;

  private View ivReleaseView;

  private View rlSousuoView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, so a missing or mistyped view fails
    // with a readable message.
    view = Utils.findRequiredView(source, R.id.iv_release, "field 'ivRelease' and method 'onViewClicked'");
    target.ivRelease = Utils.castView(view, R.id.iv_release, "field 'ivRelease'", ImageView.class);
    ivReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rl_sousuo, "field 'rlSousuo' and method 'onViewClicked'");
    target.rlSousuo = Utils.castView(view, R.id.rl_sousuo, "field 'rlSousuo'", RelativeLayout.class);
    rlSousuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipelayout'", SwipeRefreshLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRelease = null;
    target.myTb = null;
    target.rlSousuo = null;
    target.recyclerView = null;
    target.swipelayout = null;
    target.search = null;

    // The two clickable views are kept so their listeners can be removed here, after the
    // fragment's fields are already cleared.
    ivReleaseView.setOnClickListener(null);
    ivReleaseView = null;
    rlSousuoView.setOnClickListener(null);
    rlSousuoView = null;
  }
}
