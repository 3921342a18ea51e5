/* Stand-in for lzy ViewCore (com.lzy.widget), not served on Maven Central: only the members this app calls. */
package com.lzy.widget.loop;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A banner ViewPager that turns to the next page every few seconds, from the last back to the first. */
public class LoopViewPager extends ViewPager {
    private static final long INTERVAL_MS = 4000;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() != null ? getAdapter().getCount() : 0;
            if (count > 1) {
                int next = (getCurrentItem() + 1) % count;
                setCurrentItem(next, next != 0);
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
