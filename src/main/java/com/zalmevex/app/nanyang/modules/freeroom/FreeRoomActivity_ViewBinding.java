/*
 * Connects FreeRoomActivity's RecyclerView field to the rv_list view and clears it again on
 * unbind; the one-argument constructor searches the activity's window decor view.
 */
package com.zalmevex.app.nanyang.modules.freeroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class FreeRoomActivity_ViewBinding implements Unbinder {
    private FreeRoomActivity target;

    @UiThread
    public FreeRoomActivity_ViewBinding(FreeRoomActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FreeRoomActivity_ViewBinding(FreeRoomActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if rv_list is missing or is not a RecyclerView, so binding
        // fails at once with such a layout.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeRoomActivity target = this.target;
        // The first unbind nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
