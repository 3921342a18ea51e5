/*
 * A location button. Over a shadowed rounded background it draws a crosshair (a dot, a ring and
 * four ticks), or a spinning open arc while locating. NORMAL draws the crosshair in gray and
 * LOCATION draws it in blue. ROTATE spins the arc, and MOVE has no branch, so only the background
 * is drawn. A touch in NORMAL or LOCATION switches to ROTATE and starts the animator. When the
 * animator ends, through its repeats running out or through cancel, the listener's onLocationEnd
 * runs. The view does not leave ROTATE on its own; stopLocation or setState must be called.
 */
package com.zalmevex.mapbox.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LocationView extends View {

    public static final int NORMAL = 1;
    public static final int MOVE = 2;
    public static final int ROTATE = 3;
    public static final int LOCATION = 4;

    private int width;
    private int height;

    private int nowState = NORMAL;

    /**
     * With 2000 ms the repeat count is 2, so the 1000 ms spin plays three times, about 3 s in all.
     */
    private int overTime = 2000;

    private Bitmap bg;

    private int NORMAL_COLOR = Color.GRAY;
    private int SUCCESS_COLOR = Color.parseColor("#2e77e5");

    private Path normalPath = new Path();
    private Path rotatePath = new Path();
    private Paint paint = new Paint();
    private int pointRadius;
    private int pointX,pointY;
    /**
     * The start value 0.5 puts the arc's start at 270 + 180 = 450 degrees, the same as 90.
     */
    private @FloatRange(from = 0.0, to = 1.0) float rotatePercent = 0.5f;

    private ValueAnimator rotateAnimator;

    private LocationStateListener locationStateListener;

    public LocationView(Context context) {
        super(context);
        init();
    }

    public LocationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        createBackGround(w,h);
        createCenterPoint();
        // Paths depend on the size, so they are rebuilt here; in ROTATE the spin is restarted from
        // the beginning. MOVE rebuilds no path.
        switch (nowState) {
            case NORMAL:
            case LOCATION:
                // Stops a spin that is still running after setState moved to NORMAL or LOCATION;
                // cancelling a running animator also reaches onLocationEnd.
                rotateAnimator.cancel();
                createNormalPath();
                break;
            case ROTATE:
                createRoutePath();
                rotateAnimator.start();
                break;
        }
    }

    private void createBackGround(int w,int h){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setShadowLayer(5,3,3, Color.GRAY);

        bg = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg);

        canvas.drawRoundRect(new RectF(5,5,w-5,h-5),5,5,paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN acts, and only in NORMAL or LOCATION. Returning true keeps the rest of
        // the gesture in this view even when nothing happens.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (nowState) {
                case NORMAL:
                case LOCATION:
                    startLocation();
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (width == 0 || height == 0) {
            return;
        }
        paint.setColor(Color.WHITE);
        // The background bitmap is drawn first, then the state's shapes are drawn on top.
        canvas.drawBitmap(bg, 0, 0, paint);
        switch (nowState) {
            case NORMAL:
            case LOCATION:
                if (nowState == NORMAL){
                    paint.setColor(NORMAL_COLOR);
                }
                else {
                    paint.setColor(SUCCESS_COLOR);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(3);
                canvas.drawCircle(pointX, pointY, pointRadius,paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(normalPath, paint);
                break;
            case ROTATE:
                paint.setColor(NORMAL_COLOR);
                paint.setStrokeWidth(5);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(rotatePath, paint);
                break;
        }
    }

    private void createCenterPoint() {
        pointX = width / 2;
        pointY = height / 2;
        // The dot radius is one eighth of the shorter side: 200x120 gives 15, and the ring is at
        // 30.
        if (width > height) {
            pointRadius = height / 8;
        } else {
            pointRadius = width / 8;
        }
    }

    private void createNormalPath() {
        normalPath.reset();
        // Each tick runs from the ring (2r) inward to 0.8 of it, cast to int: for r = 15, from 30
        // to 24 px from the center.
        int radiusA = pointRadius * 2;
        normalPath.addCircle(pointX, pointY, pointRadius * 2, Path.Direction.CW);
        normalPath.moveTo(pointX - radiusA, pointY);
        normalPath.lineTo(pointX - (int) (radiusA * 0.8), pointY);
        normalPath.moveTo(pointX, pointY - radiusA);
        normalPath.lineTo(pointX, pointY - (int) (radiusA * 0.8));
        normalPath.moveTo(pointX + radiusA, pointY);
        normalPath.lineTo(pointX + (int) (radiusA * 0.8), pointY);
        normalPath.moveTo(pointX, pointY + radiusA);
        normalPath.lineTo(pointX, pointY + (int) (radiusA * 0.8));
    }

    private void createRoutePath() {
        rotatePath.reset();
        // The arc sweeps 270 degrees, leaving a 90-degree gap, inside the middle half of the view.
        // Angles count clockwise from 3 o'clock, so at 0 the arc starts at 12 o'clock, and each
        // animator cycle from 0 to 1 turns it once.
        rotatePath.addArc(new RectF(width / 4, height / 4, width - width / 4, height - height / 4), 270 + rotatePercent * 360, 270);
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        rotateAnimator = ValueAnimator.ofFloat(0f, 1f);
        rotateAnimator.setDuration(1000);
        // A null interpolator gives ValueAnimator linear timing, so the arc turns at a steady
        // speed.
        rotateAnimator.setInterpolator(null);
        rotateAnimator.setRepeatCount(overTime / 1000);
        // On every frame the arc is rebuilt from the new fraction and the view is redrawn.
        rotateAnimator.addUpdateListener(animation -> {
            rotatePercent = (float) animation.getAnimatedValue();
            createRoutePath();
            invalidate();
        });
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (locationStateListener != null) {
                    locationStateListener.onLocationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A redraw after a cancel lets the view show whatever state was set before
                // cancelling.
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * start() on an animator that is already running restarts it. The update callback handles the
     * redraws.
     */
    public void startLocation(){
        nowState = ROTATE;
        rotateAnimator.start();
    }

    /**
     * If no spin is running, cancel does nothing and no redraw is requested, so NORMAL appears
     * only at the next draw.
     */
    public void stopLocation(){
        nowState = NORMAL;
        rotateAnimator.cancel();
    }

    /**
     * The animator is left alone. ROTATE set here shows a still arc at the last fraction, and
     * NORMAL set here does not stop a running spin, whose updates keep redrawing.
     */
    public void setState(int state){
        nowState = state;
        invalidate();
    }

    public int getState(){
        return nowState;
    }

    public void setLocationStateListener(LocationStateListener locationStateListener){
        this.locationStateListener = locationStateListener;
    }



    /**
     * Called when the spin animator ends, on completion or on cancel.
     */
    public interface LocationStateListener{
        void onLocationEnd();
    }

}
