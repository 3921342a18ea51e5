/*
 * Butter Knife view binding for BookQueryActivity: it finds the required FrameLayout under the
 * window's decor view, or under a given root, and stores it in the activity's field. unbind clears
 * the field and the target.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class BookQueryActivity_ViewBinding implements Unbinder {
  private BookQueryActivity target;

  @UiThread
  public BookQueryActivity_ViewBinding(BookQueryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookQueryActivity_ViewBinding(BookQueryActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookQueryActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}
