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
            // The grandparent is asked not to intercept, and nothing here releases it.
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //上下滑动
            if (lastY > event.getY()) {
                // Any vertical move is swallowed before the ScrollView sees it, and lastY keeps
                // its last passed value.
                return true;
            } else if (event.getY() > lastY) {
                return true;
            }
        }

        lastY = event.getY();

        return super.dispatchTouchEvent(event);
    }
}
