/* Stand-in for lzy ViewCore (com.lzy.widget), not served on Maven Central: only the members this app calls. */
package com.lzy.widget;

import android.view.View;

/** Ties a HeaderViewPager to the list that scrolls below its header. */
public class HeaderScrollHelper {
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
