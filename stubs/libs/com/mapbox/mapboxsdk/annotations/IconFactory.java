/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

public final class IconFactory {

    /** A transparent 1x1 bitmap: a marker with it is not seen, only its info window is. */
    public static final Bitmap ICON_MARKERVIEW_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    private static IconFactory instance;
    private Context context;
    private Icon defaultMarker;

    private IconFactory() {
    }

    public static synchronized IconFactory getInstance(Context context) {
        if (instance == null) {
            instance = new IconFactory();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public Icon fromBitmap(Bitmap bitmap) {
        return new Icon(bitmap);
    }

    /** Bitmap or vector drawables alike, drawn at their intrinsic size. */
    public Icon fromResource(int resourceId) {
        Drawable drawable = context.getResources().getDrawable(resourceId, context.getTheme());
        float density = context.getResources().getDisplayMetrics().density;
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.round(24 * density);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.round(24 * density);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return new Icon(bitmap);
    }

    /** A plain red pin, for markers added without an icon. */
    public synchronized Icon defaultMarker() {
        if (defaultMarker == null) {
            float d = context.getResources().getDisplayMetrics().density;
            Bitmap bitmap = Bitmap.createBitmap(Math.round(20 * d), Math.round(28 * d), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
            Path pin = new Path();
            pin.addCircle(10 * d, 10 * d, 9 * d, Path.Direction.CW);
            pin.moveTo(3 * d, 15 * d);
            pin.lineTo(10 * d, 28 * d);
            pin.lineTo(17 * d, 15 * d);
            pin.close();
            Canvas canvas = new Canvas(bitmap);
            canvas.drawPath(pin, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(10 * d, 10 * d, 3.5f * d, paint);
            defaultMarker = new Icon(bitmap);
        }
        return defaultMarker;
    }
}
