/*
 * Binds the About screen's views to fields of AboutActivity and sends clicks on six of them to
 * target.onViewClicked through one shared DebouncingOnClickListener, which ignores rapid repeat
 * clicks. The one-argument constructor looks views up in the window's decor view, so the content
 * view must already be set. unbind reverses every step and may run only once; a second call throws
 * IllegalStateException.
 */
package com.zalmevex.app.nanyang.modules.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * The clickable views are kept as fields so unbind can detach their listeners; the two text
   * views need no such reference.
   */
  private View btnOutView;

  private View relaUpdateView;

  private View clearCacheView;

  private View feedBackView;

  private View shareAppView;

  private View shareAppQRView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    // One listener serves all six views, so onViewClicked must tell them apart from the view it is
    // given.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // the message; castView then throws if the view is not the declared type.
    btnOutView = Utils.findRequiredView(source, R.id.exitbtn, "field 'btnOut' and method 'onViewClicked'");
    target.btnOut = Utils.castView(btnOutView, R.id.exitbtn, "field 'btnOut'", Button.class);
    btnOutView.setOnClickListener(onClick);
    // Lookup and cast in one call, for views that have no click handler.
    target.versionText = Utils.findRequiredViewAsType(source, R.id.versionText, "field 'versionText'", TextView.class);
    relaUpdateView = Utils.findRequiredView(source, R.id.rela_update, "field 'relaUpdate' and method 'onViewClicked'");
    target.relaUpdate = Utils.castView(relaUpdateView, R.id.rela_update, "field 'relaUpdate'", RelativeLayout.class);
    relaUpdateView.setOnClickListener(onClick);
    clearCacheView = Utils.findRequiredView(source, R.id.clear_cache, "field 'clearCache' and method 'onViewClicked'");
    target.clearCache = Utils.castView(clearCacheView, R.id.clear_cache, "field 'clearCache'", LinearLayout.class);
    clearCacheView.setOnClickListener(onClick);
    target.cacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cacheSize'", TextView.class);
    feedBackView = Utils.findRequiredView(source, R.id.feed_back, "field 'feedBack' and method 'onViewClicked'");
    target.feedBack = Utils.castView(feedBackView, R.id.feed_back, "field 'feedBack'", RelativeLayout.class);
    feedBackView.setOnClickListener(onClick);
    shareAppView = Utils.findRequiredView(source, R.id.share_app, "field 'shareApp' and method 'onViewClicked'");
    target.shareApp = Utils.castView(shareAppView, R.id.share_app, "field 'shareApp'", LinearLayout.class);
    shareAppView.setOnClickListener(onClick);
    shareAppQRView = Utils.findRequiredView(source, R.id.share_app_qr, "field 'shareAppQR' and method 'onViewClicked'");
    target.shareAppQR = Utils.castView(shareAppQRView, R.id.share_app_qr, "field 'shareAppQR'", LinearLayout.class);
    shareAppQRView.setOnClickListener(onClick);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind fails at the check above.
    this.target = null;

    // Nulling the fields stops the activity holding on to detached views after unbind.
    target.btnOut = null;
    target.versionText = null;
    target.relaUpdate = null;
    target.clearCache = null;
    target.cacheSize = null;
    target.feedBack = null;
    target.shareApp = null;
    target.shareAppQR = null;

    // Removing each listener drops the view's reference to the activity, which the anonymous
    // listener captured as target.
    btnOutView.setOnClickListener(null);
    btnOutView = null;
    relaUpdateView.setOnClickListener(null);
    relaUpdateView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    shareAppQRView.setOnClickListener(null);
    shareAppQRView = null;
  }
}
