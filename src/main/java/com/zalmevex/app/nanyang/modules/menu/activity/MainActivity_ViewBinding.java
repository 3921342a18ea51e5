/*
 * ButterKnife binding for MainActivity. The constructor fills eight view fields of the activity
 * from the layout, then attaches one shared click listener to four top layouts; that listener
 * passes every click on to the activity's onClick. The four clickable views are kept in fields so
 * that unbind can detach their listeners. unbind also sets the activity's fields to null and may
 * run only once. Binding must finish before the activity uses any of these fields.
 */
package com.zalmevex.app.nanyang.modules.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lzy.widget.HeaderViewPager;
import com.lzy.widget.loop.LoopViewPager;
import com.lzy.widget.tab.CircleIndicator;
import com.zalmevex.app.nanyang.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View topLayout1View;

  private View topLayout2View;

  private View topLayout3View;

  private View topLayout4View;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root to search, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected class, and names
    // the field in the message.
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.pagerHeader = Utils.findRequiredViewAsType(source, R.id.pagerHeader, "field 'pagerHeader'", LoopViewPager.class);
    target.ci = Utils.findRequiredViewAsType(source, R.id.ci, "field 'ci'", CircleIndicator.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", HeaderViewPager.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.barLayout, "field 'barLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One debouncing listener serves all four views, so a quick repeated tap is ignored; onClick
    // receives the clicked view, for example the one with id topLayout1, and can tell the four
    // apart by it.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // The description names the method, so a missing id reports that onClick could not be bound.
    topLayout1View = Utils.findRequiredView(source, R.id.topLayout1, "method 'onClick'");
    topLayout1View.setOnClickListener(onClick);
    topLayout2View = Utils.findRequiredView(source, R.id.topLayout2, "method 'onClick'");
    topLayout2View.setOnClickListener(onClick);
    topLayout3View = Utils.findRequiredView(source, R.id.topLayout3, "method 'onClick'");
    topLayout3View.setOnClickListener(onClick);
    topLayout4View = Utils.findRequiredView(source, R.id.topLayout4, "method 'onClick'");
    topLayout4View.setOnClickListener(onClick);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navView = null;
    target.drawer = null;
    target.frameLayout = null;
    target.pagerHeader = null;
    target.ci = null;
    target.scrollableLayout = null;
    target.barLayout = null;
    target.toolbar = null;

    // Detaching each listener removes the path from these views back to the activity before the
    // references are dropped.
    topLayout1View.setOnClickListener(null);
    topLayout1View = null;
    topLayout2View.setOnClickListener(null);
    topLayout2View = null;
    topLayout3View.setOnClickListener(null);
    topLayout3View = null;
    topLayout4View.setOnClickListener(null);
    topLayout4View = null;
  }
}
