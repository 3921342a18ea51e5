/*
 * Binds MainContentFragment's views by id: the RecyclerView and retry button fields are looked up
 * in the given root view. The button's clicks are routed to the fragment's onClick through a
 * debouncing listener. unbind clears those fields and the listener, and it may be called only
 * once, since a second call throws IllegalStateException.
 */
package com.zalmevex.app.nanyang.modules.menu.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class MainContentFragment_ViewBinding implements Unbinder {
  private MainContentFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same button.
   */
  private View view2131296891;

  @UiThread
  public MainContentFragment_ViewBinding(final MainContentFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.retryBtn, "field 'retryBtn' and method 'onClick'");
    target.retryBtn = Utils.castView(view, R.id.retryBtn, "field 'retryBtn'", Button.class);
    view2131296891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainContentFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.retryBtn = null;

    view2131296891.setOnClickListener(null);
    view2131296891 = null;
  }
}
