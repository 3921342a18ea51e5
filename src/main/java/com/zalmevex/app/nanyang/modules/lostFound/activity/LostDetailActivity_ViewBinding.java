/*
 * Binds LostDetailActivity's annotated fields to the views found in its layout. Clicks on the call
 * view are routed to onViewClicked through a debouncing listener. unbind clears these references
 * and removes that listener so the views can be released.
 */
package com.zalmevex.app.nanyang.modules.lostFound.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;
import com.lzy.ninegrid.NineGridView;
import com.lzy.widget.CircleImageView;

public class LostDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and that null value marks the bindings as
     * cleared.
     */
    private LostDetailActivity target;

    /**
     * Keeps the call view so unbind can remove its click listener.
     */
    private View view2131297208;

    @UiThread
    public LostDetailActivity_ViewBinding(LostDetailActivity target) {
        // Searches the activity's decor view, so the layout has to be set with setContentView
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LostDetailActivity_ViewBinding(final LostDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, and the
        // message names the field.
        target.myTb = Utils.findRequiredViewAsType(source, R.id.my_tb, "field 'myTb'", Toolbar.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfo'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'name'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'time'", TextView.class);
        target.headImg = Utils.findRequiredViewAsType(source, R.id.iv_headimg, "field 'headImg'", CircleImageView.class);
        target.nineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'nineGrid'", NineGridView.class);
        view = Utils.findRequiredView(source, R.id.txt_call, "method 'onViewClicked'");
        view2131297208 = view;
        // The debouncing listener filters rapid repeat clicks before it calls onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LostDetailActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call before the
        // fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myTb = null;
        target.txtTitle = null;
        target.txtInfo = null;
        target.name = null;
        target.time = null;
        target.headImg = null;
        target.nineGrid = null;

        view2131297208.setOnClickListener(null);
        view2131297208 = null;
    }
}
