/*
 * Binds ReleaseLostActivity's toolbar, three text inputs and picture grid into its fields, and
 * sends clicks on the submit view to onViewClicked() through a debouncing listener. The submit
 * view is kept only so unbind can detach its listener after nulling the fields. unbind may run
 * only once.
 */
package com.zalmevex.app.nanyang.modules.lostFound.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class ReleaseLostActivity_ViewBinding implements Unbinder {
  private ReleaseLostActivity target;

  private View view2131297217;

  @UiThread
  public ReleaseLostActivity_ViewBinding(ReleaseLostActivity target) {
    // Lookup defaults to the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseLostActivity_ViewBinding(final ReleaseLostActivity target, View source) {
    this.target = target;

    View view;
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", EditText.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", EditText.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    // The submit view gets only a listener and no field, and the handler takes no arguments, so
    // the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.txt_get, "method 'onViewClicked'");
    view2131297217 = view;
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
    ReleaseLostActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTb = null;
    target.txtTitle = null;
    target.txtContent = null;
    target.txtPhone = null;
    target.recyclerView = null;

    // Removing the listener stops later clicks from reaching the released activity.
    view2131297217.setOnClickListener(null);
    view2131297217 = null;
  }
}
