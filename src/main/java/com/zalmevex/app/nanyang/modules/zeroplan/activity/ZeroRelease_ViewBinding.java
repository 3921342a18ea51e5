/*
 * Wires ZeroRelease's view fields and its submit click for ButterKnife, and undoes that wiring in
 * unbind. The one-argument constructor searches the activity's decor view. The two-argument one
 * looks up each required view by id, stores it in the matching field of the target, and keeps the
 * txt_get view so its click listener can be removed later. unbind may run only once: it clears
 * target first, so a second call throws.
 */
package com.zalmevex.app.nanyang.modules.zeroplan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class ZeroRelease_ViewBinding implements Unbinder {
  private ZeroRelease target;

  private View txtGetView;

  @UiThread
  public ZeroRelease_ViewBinding(ZeroRelease target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZeroRelease_ViewBinding(final ZeroRelease target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, so a layout
    // without one of these ids fails at bind time.
    target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
    target.txtSystem = Utils.findRequiredViewAsType(source, R.id.txt_system, "field 'txtSystem'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
    target.txtExplain = Utils.findRequiredViewAsType(source, R.id.txt_explain, "field 'txtExplain'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.yesSituation = Utils.findRequiredViewAsType(source, R.id.yes_situation, "field 'yesSituation'", RadioButton.class);
    target.noSituation = Utils.findRequiredViewAsType(source, R.id.no_situation, "field 'noSituation'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // txt_get is both a field and a click source, so it is found once as a plain View, cast for
    // the field, and kept in txtGetView for unbind.
    view = Utils.findRequiredView(source, R.id.txt_get, "field 'txtGet' and method 'onViewClicked'");
    target.txtGet = Utils.castView(view, R.id.txt_get, "field 'txtGet'", TextView.class);
    txtGetView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, which limits repeated
    // submit calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZeroRelease target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTb = null;
    target.txtSystem = null;
    target.txtTitle = null;
    target.txtContent = null;
    target.txtExplain = null;
    target.recyclerView = null;
    target.yesSituation = null;
    target.noSituation = null;
    target.radioGroup = null;
    target.txtGet = null;

    // Clearing the listener means the view no longer holds a listener that refers to the target.
    txtGetView.setOnClickListener(null);
    txtGetView = null;
  }
}
