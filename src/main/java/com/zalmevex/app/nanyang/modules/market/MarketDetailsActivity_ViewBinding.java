/*
 * Connects MarketDetailsActivity's annotated fields to views found under a root view, and sends
 * clicks on the like, comment, send and phone views to its onViewClicked. The one-argument
 * constructor uses the activity window's decor view as that root. The clicked views are kept in
 * fields so that unbind can detach their listeners and clear the activity's view fields.
 */
package com.zalmevex.app.nanyang.modules.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class MarketDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the bindings as already
   * released.
   */
  private MarketDetailsActivity target;

  /**
   * Each of these four fields holds one click-bound view, kept only so that unbind can remove its
   * listener.
   */
  private View view2131296906;

  private View view2131296903;

  private View view2131297189;

  private View view2131296827;

  @UiThread
  public MarketDetailsActivity_ViewBinding(MarketDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketDetailsActivity_ViewBinding(final MarketDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the given field when the view is missing
    // or has a different type.
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipelayout'", SwipeRefreshLayout.class);
    target.txtZan = Utils.findRequiredViewAsType(source, R.id.txt_zan, "field 'txtZan'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layoutInput'", LinearLayout.class);
    target.llFoot = Utils.findRequiredViewAsType(source, R.id.ll_foot, "field 'llFoot'", LinearLayout.class);
    // The same local view variable is reused for each click target before being stored in its own
    // field.
    view = Utils.findRequiredView(source, R.id.rl_zan, "method 'onViewClicked'");
    view2131296906 = view;
    // A DebouncingOnClickListener so that rapid repeated clicks are debounced before reaching
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pl, "method 'onViewClicked'");
    view2131296903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onViewClicked'");
    view2131297189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_layout, "method 'onViewClicked'");
    view2131296827 = view;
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
    MarketDetailsActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's bound view fields so they no longer point at the released views.
    target.myTb = null;
    target.recyclerView = null;
    target.swipelayout = null;
    target.txtZan = null;
    target.etInput = null;
    target.layoutInput = null;
    target.llFoot = null;

    // Removing each listener drops the view's reference back to the activity before the field is
    // cleared.
    view2131296906.setOnClickListener(null);
    view2131296906 = null;
    view2131296903.setOnClickListener(null);
    view2131296903 = null;
    view2131297189.setOnClickListener(null);
    view2131297189 = null;
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
  }
}
