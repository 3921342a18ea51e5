/*
 * Connects WjTwoDetailsActivity to its layout. The constructors look up each annotated view by id
 * under a root view and assign it to the matching field, and unbind clears those fields again.
 * Each binding object serves one activity and can be unbound only once.
 */
package com.zalmevex.app.nanyang.modules.questionnaire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class WjTwoDetailsActivity_ViewBinding implements Unbinder {
  private WjTwoDetailsActivity target;

  @UiThread
  public WjTwoDetailsActivity_ViewBinding(WjTwoDetailsActivity target) {
    // With no root given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WjTwoDetailsActivity_ViewBinding(WjTwoDetailsActivity target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes the lookup fail with a message naming the
    // field.
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfo'", TextView.class);
    target.txtJifen = Utils.findRequiredViewAsType(source, R.id.txt_jifen, "field 'txtJifen'", TextView.class);
    target.txtPeople = Utils.findRequiredViewAsType(source, R.id.txt_people, "field 'txtPeople'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WjTwoDetailsActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTb = null;
    target.txtTitle = null;
    target.txtInfo = null;
    target.txtJifen = null;
    target.txtPeople = null;
    target.txtTime = null;
  }
}
