/*
 * Connects MainActivity.ViewHolder to the views of the navigation-drawer header. The constructor
 * looks up each required view in source by id, casts it, and stores it in the holder's fields. It
 * also attaches debounced click listeners to the header image and four relative layouts, and all
 * five forward to the holder's single onClick. It keeps its own references to those five clickable
 * views so unbind can detach their listeners. unbind works once per binding; after it the holder's
 * view fields are null.
 */
package com.zalmevex.app.nanyang.modules.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.freewu.commons.libs.IconView;
import com.zalmevex.app.nanyang.R;

public class MainActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled in. unbind sets it to null, and that null marks the binding as already
   * released.
   */
  private MainActivity.ViewHolder target;

  /**
   * The clickable views are kept here as well as in the holder because unbind nulls the holder's
   * fields but still needs these references to remove the listeners.
   */
  private View headImgView;

  private View relativeLayout2View;

  private View relativeLayout3View;

  private View relativeLayout4View;

  private View relativeLayout5View;

  @UiThread
  public MainActivity$ViewHolder_ViewBinding(MainActivity.ViewHolder target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing headImg is reported
    // against both bindings.
    view = Utils.findRequiredView(source, R.id.headImg, "field 'headImg' and method 'onClick'");
    target.headImg = Utils.castView(view, R.id.headImg, "field 'headImg'", SimpleDraweeView.class);
    headImgView = view;
    // The debouncing listener drops a repeat tap that arrives before its reset runs, so a quick
    // double tap opens at most one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only need a field and no listener use findRequiredViewAsType, which does the
    // lookup and the cast in one call.
    target.myScore = Utils.findRequiredViewAsType(source, R.id.my_score, "field 'myScore'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.relativeLayout1 = Utils.findRequiredViewAsType(source, R.id.relativeLayout1, "field 'relativeLayout1'", RelativeLayout.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.iconView, "field 'iconView'", IconView.class);
    // Same pattern as headImg: lookup, cast, keep the view for unbind, then forward clicks to the
    // holder's onClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.relativeLayout2, "field 'relativeLayout2' and method 'onClick'");
    target.relativeLayout2 = Utils.castView(view, R.id.relativeLayout2, "field 'relativeLayout2'", RelativeLayout.class);
    relativeLayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relativeLayout3, "field 'relativeLayout3' and method 'onClick'");
    target.relativeLayout3 = Utils.castView(view, R.id.relativeLayout3, "field 'relativeLayout3'", RelativeLayout.class);
    relativeLayout3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    target.iconView2 = Utils.findRequiredViewAsType(source, R.id.iconView2, "field 'iconView2'", IconView.class);
    view = Utils.findRequiredView(source, R.id.relativeLayout4, "field 'relativeLayout4' and method 'onClick'");
    target.relativeLayout4 = Utils.castView(view, R.id.relativeLayout4, "field 'relativeLayout4'", RelativeLayout.class);
    relativeLayout4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relativeLayout5, "field 'relativeLayout5' and method 'onClick'");
    target.relativeLayout5 = Utils.castView(view, R.id.relativeLayout5, "field 'relativeLayout5'", RelativeLayout.class);
    relativeLayout5View = view;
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
    MainActivity.ViewHolder target = this.target;
    // A second unbind call on the same binding throws here instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields drops its references to the header views once the binding is
    // released.
    target.headImg = null;
    target.myScore = null;
    target.name = null;
    target.textView = null;
    target.imageView = null;
    target.relativeLayout1 = null;
    target.imageView2 = null;
    target.iconView = null;
    target.relativeLayout2 = null;
    target.imageView3 = null;
    target.relativeLayout3 = null;
    target.imageView4 = null;
    target.iconView2 = null;
    target.relativeLayout4 = null;
    target.imageView5 = null;
    target.relativeLayout5 = null;

    // Clearing each listener releases the anonymous listener, which captures target, so the view
    // no longer holds the holder alive.
    headImgView.setOnClickListener(null);
    headImgView = null;
    relativeLayout2View.setOnClickListener(null);
    relativeLayout2View = null;
    relativeLayout3View.setOnClickListener(null);
    relativeLayout3View = null;
    relativeLayout4View.setOnClickListener(null);
    relativeLayout4View = null;
    relativeLayout5View.setOnClickListener(null);
    relativeLayout5View = null;
  }
}
