/*
 * Connects AddressFragment's annotated fields to views in its layout and sends list item clicks to
 * OnItemClick. Each required view is looked up by id and cast in the constructor, so a missing or
 * wrongly typed view fails during binding. unbind clears those fields and the click listener and
 * may run once only; a second call throws IllegalStateException.
 */
package com.zalmevex.app.nanyang.modules.adress.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class AddressFragment_ViewBinding implements Unbinder {
  private AddressFragment target;

  /**
   * Keeps the list view so that unbind can remove its click listener.
   */
  private View view7f0901b1;

  @UiThread
  public AddressFragment_ViewBinding(final AddressFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'OnItemClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    view7f0901b1 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position reaches the fragment; the clicked view and the row id are dropped.
        target.OnItemClick(p2);
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linearLayout'", LinearLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.hor_scroll_view, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the check above instead of touching
    // the fragment again.
    this.target = null;

    target.listView = null;
    target.linearLayout = null;
    target.horizontalScrollView = null;
    target.progressBar = null;

    ((AdapterView<?>) view7f0901b1).setOnItemClickListener(null);
    view7f0901b1 = null;
  }
}
