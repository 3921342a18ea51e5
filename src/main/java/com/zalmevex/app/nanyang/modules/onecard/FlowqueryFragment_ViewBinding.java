/*
 * Connects FlowqueryFragment's three annotated fields to the views with matching ids in the
 * inflated layout, and clears them again on unbind. ButterKnife.bind returns this object, which
 * the fragment keeps and calls in onDestroyView.
 */
package com.zalmevex.app.nanyang.modules.onecard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class FlowqueryFragment_ViewBinding implements Unbinder {
    private FlowqueryFragment target;

    @UiThread
    public FlowqueryFragment_ViewBinding(FlowqueryFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has
        // another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.yu_e, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlowqueryFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields lets the fragment's network callbacks detect a destroyed view.
        target.mRecyclerView = null;
        target.progressBar = null;
        target.textView = null;
    }
}
