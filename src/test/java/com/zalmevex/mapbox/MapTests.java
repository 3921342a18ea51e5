package com.zalmevex.mapbox;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.mapbox.bean.LoadMapConfig;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The map tests' clock and finger: the map screens lay out, animate and post delayed work on the main looper's clock. */
public final class MapTests {

    private MapTests() {
    }

    /** Lets the given main-looper time pass (in 20 ms steps, with real pauses for server answers and worker threads). */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 20) {
            step();
        }
    }

    /** Lets time pass until the condition holds; fails after ~15 s of real time. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The map parameters as MainActivity (top button 3) and VectorMapActivity build them. */
    public static LoadMapConfig mapConfig() {
        Context c = RuntimeEnvironment.getApplication();
        return LoadMapConfig.newBuilder()
                .apiUrl(c.getString(R.string.map_url))
                .mapUrl(c.getString(R.string.map_gUrl))
                .mapId(c.getString(R.string.vector_id))
                .floorUrl(c.getResources().getStringArray(R.array.fs_floorUrl)[0])
                .searchUrl(c.getString(R.string.fs_pcApiUrl))
                .build();
    }

    /** A finger pressing a view at (x, y) and lifting. */
    public static void press(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(40);
    }

    /** A finger's tap (down and up) at the place of the point on the map view. */
    public static void tap(MapView mapView, MapboxMap map, LatLng latLng) {
        PointF p = map.getProjection().toScreenLocation(latLng);
        press(mapView, p.x, p.y);
    }
}
