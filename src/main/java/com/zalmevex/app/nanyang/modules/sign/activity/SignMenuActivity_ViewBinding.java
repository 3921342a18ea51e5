package com.zalmevex.app.nanyang.modules.sign.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

/**
 * Connects SignMenuActivity's six menu views to its onViewClicked method and later disconnects
 * them. The constructor looks up each view by id under the source view and stores it in a field of
 * its own. Each view gets a DebouncingOnClickListener that forwards the tapped view to
 * onViewClicked. unbind clears the target and every stored listener.
 */
public class SignMenuActivity_ViewBinding implements Unbinder {
  private SignMenuActivity target;

  /**
   * Holds one bound view per field so unbind can remove that view's listener and drop the
   * reference.
   */
  private View view2131296883;

  private View view2131296881;

  private View view2131296684;

  private View view2131296680;

  private View view2131296672;

  private View view2131296639;

  @UiThread
  public SignMenuActivity_ViewBinding(SignMenuActivity target) {
    // Uses the activity's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignMenuActivity_ViewBinding(final SignMenuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the description string if the id is missing from
    // the layout, so every listed id must exist.
    view = Utils.findRequiredView(source, R.id.relative_visualization_sign, "method 'onViewClicked'");
    view2131296883 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before its re-enable is posted
    // back to the main thread, so a quick double tap starts one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_sign_record, "method 'onViewClicked'");
    view2131296881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_start_sign, "method 'onViewClicked'");
    view2131296684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_meeting_sign_manager, "method 'onViewClicked'");
    view2131296680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_activity_sign_manager, "method 'onViewClicked'");
    view2131296672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_report, "method 'onViewClicked'");
    view2131296639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws; target is set to null first so this check catches any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296883.setOnClickListener(null);
    view2131296883 = null;
    view2131296881.setOnClickListener(null);
    view2131296881 = null;
    view2131296684.setOnClickListener(null);
    view2131296684 = null;
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
    view2131296639.setOnClickListener(null);
    view2131296639 = null;
  }
}
