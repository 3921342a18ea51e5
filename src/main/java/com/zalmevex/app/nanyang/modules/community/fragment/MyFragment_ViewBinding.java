/*
 * Connects MyFragment's annotated fields and its click handler to views in its layout, and
 * disconnects them on unbind. The constructor finds each required view by id as its field type.
 * The three entry areas are not stored on the fragment, but each gets a debouncing click listener
 * that forwards to onViewClicked. unbind nulls the fields, removes those three listeners and
 * throws if it is called again.
 */
package com.zalmevex.app.nanyang.modules.community.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; unbind sets it to null, and a null here on entry means the bindings were
   * already cleared.
   */
  private MyFragment target;

  /**
   * Held only so that unbind can remove this view's click listener.
   */
  private View answerView;

  private View questionView;

  private View collectionView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.txtZanNum = Utils.findRequiredViewAsType(source, R.id.txt_zan_num, "field 'txtZanNum'", TextView.class);
    target.txtJifen = Utils.findRequiredViewAsType(source, R.id.txt_jifen, "field 'txtJifen'", TextView.class);
    target.txtTiwen = Utils.findRequiredViewAsType(source, R.id.txt_tiwen, "field 'txtTiwen'", TextView.class);
    target.txtHuida = Utils.findRequiredViewAsType(source, R.id.txt_huida, "field 'txtHuida'", TextView.class);
    target.txtShoucang = Utils.findRequiredViewAsType(source, R.id.txt_shoucang, "field 'txtShoucang'", TextView.class);
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipyrefreshlayout, "field 'swipelayout'", SwipeRefreshLayout.class);
    // Looked up only for its click handler, so the description names the method and no field.
    view = Utils.findRequiredView(source, R.id.ll_answer, "method 'onViewClicked'");
    answerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_question, "method 'onViewClicked'");
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collection, "method 'onViewClicked'");
    collectionView = view;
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
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTb = null;
    target.txtZanNum = null;
    target.txtJifen = null;
    target.txtTiwen = null;
    target.txtHuida = null;
    target.txtShoucang = null;
    target.swipelayout = null;

    // Listeners are removed through the stored views because the fragment keeps no reference to
    // these three areas.
    answerView.setOnClickListener(null);
    answerView = null;
    questionView.setOnClickListener(null);
    questionView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
  }
}
