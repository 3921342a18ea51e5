/*
 * Draws a drag bubble in this view's own coordinates. down and move take screen coordinates and
 * subtract the view's screen position. onDraw shrinks the anchor circle as the bubble moves away.
 * up hides the layer and then hides or restores orginView according to isBroken. down never makes
 * the layer visible, and up clears no state; the next down overwrites it.
 */
package com.zalmevex.school.map.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 盖在列表上的拖拽层: 角标被按下后在此画出跟随手指的气泡和连到原位的粘连圆;
 * 拉远 (超过 4 个半径) 后松手角标消失并回调 FinishListener, 否则角标回到原位
 */
public class BounceCircle extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FinishListener finishListener;
    private View orginView;
    private String message;
    private float radius, startX, startY, x, y;

    public BounceCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setOrginView(View orginView) {
        this.orginView = orginView;
    }

    /** 按下: 半径与屏幕坐标 */
    public void down(int r, int x, int y, String message) {
        int[] xy = new int[2];
        getLocationOnScreen(xy);
        this.radius = r;
        // Start and current point begin equal, so the drag distance is 0 and the anchor is drawn
        // at full radius.
        this.startX = this.x = x - xy[0];
        this.startY = this.y = y - xy[1];
        this.message = message;
        invalidate();
    }

    /** 手指移到屏幕坐标 (x, y) */
    public void move(float x, float y) {
        int[] xy = new int[2];
        getLocationOnScreen(xy);
        this.x = x - xy[0];
        this.y = y - xy[1];
        invalidate();
    }

    public void up() {
        setVisibility(GONE);
        if (isBroken()) {
            if (orginView != null) {
                orginView.setVisibility(GONE);
            }
            if (finishListener != null) {
                finishListener.onFinish();
            }
        } else if (orginView != null) {
            orginView.setVisibility(VISIBLE);
        }
    }

    private boolean isBroken() {
        // Worked case: radius 20 gives a limit of 80. A drag of (60, 60) measures about 84.9 and
        // breaks; a drag of (50, 50) measures about 70.7 and does not.
        return Math.hypot(x - startX, y - startY) > radius * 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.RED);
        if (!isBroken()) {
            // 原位的圆随距离变小, 与气泡以线相连
            float d = (float) Math.hypot(x - startX, y - startY);
            // Shrinks linearly with distance: at d = 0 it equals radius, and at the break limit d
            // = 4·radius it is radius·(1 − 4/5) = 0.2·radius, so it stays positive whenever it is
            // drawn.
            float r = radius * (1 - d / (radius * 5));
            canvas.drawCircle(startX, startY, r, paint);
            paint.setStrokeWidth(r);
            canvas.drawLine(startX, startY, x, y, paint);
        }
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius);
        // Text size equals the radius, and lowering the baseline by a third of it roughly centres
        // the digits in the bubble.
        canvas.drawText(message == null ? "" : message, x, y + radius / 3, paint);
    }

    public interface FinishListener {
        void onFinish();
    }
}
