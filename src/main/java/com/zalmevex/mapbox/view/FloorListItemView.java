/*
 * Draws one row of a floor list: the row's text centered, and, only when selected, two bracket
 * shapes at the left and right edges with notches pointing inward. onSizeChanged builds the
 * bracket path from the current size. onDraw picks the color from the selection flag on each draw.
 * setSelected and setItemText store their value and request a redraw.
 */
package com.zalmevex.mapbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class FloorListItemView extends View {

    private Paint paint;
    private Path path;
    private int width;
    private int height;
    private boolean isSelected = false;
    @ColorInt
    private int normal_color = Color.GRAY;
    @ColorInt
    private int selected_color = Color.parseColor("#518ae1");
    private String itemText = "";

    public FloorListItemView(Context context) {
        super(context);
        init();
    }

    public FloorListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloorListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setTextSize(35);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The path uses integer division. For width 200 and height 100, the left bracket spans x 5
        // to 15, its notch reaches x 25 at y 50 between y 40 and 60, and the right bracket mirrors
        // this from x 195 in to a tip at x 175.
        path = new Path();
        path.moveTo(5, 0);
        path.lineTo(5+width/20,0);
        path.lineTo(5+width/20,height/2-height/10);
        path.lineTo(5+width/10,height/2);
        path.lineTo(5+width/20,height/2+height/10);
        path.lineTo(5+width/20, height);
        path.lineTo(5,height);
        path.lineTo(5,0);

        path.moveTo(width-5,0);
        path.lineTo(width-width/20-5,0);
        path.lineTo(width-width/20-5,height/2-height/10);
        path.lineTo(width-width/10-5,height/2);
        path.lineTo(width-width/20-5,height/2+height/10);
        path.lineTo(width-width/20-5, height);
        path.lineTo(width-5,height);
        path.lineTo(width-5,0);
        // Setting the color here has no lasting effect, because onDraw sets it again on every
        // draw.
        if (isSelected){
            paint.setColor(selected_color);
        }else {
            paint.setColor(normal_color);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until a size is known, since path stays null until the first
        // onSizeChanged.
        if (width == 0|| height == 0){ return;}
        if (isSelected){
            paint.setColor(selected_color);
            canvas.drawPath(path,paint);
        }
        else {
            paint.setColor(normal_color);
        }
        // Align.CENTER from init centers the text on width/2. The baseline sits at height/2, so
        // the glyphs appear above the vertical middle. The text uses the selected or normal color
        // chosen just above.
        canvas.drawText(itemText,0,itemText.toCharArray().length,width/2,height/2,paint);
    }

    /**
     * Only the local flag changes, and super.setSelected is not called, so View.isSelected() and
     * any state-based drawables do not follow this value.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        invalidate();
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
        invalidate();
    }
}
