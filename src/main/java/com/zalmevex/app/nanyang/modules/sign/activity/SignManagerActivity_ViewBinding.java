/*
 * Binds SignManagerActivity's list view to its listView field and clears it on unbind, after which
 * a second unbind throws.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class SignManagerActivity_ViewBinding implements Unbinder {
  private SignManagerActivity target;

  @UiThread
  public SignManagerActivity_ViewBinding(SignManagerActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignManagerActivity_ViewBinding(SignManagerActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists under the root or if it is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
