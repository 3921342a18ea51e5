/*
 * Links the start-sign form widgets to the activity's fields and sends eight of them to its
 * onViewClicked handler. The constructor finds each widget by id under a root view, casts it to
 * the field's type, and for clickable widgets attaches a debouncing listener and keeps the view.
 * The three label views are bound as fields only. unbind() clears all the activity's fields and
 * listeners, and a second call throws.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class StartSignActivity_ViewBinding implements Unbinder {
    /**
     * Target activity, nulled in unbind() so a repeated call can be detected.
     */
    private StartSignActivity target;

    /**
     * One stored view per clickable widget, kept only so unbind() can remove its listener; the
     * pairing of id to field is set in the constructor below.
     */
    private View view2131296496;
    private View view2131296879;
    private View view2131296492;
    private View view2131296497;
    private View view2131296495;
    private View view2131296882;
    private View view2131296880;
    private View view2131296371;

    @UiThread
    public StartSignActivity_ViewBinding(StartSignActivity target) {
        // Uses the decor view as root, so all ids must lie within the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartSignActivity_ViewBinding(final StartSignActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails immediately if the id is missing or the view is the wrong
        // class, naming the field in the message.
        view = Utils.findRequiredView(source, R.id.edit_sign_name, "field 'editSignName' and method 'onViewClicked'");
        target.editSignName = Utils.castView(view, R.id.edit_sign_name, "field 'editSignName'", AppCompatEditText.class);
        view2131296496 = view;
        // Every listener calls the same onViewClicked, so that method's switch on view id must
        // have a case for each of the eight widgets or the click is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_location, "field 'editLocation' and method 'onViewClicked'");
        target.editLocation = Utils.castView(view, R.id.edit_location, "field 'editLocation'", AppCompatEditText.class);
        view2131296492 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_repeat_mode, "field 'relativeRepeatMode' and method 'onViewClicked'");
        target.relativeRepeatMode = Utils.castView(view, R.id.relative_repeat_mode, "field 'relativeRepeatMode'", RelativeLayout.class);
        view2131296879 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_sign_start_time, "field 'editSignStartTime' and method 'onViewClicked'");
        target.editSignStartTime = Utils.castView(view, R.id.edit_sign_start_time, "field 'editSignStartTime'", EditText.class);
        view2131296497 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_sign_end_time, "field 'editSignEndTime' and method 'onViewClicked'");
        target.editSignEndTime = Utils.castView(view, R.id.edit_sign_end_time, "field 'editSignEndTime'", EditText.class);
        view2131296495 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_sign_type, "field 'relativeSignType' and method 'onViewClicked'");
        target.relativeSignType = Utils.castView(view, R.id.relative_sign_type, "field 'relativeSignType'", RelativeLayout.class);
        view2131296882 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_sign_notification, "field 'relativeSignNotification' and method 'onViewClicked'");
        target.relativeSignNotification = Utils.castView(view, R.id.relative_sign_notification, "field 'relativeSignNotification'", RelativeLayout.class);
        view2131296880 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start_sign, "field 'btnStartSign' and method 'onViewClicked'");
        target.btnStartSign = Utils.castView(view, R.id.btn_start_sign, "field 'btnStartSign'", Button.class);
        view2131296371 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Label views receive text from dialog choices and have no click handling, so they are not
        // stored here.
        target.textRepeatMode = Utils.findRequiredViewAsType(source, R.id.text_repeat_mode, "field 'textRepeatMode'", TextView.class);
        target.textSignType = Utils.findRequiredViewAsType(source, R.id.text_sign_type, "field 'textSignType'", TextView.class);
        target.textNotificationType = Utils.findRequiredViewAsType(source, R.id.text_notification_type, "field 'textNotificationType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartSignActivity target = this.target;
        // A second unbind() throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the activity without references to views of a layout that may
        // be discarded.
        target.editSignName = null;
        target.editLocation = null;
        target.relativeRepeatMode = null;
        target.editSignStartTime = null;
        target.editSignEndTime = null;
        target.relativeSignType = null;
        target.relativeSignNotification = null;
        target.btnStartSign = null;
        target.textRepeatMode = null;
        target.textSignType = null;
        target.textNotificationType = null;

        // Listeners capture the activity, so detaching them stops views from holding it after
        // unbinding.
        view2131296496.setOnClickListener(null);
        view2131296496 = null;
        view2131296492.setOnClickListener(null);
        view2131296492 = null;
        view2131296879.setOnClickListener(null);
        view2131296879 = null;
        view2131296497.setOnClickListener(null);
        view2131296497 = null;
        view2131296495.setOnClickListener(null);
        view2131296495 = null;
        view2131296882.setOnClickListener(null);
        view2131296882 = null;
        view2131296880.setOnClickListener(null);
        view2131296880 = null;
        view2131296371.setOnClickListener(null);
        view2131296371 = null;
    }
}
