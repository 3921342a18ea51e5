/*
 * Assigns CommunityActivity's annotated view fields from a source view and routes the release
 * icon's clicks to onViewClicked through a debouncing listener. unbind clears those fields and the
 * listener, and can run only once per binding.
 */
package com.zalmevex.app.nanyang.modules.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.tools.MFragmentTabHost;

public class CommunityActivity_ViewBinding implements Unbinder {
  private CommunityActivity target;

  private View ivReleaseView;

  @UiThread
  public CommunityActivity_ViewBinding(CommunityActivity target) {
    // Looks up the views under the activity window's decor view, so setContentView must already
    // have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityActivity_ViewBinding(final CommunityActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is not found in the layout, so a missing view fails at
    // bind time and not later.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_release, "field 'ivRelease' and method 'onViewClicked'");
    target.ivRelease = Utils.castView(view, R.id.iv_release, "field 'ivRelease'", ImageView.class);
    // Kept so that unbind can detach the click listener from this same view.
    ivReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", MFragmentTabHost.class);
    target.activityHome = Utils.findRequiredViewAsType(source, R.id.activity_home, "field 'activityHome'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.ivRelease = null;
    target.myTb = null;
    target.tabhost = null;
    target.activityHome = null;

    // Removes the listener so the view no longer holds a reference back to the activity.
    ivReleaseView.setOnClickListener(null);
    ivReleaseView = null;
  }
}
