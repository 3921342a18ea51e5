/*
 * Connects StartNoticeActivity's annotated fields to views found by id in a source view, and
 * routes clicks on the date row, send button and recipient row to onViewClicked. unbind may run
 * once: it clears the target, nulls every bound field and removes the three click listeners, and a
 * second call throws IllegalStateException.
 */
package com.zalmevex.app.nanyang.modules.campusnotify.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.mapbox.view.IconView;

public class StartNoticeActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind and doubles as the already-unbound flag.
   */
  private StartNoticeActivity target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners.
   */
  private View dateLayoutView;

  private View txtGetView;

  private View chosePersonView;

  @UiThread
  public StartNoticeActivity_ViewBinding(StartNoticeActivity target) {
    // Uses the window's decor view as source, so ids are searched in the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartNoticeActivity_ViewBinding(final StartNoticeActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails when the id is absent or the view has another type; the quoted description
    // names the field in that error.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", EditText.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", EditText.class);
    target.chosePersonNum = Utils.findRequiredViewAsType(source, R.id.chose_person_num, "field 'chosePersonNum'", TextView.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", IconView.class);
    target.switch1 = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'switch1'", Switch.class);
    target.rightIcon2 = Utils.findRequiredViewAsType(source, R.id.right_icon2, "field 'rightIcon2'", IconView.class);
    view = Utils.findRequiredView(source, R.id.date_layout, "field 'dateLayout' and method 'onViewClicked'");
    target.dateLayout = Utils.castView(view, R.id.date_layout, "field 'dateLayout'", RelativeLayout.class);
    dateLayoutView = view;
    // The debouncing listener drops a click arriving right after another, so a quick double tap on
    // send does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_get, "field 'txtGet' and method 'onViewClicked'");
    target.txtGet = Utils.castView(view, R.id.txt_get, "field 'txtGet'", Button.class);
    txtGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    // This row has no bound field, only a click handler, so just the view reference is stored.
    view = Utils.findRequiredView(source, R.id.chose_person, "method 'onViewClicked'");
    chosePersonView = view;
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
    StartNoticeActivity target = this.target;
    // Guards against a second unbind, since the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtContent = null;
    target.chosePersonNum = null;
    target.rightIcon = null;
    target.switch1 = null;
    target.rightIcon2 = null;
    target.dateLayout = null;
    target.recyclerview = null;
    target.txtGet = null;
    target.dateText = null;

    // Listeners are removed so the views no longer hold handlers that call into the released
    // activity.
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;
    txtGetView.setOnClickListener(null);
    txtGetView = null;
    chosePersonView.setOnClickListener(null);
    chosePersonView = null;
  }
}
