/*
 * Opens the map screen at a fixed phone-sized configuration and checks where its camera lands.
 * `show`, shared with BookQueryActivityTest, builds the activity from the given intent, waits for
 * the map to exist at zoom 20, and runs 2.5 s of map time. It then asserts the camera target and
 * that the title comes from the "title" extra, and returns the map view so callers can read the
 * floor index.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mapbox.mapboxsdk.camera.CameraPosition;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ConfirmLocationActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    /** Opens the map as its intent asks and lets the camera move and the floors load (the floor is set 2 s after). */
    static VectorMapView show(Intent intent) {
        ConfirmLocationActivity activity = Robolectric.buildActivity(ConfirmLocationActivity.class, intent).setup().get();
        VectorMapView mapView = activity.findViewById(R.id.vectorMap);
        // Zoom 20 is the value the camera reaches once it has moved to the point.
        MapTests.waitFor(() -> mapView.getMapboxMap() != null && mapView.getMapboxMap().getCameraPosition().zoom == 20);
        // 2500 ms leaves a 500 ms margin past the delayed floor change, so the floor index read
        // afterwards is final.
        MapTests.run(2500);
        CameraPosition camera = mapView.getMapboxMap().getCameraPosition();
        // The target is the same fixed point for every intent used here, compared to within 1e-9
        // degrees.
        assertEquals(32.96561329457646, camera.target.getLatitude(), 1e-9);
        assertEquals(112.54862565880126, camera.target.getLongitude(), 1e-9);
        assertEquals(intent.getStringExtra("title"), activity.getTitle().toString());
        return mapView;
    }

    @Test
    public void theCurrentPositionMapOpensCloseOnItsPointOnTheFirstFloor() {
        // MainContentFragment, module "64"
        VectorMapView mapView = show(new Intent(RuntimeEnvironment.getApplication(), ConfirmLocationActivity.class)
                .putExtra("title", "当前位置"));
        // With no floor extra, the map settles on index 0.
        assertEquals(0, mapView.getFloorIndex());
    }
}
