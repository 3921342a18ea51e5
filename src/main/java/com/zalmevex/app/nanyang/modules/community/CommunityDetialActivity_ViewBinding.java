/*
 * Binds CommunityDetialActivity's toolbar, list, swipe layout and input field by id, and routes
 * clicks on the send view to onViewClicked. unbind clears all of these again.
 */
package com.zalmevex.app.nanyang.modules.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class CommunityDetialActivity_ViewBinding implements Unbinder {
  private CommunityDetialActivity target;

  /**
   * Kept so that unbind can detach the click listener from the send view.
   */
  private View view2131297189;

  @UiThread
  public CommunityDetialActivity_ViewBinding(CommunityDetialActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityDetialActivity_ViewBinding(final CommunityDetialActivity target, View source) {
    this.target = target;

    View view;
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipelayout'", SwipeRefreshLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    // The lookup is required, so a layout without this id fails here rather than leaving a null
    // view.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onViewClicked'");
    view2131297189 = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks sends one answer.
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
    CommunityDetialActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTb = null;
    target.recyclerView = null;
    target.swipelayout = null;
    target.etInput = null;

    view2131297189.setOnClickListener(null);
    view2131297189 = null;
  }
}
