/*
 * Binds the activity's frameLayout by id and clears it again on unbind, in the ButterKnife binding
 * pattern.
 */
package com.zalmevex.app.nanyang.modules.borrowInquiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class LibraryBorrowInquiryActivity_ViewBinding implements Unbinder {
  private LibraryBorrowInquiryActivity target;

  @UiThread
  public LibraryBorrowInquiryActivity_ViewBinding(LibraryBorrowInquiryActivity target) {
    // The window's decor view is the search root, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LibraryBorrowInquiryActivity_ViewBinding(LibraryBorrowInquiryActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryBorrowInquiryActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}
