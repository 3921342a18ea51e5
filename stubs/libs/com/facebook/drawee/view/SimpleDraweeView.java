/* Stand-in for Fresco 1.13.0's SimpleDraweeView (com.facebook.fresco). The served Fresco loads under
   Robolectric but shows no picture there: Robolectric's windows report app visibility GONE, so a drawee
   never submits its request, and forced visible its decoder fails (its bitmap-reuse check throws
   IllegalStateException against Robolectric's BitmapFactory). This ImageView fetches the picture itself. */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleDraweeView extends ImageView {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "drawee-loader");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);

    /** The picture asked for last; a late answer for an older one (a recycled row) is dropped. */
    private String uri;

    public SimpleDraweeView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri == null ? null : uri.toString());
    }

    /** Shows the picture at uri (http, https or file), fetched in the background; null or "" clears. */
    public void setImageURI(String uri) {
        this.uri = uri;
        Bitmap cached = uri == null ? null : CACHE.get(uri);
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        setImageDrawable(null);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        LOADER.execute(() -> {
            Bitmap bitmap = fetch(uri);
            if (bitmap != null) {
                MAIN.post(() -> {
                    CACHE.put(uri, bitmap);
                    if (uri.equals(this.uri)) {
                        setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String uri) {
        try {
            URLConnection connection = new URL(uri).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
