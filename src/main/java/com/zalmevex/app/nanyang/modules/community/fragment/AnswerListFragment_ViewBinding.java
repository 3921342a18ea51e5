/*
 * ButterKnife view binding for AnswerListFragment. The constructor finds the search box, the list
 * and the pull-to-refresh layout inside the given root view and writes them into the fragment's
 * fields, and unbind clears them again. Binding must happen before the fragment uses those fields,
 * and unbind may run only once.
 */
package com.zalmevex.app.nanyang.modules.community.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class AnswerListFragment_ViewBinding implements Unbinder {
  private AnswerListFragment target;

  @UiThread
  public AnswerListFragment_ViewBinding(AnswerListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, and puts the quoted field name in the message.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipelayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerListFragment target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the fragment's references to its views.
    target.search = null;
    target.recyclerView = null;
    target.swipelayout = null;
  }
}
