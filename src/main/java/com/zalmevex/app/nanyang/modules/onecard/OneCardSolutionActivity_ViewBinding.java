/*
 * ButterKnife binding for OneCardSolutionActivity: it finds the tab strip and the pager among the
 * activity's views and stores them in its fields, then clears them on unbind, which may be called
 * only once.
 */
package com.zalmevex.app.nanyang.modules.onecard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.app.nanyang.R;

public class OneCardSolutionActivity_ViewBinding implements Unbinder {
    private OneCardSolutionActivity target;

    @UiThread
    public OneCardSolutionActivity_ViewBinding(OneCardSolutionActivity target) {
        // The window's decor view is the root that is searched, so the content view has to be set
        // first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OneCardSolutionActivity_ViewBinding(OneCardSolutionActivity target, View source) {
        this.target = target;

        // Throws if either id is absent from the layout or the view is of a different class.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OneCardSolutionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw.
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
