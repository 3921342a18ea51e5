/*
 * ButterKnife binding that finds the required library_recyclerview view in the activity's layout
 * and assigns it to the activity's field. unbind clears that field, and it may run only once.
 */
package com.zalmevex.app.nanyang.modules.functionlibrary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class FunctionLibraryactivity_ViewBinding implements Unbinder {
  private FunctionLibraryactivity target;

  @UiThread
  public FunctionLibraryactivity_ViewBinding(FunctionLibraryactivity target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FunctionLibraryactivity_ViewBinding(FunctionLibraryactivity target, View source) {
    this.target = target;

    target.libraryRecyclerview = Utils.findRequiredViewAsType(source, R.id.library_recyclerview, "field 'libraryRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionLibraryactivity target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.libraryRecyclerview = null;
  }
}
