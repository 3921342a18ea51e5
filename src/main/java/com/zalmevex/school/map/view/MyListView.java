package com.zalmevex.school.map.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float lastY;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops the grandparent from taking the gesture as it starts, so the list scrolls
            // first.
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Let the parent intercept once the list can't scroll further
            if (lastY > event.getY()) {
                // A finger moving up at the list's bottom, or down at its top, hands the gesture
                // back and swallows the event; lastY is not updated then.
                if (!canScrollList(1)) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
            } else if (event.getY() > lastY) {
                if (!canScrollList(-1)) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
            }
        }

        lastY = event.getY();
        return super.dispatchTouchEvent(event);
    }
}
