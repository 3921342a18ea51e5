package com.zalmevex.school.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private float lastY;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The grandparent is asked not to intercept; a move past either end releases it.
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //上下滑动
            if (lastY > event.getY()) {
                getParent().getParent().requestDisallowInterceptTouchEvent(canScrollVertically(1));
            } else if (event.getY() > lastY) {
                getParent().getParent().requestDisallowInterceptTouchEvent(canScrollVertically(-1));
            }
        }

        lastY = event.getY();

        return super.dispatchTouchEvent(event);
    }
}
