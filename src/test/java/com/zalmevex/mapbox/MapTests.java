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
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.mapbox.bean.LoadMapConfig;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The map tests' clock and finger: the map screens lay out, animate and post delayed work on the main looper's clock. */
public final class MapTests {

    private MapTests() {
    }

    /** Lets the given main-looper time pass (see TestCampus.idle). */
    public static void run(long millis) {
        TestCampus.idle(millis);
    }

    /** Lets time pass until the condition holds (see TestCampus.waitFor). */
    public static void waitFor(BooleanSupplier condition) {
        TestCampus.waitFor(condition);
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
