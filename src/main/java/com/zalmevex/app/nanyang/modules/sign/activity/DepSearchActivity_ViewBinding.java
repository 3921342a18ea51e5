/*
 * Connects DepSearchActivity's view fields to the views with those ids under the given root and
 * wires its events: clicks on back, search and button each reach onViewClicked through a
 * debouncing listener, and list row clicks reach onItemClick with the row position. Each view that
 * gets a listener is also kept in a field of its own so that unbind can detach it. unbind nulls
 * every bound field, removes all four listeners and refuses to run a second time.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.freewu.commons.libs.IconView;
import com.zalmevex.app.nanyang.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class DepSearchActivity_ViewBinding implements Unbinder {
  private DepSearchActivity target;

  private View view2131296325;

  private View view2131296931;

  private View view2131296689;

  private View view2131296377;

  @UiThread
  public DepSearchActivity_ViewBinding(DepSearchActivity target) {
    // The window's decor view is the root the ids are looked up in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepSearchActivity_ViewBinding(final DepSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view has another
    // type, so a layout mismatch fails at bind time.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", IconView.class);
    view2131296325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", TextView.class);
    view2131296931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    view2131296689 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    target.swipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipyRefreshLayout, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    view2131296377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'linearBottomSheet'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepSearchActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.searchEdit = null;
    target.search = null;
    target.listView = null;
    target.swipyRefreshLayout = null;
    target.button = null;
    target.linearBottomSheet = null;

    // Each listener holds the activity, so removing it drops that reference along with the field.
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131296931.setOnClickListener(null);
    view2131296931 = null;
    ((AdapterView<?>) view2131296689).setOnItemClickListener(null);
    view2131296689 = null;
    view2131296377.setOnClickListener(null);
    view2131296377 = null;
  }
}
