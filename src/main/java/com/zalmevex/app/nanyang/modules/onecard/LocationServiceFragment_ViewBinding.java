/*
 * Binds LocationServiceFragment's vectorMapView field to the view with id vectorMap, and nulls it
 * on unbind. The constructor fails if that view is missing or is not a VectorMapView, and a second
 * unbind throws instead of clearing again.
 */
package com.zalmevex.app.nanyang.modules.onecard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.mapbox.view.VectorMapView;

public class LocationServiceFragment_ViewBinding implements Unbinder {
    private LocationServiceFragment target;

    @UiThread
    public LocationServiceFragment_ViewBinding(LocationServiceFragment target, View source) {
        this.target = target;

        target.vectorMapView = Utils.findRequiredViewAsType(source, R.id.vectorMap, "field 'vectorMapView'", VectorMapView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocationServiceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once this field is null, the fragment's null check on vectorMapView drops late network
        // replies.
        target.vectorMapView = null;
    }
}
