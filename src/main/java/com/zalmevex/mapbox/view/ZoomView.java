/*
 * Draws a two-button zoom control: a white rounded card with a shadow, a gray divider across the
 * middle, a plus-shaped button in the upper half and a bar-shaped button in the lower half.
 * onSizeChanged rebuilds the background bitmap and both paths from the new size, and onDraw paints
 * them, so nothing appears until the view has a non-zero size. onTouchEvent picks a button by
 * which half was pressed, records it in selectZoom so that shape is tinted blue, calls the
 * matching listener method, and clears the tint on release or cancel.
 */
package com.zalmevex.mapbox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ZoomView extends View{
    private int width;
    private int height;
    private Paint paint;
    private Path zoomOutPath;
    private Path zoomInPath;
    /**
     * 0 means nothing pressed, 1 the upper plus shape, 2 the lower bar; onDraw uses it to choose
     * blue over gray.
     */
    private int selectZoom;
    private Bitmap backGroundBitmap;
    private OnZoomClickListener zoomClickListener;
    private final int gray_color = Color.parseColor("#9e9e9e");
    private final int blue_color = Color.parseColor("#2e77e5");

    public ZoomView(Context context) {
        super(context);
        init();
    }

    public ZoomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        createBackGround();
        createZoomPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until the first size change the bitmap and paths are still null, so drawing is skipped.
        if (width == 0 || height == 0) {
            return;
        }

        paint.setColor(Color.WHITE);
        canvas.drawBitmap(backGroundBitmap, 0, 0, paint);

        paint.setColor(gray_color);
        paint.setStrokeWidth(3);
        // The divider spans the middle three fifths: for width 120 and height 200 it runs from x
        // 24 to x 96 at y 100.
        canvas.drawLine(width / 5, height / 2, width - width / 5, height / 2, paint);

        paint.setStyle(Paint.Style.FILL);
        if (selectZoom == 1){
            paint.setColor(blue_color);
        } else {
            paint.setColor(gray_color);
        }
        canvas.drawPath(zoomOutPath, paint);

        if (selectZoom == 2){
            paint.setColor(blue_color);
        } else {
            paint.setColor(gray_color);
        }
        canvas.drawPath(zoomInPath, paint);
    }

    /**
     * 创造背景
     */
    private void createBackGround() {
        // A new bitmap is allocated on each call; the card is inset 5 pixels so the shadow, offset
        // 2,2 with radius 5, stays inside it.
        backGroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(5,2,2, gray_color);

        Canvas canvas = new Canvas(backGroundBitmap);
        RectF rectF = new RectF(5, 5, width - 5, height - 5);
        canvas.drawRoundRect(rectF, 5,5,paint);
    }

    /**
     * 创造Zoom按钮的形状
     */
    private void createZoomPath() {
        if (zoomOutPath == null){
            zoomOutPath = new Path();
        } else {
            zoomOutPath.reset();
        }
        if (zoomInPath == null){
            zoomInPath = new Path();
        } else {
            zoomInPath.reset();
        }

        // Traces a plus sign centred at (width/2, height/4) with arms 20/3 pixels thick. For width
        // 120 and height 200 the horizontal arm runs x 30 to 90 at y 50 ± 3.33, and the vertical
        // arm sits at x 60 ± 3.33 from y 20 to 80, since its half length is width/2 - width/4 =
        // 30.
        zoomOutPath.moveTo(width / 4, height / 4 + 10f/3);
        zoomOutPath.lineTo(width / 2 - 10f/3, height / 4 + 10f/3);
        zoomOutPath.lineTo(width / 2 - 10f/3, height / 4 + width / 2 - width / 4);
        zoomOutPath.lineTo(width / 2 + 10f/3, height / 4 + width / 2 - width / 4);
        zoomOutPath.lineTo(width / 2 + 10f/3, height / 4 + 10f/3);
        zoomOutPath.lineTo(width - width / 4, height / 4 + 10f/3);
        zoomOutPath.lineTo(width - width / 4, height / 4 - 10f/3);
        zoomOutPath.lineTo(width / 2 + 10f/3, height / 4 - 10f/3);
        zoomOutPath.lineTo(width / 2 + 10f/3, height / 4 - width / 2 + width / 4);
        zoomOutPath.lineTo(width / 2 - 10f/3, height / 4 - width / 2 + width / 4);
        zoomOutPath.lineTo(width / 2 - 10f/3, height / 4 - 10f/3);
        zoomOutPath.lineTo(width / 4, height / 4 - 10f/3);
        zoomOutPath.close();


        // One horizontal bar at three quarters of the height, spanning the middle half of the
        // width and 20/3 pixels thick.
        zoomInPath.moveTo(width / 4, height - height / 4 + 10f/3);
        zoomInPath.lineTo(width - width / 4, height - height / 4 + 10f/3);
        zoomInPath.lineTo(width - width / 4, height - height / 4 - 10f/3);
        zoomInPath.lineTo(width / 4, height - height / 4 - 10f/3);
        zoomInPath.close();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the vertical position counts: anything above height/2 is the upper button.
        int y = (int) event.getY();
        switch (event.getAction()){
            // The listener fires on press, not release, so one tap gives one call and later finger
            // movement changes nothing.
            case MotionEvent.ACTION_DOWN:
                if (y < height / 2){
                    selectZoom = 1;
                    if (zoomClickListener != null){
                        zoomClickListener.onZoomIn();
                    }
                } else {
                    selectZoom = 2;
                    if (zoomClickListener != null){
                        zoomClickListener.onZoomOut();
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectZoom = 0;
                invalidate();
                break;
        }
        // Returning true for every action keeps the later UP and CANCEL events coming, which clear
        // the highlight.
        return true;
    }

    public interface OnZoomClickListener{
        void onZoomIn();
        void onZoomOut();
    }

    public OnZoomClickListener getZoomClickListener() {
        return zoomClickListener;
    }

    public void setZoomClickListener(OnZoomClickListener zoomClickListener) {
        this.zoomClickListener = zoomClickListener;
    }
}
