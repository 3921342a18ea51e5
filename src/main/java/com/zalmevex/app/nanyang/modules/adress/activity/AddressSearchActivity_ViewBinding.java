/*
 * Binds AddressSearchActivity's five view fields and three listeners. Clicks on back and search
 * reach onViewClicked through debouncing listeners. List item clicks pass only the position to
 * onItemClick. Each view with a listener is kept in a field so unbind can detach it. unbind nulls
 * the activity's fields and removes the listeners. It works only once, and a second call throws
 * IllegalStateException.
 */
package com.zalmevex.app.nanyang.modules.adress.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.freewu.commons.libs.IconView;
import com.zalmevex.app.nanyang.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class AddressSearchActivity_ViewBinding implements Unbinder {
  private AddressSearchActivity target;

  /**
   * Views kept only so unbind can remove their listeners.
   */
  private View view2131755210;

  private View view2131755211;

  private View view2131755212;

  @UiThread
  public AddressSearchActivity_ViewBinding(AddressSearchActivity target) {
    // Uses the decor view so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressSearchActivity_ViewBinding(final AddressSearchActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the back field and its click binding, and castView checks that it is
    // an IconView.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", IconView.class);
    view2131755210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", TextView.class);
    view2131755211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    view2131755212 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    target.swipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipyRefreshLayout, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSearchActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.searchEdit = null;
    target.search = null;
    target.listView = null;
    target.swipyRefreshLayout = null;

    // Detaching listeners stops later clicks and item taps from reaching the cleared activity.
    view2131755210.setOnClickListener(null);
    view2131755210 = null;
    view2131755211.setOnClickListener(null);
    view2131755211 = null;
    ((AdapterView<?>) view2131755212).setOnItemClickListener(null);
    view2131755212 = null;
  }
}
