/*
 * Connects EvaluationActivity's fields and submit button to its layout. The constructor looks up
 * each required view by id in `source`, which is the window's decor view when only the activity is
 * given, and stores it in the matching field. It also sets a debouncing click listener on btn_get
 * that calls onViewClicked. unbind clears those fields and the listener, and it may run only once.
 */
package com.zalmevex.app.nanyang.modules.yearend.activityt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class EvaluationActivity_ViewBinding implements Unbinder {
  private EvaluationActivity target;

  private View viewBtnGet;

  @UiThread
  public EvaluationActivity_ViewBinding(EvaluationActivity target) {
    // The one-argument form searches the whole window, so it has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationActivity_ViewBinding(final EvaluationActivity target, View source) {
    this.target = target;

    View view;
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.recyclerPeople = Utils.findRequiredViewAsType(source, R.id.recycler_people, "field 'recyclerPeople'", RecyclerView.class);
    target.recyclerTi = Utils.findRequiredViewAsType(source, R.id.recycler_ti, "field 'recyclerTi'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_get, "field 'btnGet' and method 'onViewClicked'");
    target.btnGet = Utils.castView(view, R.id.btn_get, "field 'btnGet'", Button.class);
    // Kept so that unbind can remove the listener from the button.
    viewBtnGet = view;
    // DebouncingOnClickListener ignores clicks that come too fast one after another, which keeps a
    // double tap from starting two submissions.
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
    EvaluationActivity target = this.target;
    // A second call fails here, because `target` is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTb = null;
    target.recyclerPeople = null;
    target.recyclerTi = null;
    target.title = null;
    target.btnGet = null;

    // Removing the listener drops the inner class's reference to the activity.
    viewBtnGet.setOnClickListener(null);
    viewBtnGet = null;
  }
}
