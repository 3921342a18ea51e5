/*
 * Binds AddressBookActivity's views. The constructor looks up frame_content into frameLayout and
 * wires the editText view to onClick through a debouncing listener. It keeps that view in a field
 * so unbind can detach it later. unbind clears the field and the listener and works only once.
 */
package com.zalmevex.app.nanyang.modules.adress.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class AddressBookActivity_ViewBinding implements Unbinder {
  private AddressBookActivity target;

  /**
   * Holds the clicked view so unbind can remove its listener.
   */
  private View view2131755154;

  @UiThread
  public AddressBookActivity_ViewBinding(AddressBookActivity target) {
    // Searches the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressBookActivity_ViewBinding(final AddressBookActivity target, View source) {
    this.target = target;

    View view;
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameLayout'", FrameLayout.class);
    // Only the click is bound for editText; the view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.editText, "method 'onClick'");
    view2131755154 = view;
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
    AddressBookActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;

    // Removing the listener stops later clicks from reaching a cleared activity.
    view2131755154.setOnClickListener(null);
    view2131755154 = null;
  }
}
