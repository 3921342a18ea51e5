/*
 * Connects the statistics screen's widgets to fields of the target activity and routes four of
 * them to its single click handler. The constructor looks up each widget by id in a root view,
 * stores it on the activity, and for the clickable ones also keeps the view here so its listener
 * can be removed later. unbind() reverses this: it nulls the activity's fields and detaches every
 * listener, and it may run only once per binding.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.freewu.commons.libs.IconView;
import com.zalmevex.app.nanyang.R;

public class SignStatisticsActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind(), which is how a second unbind() call is
     * detected.
     */
    private SignStatisticsActivity target;

    /**
     * Each clickable view is kept here only so unbind() can detach its listener; widgets without a
     * listener are not stored.
     */
    private View view2131296649;
    private View view2131296787;
    private View view2131296370;
    private View view2131296796;

    @UiThread
    public SignStatisticsActivity_ViewBinding(SignStatisticsActivity target) {
        // With no explicit root, the window's decor view is searched, so every bound id must be in
        // the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignStatisticsActivity_ViewBinding(final SignStatisticsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at once if the id is absent, and castView fails if the view is
        // not an IconView, so layout mismatches surface when binding rather than later.
        view = Utils.findRequiredView(source, R.id.last_time, "field 'lastTime' and method 'onViewClicked'");
        target.lastTime = Utils.castView(view, R.id.last_time, "field 'lastTime'", IconView.class);
        view2131296649 = view;
        // The debouncing listener drops rapid repeat clicks; all four clickable views funnel into
        // target.onViewClicked, which must tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only widgets are cast directly and get no listener, so they are not kept in a
        // view field.
        target.textNowDate = Utils.findRequiredViewAsType(source, R.id.text_now_date, "field 'textNowDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.next_time, "field 'nextTime' and method 'onViewClicked'");
        target.nextTime = Utils.castView(view, R.id.next_time, "field 'nextTime'", IconView.class);
        view2131296787 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_signed, "field 'btnSigned' and method 'onViewClicked'");
        target.btnSigned = Utils.castView(view, R.id.btn_signed, "field 'btnSigned'", Button.class);
        view2131296370 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.not_sign, "field 'notSign' and method 'onViewClicked'");
        target.notSign = Utils.castView(view, R.id.not_sign, "field 'notSign'", Button.class);
        view2131296796 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list view is bound last; the activity can use it only after this constructor
        // returns.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignStatisticsActivity target = this.target;
        // Calling unbind() twice throws rather than silently doing nothing, because target is
        // already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lastTime = null;
        target.textNowDate = null;
        target.nextTime = null;
        target.btnSigned = null;
        target.notSign = null;
        target.listView = null;

        // Each listener holds the final target captured above, so removing it stops the views from
        // keeping the activity reachable.
        view2131296649.setOnClickListener(null);
        view2131296649 = null;
        view2131296787.setOnClickListener(null);
        view2131296787 = null;
        view2131296370.setOnClickListener(null);
        view2131296370 = null;
        view2131296796.setOnClickListener(null);
        view2131296796 = null;
    }
}
