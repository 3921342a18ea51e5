/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mapbox.mapboxsdk.R;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A plain view over the MapboxMap state: it fetches the style JSON, draws what MapboxMap can draw, pans on a
 * drag and hands a tap (a touch that ends where it began, or performClick) to MapboxMap. onMapReady comes
 * once the style has loaded (or failed to) and the view has been laid out (as the real map waits for its
 * drawing surface), in a main-looper post.
 */
public class MapView extends FrameLayout {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final String CAMERA_KEY = "mapbox_cameraPosition";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ImageView logoView = new ImageView(getContext());
    private final MapboxMap mapboxMap = new MapboxMap(this);
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private String styleUrl;
    private int styleRequest;
    private boolean styleLoading;
    private boolean laidOut;
    private boolean destroyed;
    boolean dragging;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private PointF tap;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        logoView.setId(R.id.logoView);
        logoView.setContentDescription("Mapbox");
        addView(logoView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }

    View getLogoView() {
        return logoView;
    }

    /* ------------------------------ lifecycle ------------------------------ */

    /** Restores the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_KEY);
        if (c != null) {
            mapboxMap.setCamera(new CameraPosition(new LatLng(c[0], c[1]), c[2], 0, c[3]));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        outState.putDoubleArray(CAMERA_KEY, new double[]{
                camera.target.getLatitude(), camera.target.getLongitude(), camera.zoom, camera.bearing});
    }

    /* onStart/onResume/onPause/onStop/onLowMemory: no renderer or cache to start, stop or trim here. */

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    /** Drops a style still loading and the waiting callbacks, and stops listening to the location source. */
    public void onDestroy() {
        destroyed = true;
        styleRequest++;
        waiting.clear();
        mapboxMap.setMyLocationEnabled(false);
    }

    /* ------------------------------ style and map ------------------------------ */

    public String getStyleUrl() {
        return styleUrl;
    }

    /** Fetches the style JSON over HTTP (see MapboxMap.loadStyle for what of it is used). */
    public void setStyleUrl(String url) {
        styleUrl = url;
        styleLoading = true;
        final int request = ++styleRequest;
        try {
            HTTP.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w("MapView", "Style " + url + " failed: " + e);
                    main.post(() -> styleLoaded(request, null));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String body = response.body() == null ? null : response.body().string();
                        if (!response.isSuccessful()) {
                            Log.w("MapView", "Style " + url + " failed: HTTP " + response.code());
                            body = null;
                        }
                        final String json = body;
                        main.post(() -> styleLoaded(request, json));
                    } finally {
                        response.close();
                    }
                }
            });
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.w("MapView", "Style URL not fetched: " + url);
            main.post(() -> styleLoaded(request, null));
        }
    }

    private void styleLoaded(int request, String json) {
        if (request != styleRequest || destroyed) {
            return;
        }
        styleLoading = false;
        mapboxMap.loadStyle(json, styleUrl);
        deliverReady();
    }

    /** onMapReady in a later main-looper turn: once the style being loaded is in (loaded or failed) and the view is laid out. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        waiting.add(callback);
        if (!styleLoading && laidOut) {
            main.post(this::deliverReady);
        }
    }

    private void deliverReady() {
        if (destroyed || styleLoading || !laidOut) {
            return;
        }
        List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (OnMapReadyCallback callback : ready) {
            callback.onMapReady(mapboxMap);
        }
    }

    /* ------------------------------ drawing and touch ------------------------------ */

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mapboxMap.draw(canvas);
    }

    /** Open info windows sit centred above their marker's icon. The first layout readies the map. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut && getWidth() > 0 && getHeight() > 0) {
            laidOut = true;
            main.post(this::deliverReady);
        }
        for (Marker marker : mapboxMap.getMarkers()) {
            if (marker.isInfoWindowShown()) {
                View view = marker.getInfoWindow().getView();
                float iconTop = mapboxMap.iconRect(marker).top;
                PointF p = mapboxMap.getProjection().toScreenLocation(marker.getPosition());
                int x = Math.round(p.x - view.getMeasuredWidth() / 2f);
                int y = Math.round(iconTop - view.getMeasuredHeight());
                view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
            }
        }
    }

    /** A drag beyond the touch slop pans the map; a touch that stays within it is a tap (performClick). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    mapboxMap.panBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    mapboxMap.notifyCamera();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    tap = new PointF(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** A tap where the last touch ended, or at the view's centre when not reached through a touch. */
    @Override
    public boolean performClick() {
        super.performClick();
        PointF at = tap != null ? tap : new PointF(getWidth() / 2f, getHeight() / 2f);
        tap = null;
        mapboxMap.onTap(at.x, at.y);
        return true;
    }
}
