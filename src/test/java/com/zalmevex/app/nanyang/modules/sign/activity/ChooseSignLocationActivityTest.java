/*
 * Tests the sign-in location picker as StartSignActivity opens it for a result. The test taps the
 * location field, builds the picker from the captured intent, waits for the vector map to render,
 * and drags a known building under the centre pin. It then checks that the label names the
 * building and that OK returns result 100 with that position. That result is fed back into the
 * start screen, and the location field must show the building's name.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.mapbox.MapTests;
import com.zalmevex.mapbox.view.VectorMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The fixed qualifiers give the map view a real size: 360 by 640 dp at xxhdpi, about 1080 by 1920
 * pixels, so centre and projection work in real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChooseSignLocationActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "10001");
    }

    /** A finger dragging the map from one point of the view to another. */
    private static void drag(VectorMapView mapView, PointF from, PointF to) {
        // One touch gesture: a DOWN, ten MOVE events 20 ms apart along a straight line, then an UP
        // at 250 ms. All events share the same down time.
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each step covers a tenth of the distance; dragging from (0, 0) to (100, 50), step 5
            // lands at (50, 25) and step 10 lands exactly on the target.
            float x = from.x + (to.x - from.x) * i / 10;
            float y = from.y + (to.y - from.y) * i / 10;
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, to.x, to.y, 0));
        // Lets the map process the gesture before the caller reads its state.
        MapTests.run(100);
    }

    @Test
    public void theBuildingUnderTheCentreIsThePlaceStartSignGets() {
        Activity start = Robolectric.buildActivity(StartSignActivity.class,
                SignMenuActivityTest.tap(SignMenuActivityTest.openMenu(), R.id.linear_start_sign)).setup().get();
        start.findViewById(R.id.edit_location).performClick();
        TestCampus.idle(0);
        // The picker is built from the intent the start screen actually sent, so any extras it
        // passes reach the picker unchanged.
        ShadowActivity.IntentForResult asked = shadowOf(start).getNextStartedActivityForResult();
        ChooseSignLocationActivity choose = Robolectric.buildActivity(ChooseSignLocationActivity.class, asked.intent).setup().get();
        assertEquals("位置选择", choose.getTitle().toString());
        VectorMapView mapView = choose.findViewById(R.id.vectorMap);
        TextView label = choose.findViewById(R.id.location_text);
        PointF centre = new PointF(mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        // Waits until the map exists and has drawn features under the centre, so the projection
        // and label lookups have data.
        MapTests.waitFor(() -> mapView.getMapboxMap() != null && !mapView.getMapboxMap().queryRenderedFeatures(centre).isEmpty());
        MapboxMap map = mapView.getMapboxMap();

        // the map dragged until the 行政楼 is under the pin
        LatLng office = new LatLng(32.97185, 112.5495);
        // The building's coordinates are projected to pixels, then dragged to the centre, bringing
        // the building under the pin.
        drag(mapView, map.getProjection().toScreenLocation(office), centre);
        MapTests.waitFor(() -> "行政楼".contentEquals(label.getText()));

        choose.findViewById(R.id.ok).performClick();
        MapTests.run(20);
        assertTrue(choose.isFinishing());
        // The picker uses 100 as its result code.
        assertEquals(100, shadowOf(choose).getResultCode());
        LatLng picked = shadowOf(choose).getResultIntent().getParcelableExtra("latLng");
        // A tolerance of 1e-4 degrees is about 11 m of latitude, leaving room for the drag's pixel
        // rounding.
        assertEquals(office.getLatitude(), picked.getLatitude(), 1e-4);
        assertEquals(office.getLongitude(), picked.getLongitude(), 1e-4);
        // Hands the picker's result to the start screen as if it had come back from the picker,
        // under the same request.
        shadowOf(start).receiveResult(asked.intent, 100, shadowOf(choose).getResultIntent());
        assertEquals("行政楼", ((TextView) start.findViewById(R.id.edit_location)).getText().toString());
    }
}
