/*
 * Binds the activity's view fields and the sign button's click handler to views found by id under
 * a root view, and releases them again. The constructor fills every field and fails if a view is
 * missing or has the wrong type. The button gets a debouncing listener that calls the activity's
 * sign. unbind nulls the fields and removes the listener, and it can succeed only once.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.mapbox.view.VectorMapView;

public class VisualizationSignActivity_ViewBinding implements Unbinder {
  private VisualizationSignActivity target;

  private View btnSignView;

  @UiThread
  public VisualizationSignActivity_ViewBinding(VisualizationSignActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisualizationSignActivity_ViewBinding(final VisualizationSignActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class. The string
    // names the field in that error.
    target.iconHelper1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'iconHelper1'", ImageView.class);
    target.vectorMapView = Utils.findRequiredViewAsType(source, R.id.vectorMap, "field 'vectorMapView'", VectorMapView.class);
    target.bottomTopImage1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'bottomTopImage1'", ImageView.class);
    target.bottomTopImage2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'bottomTopImage2'", ImageView.class);
    target.linearBottomSheet = Utils.findRequiredViewAsType(source, R.id.linear_bottom_sheet, "field 'linearBottomSheet'", LinearLayout.class);
    target.linearSignContent = Utils.findRequiredViewAsType(source, R.id.sign_content, "field 'linearSignContent'", LinearLayout.class);
    target.textSignName = Utils.findRequiredViewAsType(source, R.id.sign_name, "field 'textSignName'", TextView.class);
    target.textSignAddress = Utils.findRequiredViewAsType(source, R.id.sign_address, "field 'textSignAddress'", TextView.class);
    target.textSignStartUserName = Utils.findRequiredViewAsType(source, R.id.sign_start_user_name, "field 'textSignStartUserName'", TextView.class);
    target.linearSignSimple = Utils.findRequiredViewAsType(source, R.id.linear_sign_simple, "field 'linearSignSimple'", LinearLayout.class);
    View view;
    // The button view is kept in btnSignView so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'sign'");
    target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", Button.class);
    btnSignView = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap does not start two sign
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sign();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VisualizationSignActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconHelper1 = null;
    target.vectorMapView = null;
    target.bottomTopImage1 = null;
    target.bottomTopImage2 = null;
    target.linearBottomSheet = null;
    target.linearSignContent = null;
    target.textSignName = null;
    target.textSignAddress = null;
    target.textSignStartUserName = null;
    target.linearSignSimple = null;
    target.btnSign = null;

    // Removing the listener drops the reference it holds to the activity.
    btnSignView.setOnClickListener(null);
    btnSignView = null;
  }
}
