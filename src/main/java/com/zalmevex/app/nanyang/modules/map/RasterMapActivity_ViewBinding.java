/*
 * Links the activity's fields to views found under a root view and hooks three click targets to
 * its methods. unbind later clears both. The one-argument constructor uses the window's decor view
 * as the root. A lookup fails with a message naming the field, and the method if there is one,
 * when the id is missing or the view has the wrong type.
 */
package com.zalmevex.app.nanyang.modules.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.freewu.commons.libs.IconView;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.mapbox.view.RasterMapView;

public class RasterMapActivity_ViewBinding implements Unbinder {
  private RasterMapActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners after the target's
   * fields are set to null.
   */
  private View backView;
  private View searchView;
  private View btnMapTagView;

  @UiThread
  public RasterMapActivity_ViewBinding(RasterMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RasterMapActivity_ViewBinding(final RasterMapActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'finishActivity'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", IconView.class);
    backView = view;
    // Clicks that arrive in quick succession are filtered, so a double tap calls finishActivity
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'jumpSearchActivity'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", IconView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpSearchActivity();
      }
    });
    // These views are looked up by type only and get no click handler.
    target.rasterMapView = Utils.findRequiredViewAsType(source, R.id.rasterMapView, "field 'rasterMapView'", RasterMapView.class);
    view = Utils.findRequiredView(source, R.id.btn_map_tag, "field 'btnMapTag' and method 'showOrHiddenSymbol'");
    target.btnMapTag = Utils.castView(view, R.id.btn_map_tag, "field 'btnMapTag'", Button.class);
    btnMapTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHiddenSymbol();
      }
    });
    target.featureName = Utils.findRequiredViewAsType(source, R.id.name, "field 'featureName'", TextView.class);
    target.featureAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'featureAddress'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", TextView.class);
    target.linearBottomSheet = Utils.findRequiredViewAsType(source, R.id.linear_bottom_sheet, "field 'linearBottomSheet'", LinearLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RasterMapActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.search = null;
    target.rasterMapView = null;
    target.btnMapTag = null;
    target.featureName = null;
    target.featureAddress = null;
    target.contentText = null;
    target.linearBottomSheet = null;
    target.coordinatorLayout = null;

    // Removing the listeners stops the views from calling methods on the released activity.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    btnMapTagView.setOnClickListener(null);
    btnMapTagView = null;
  }
}
