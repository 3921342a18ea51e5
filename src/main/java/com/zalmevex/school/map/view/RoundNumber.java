/*
 * Draws a red disc that fills the smaller side, with the message in white, and turns its touch
 * stream into ClickListener calls. Move positions are raw screen coordinates, the same kind
 * BounceCircle.down and move take.
 */
package com.zalmevex.school.map.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆形未读数角标; 按下、拖动、抬起通过 ClickListener 告知 (拖动给屏幕坐标)
 */
public class RoundNumber extends View {
    private String message = "";
    private ClickListener clickListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMessage(String message) {
        this.message = message;
        invalidate();
    }

    public String getMessage() {
        return message;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the smaller side, so the disc fits a non-square view. Text size follows r, and the
        // baseline is lowered by r/3 to sit near the centre.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.RED);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r);
        canvas.drawText(message, getWidth() / 2f, getHeight() / 2f + r / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 拖动时列表不要抢走触摸
                getParent().requestDisallowInterceptTouchEvent(true);
                clickListener.onDown();
                break;
            case MotionEvent.ACTION_MOVE:
                clickListener.onMove(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL also ends the drag, so the listener gets onUp even when the gesture is
            // cancelled instead of lifted.
            case MotionEvent.ACTION_CANCEL:
                clickListener.onUp();
                break;
        }
        // Returning true for every action, unhandled ones included, keeps this view as the touch
        // target, so MOVE and UP keep arriving after DOWN.
        return true;
    }

    public interface ClickListener {
        void onDown();

        void onUp();

        void onMove(float x, float y);
    }
}
