/*
 * Picks a destination on the map. The options screen's end field opens InputPositionActivity,
 * which forwards to ChooseLocationActivity and finishes, so the room chosen there returns straight
 * to the options screen. The Config qualifiers fix the screen size and density, so zoom presses
 * and map-to-screen projections repeat from run to run. The zoom control, floor list and rendered
 * features are driven through MapTests' clock and finger.
 */
package com.zalmevex.mapbox.navigation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.mapbox.MapTests;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.view.VectorMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChooseLocationActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    @Test
    public void aRoomPickedOnTheUpperFloorBecomesTheEndOfTheRoute() {
        NavigationOptionsActivity options = Robolectric.buildActivity(NavigationOptionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationOptionsActivity.class)
                        .putExtra("load_map_config", MapTests.mapConfig())).setup().get();
        options.findViewById(R.id.end_location).performClick();
        InputPositionActivity input = Robolectric.buildActivity(InputPositionActivity.class,
                shadowOf(options).getNextStartedActivityForResult().intent).setup().get();
        input.findViewById(R.id.choose_location).performClick();
        Intent asked = shadowOf(input).getNextStartedActivity();
        assertTrue(input.isFinishing());
        // FORWARD_RESULT sends ChooseLocationActivity's result to the options screen instead of to
        // the picker, which has already finished.
        assertTrue((asked.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

        ChooseLocationActivity choose = Robolectric.buildActivity(ChooseLocationActivity.class, asked).setup().get();
        VectorMapView mapView = choose.findViewById(R.id.vectorMap);
        ListView floors = mapView.getFloorView().findViewById(R.id.floor_list);
        // Both the floor list and the camera reach their starting state only after posted map
        // work, so the test waits for the list adapter and zoom 16.
        MapTests.waitFor(() -> floors.getAdapter() != null && mapView.getMapboxMap().getCameraPosition().zoom == 16);
        MapboxMap map = mapView.getMapboxMap();
        // At zoom 16 the floor selector is hidden.
        assertEquals(View.GONE, mapView.getFloorView().getVisibility());
        View zoom = mapView.getZoomView();
        for (int i = 0; i < 3; i++) {
            // Each press in the upper quarter of the zoom control adds one level, so three presses
            // take zoom 16 to 19, where the floor selector appears.
            MapTests.press(zoom, zoom.getWidth() / 2f, zoom.getHeight() / 4f);
        }
        assertEquals(19, map.getCameraPosition().zoom, 0.001);
        assertEquals(View.VISIBLE, mapView.getFloorView().getVisibility());
        // Row 1 of the floor list switches the map to the upper floor.
        floors.performItemClick(floors.getChildAt(1), 1, 1);
        LatLng room = new LatLng(32.97025, 112.5466);
        // The tap below can only hit the room once its feature is rendered at the room's screen
        // point.
        MapTests.waitFor(() -> map.queryRenderedFeatures(map.getProjection().toScreenLocation(room)).stream()
                .anyMatch(f -> "多媒体教室201".equals(f.getStringProperty("name"))));

        MapTests.tap(mapView, map, room);
        assertEquals("多媒体教室201", ((TextView) choose.findViewById(R.id.name)).getText().toString());
        choose.findViewById(R.id.choose_tv).performClick();
        ShadowActivity shadow = shadowOf(choose);
        // Result code 102 carries floor 1 and a position within 1e-6 degrees of the tapped
        // latitude.
        assertEquals(102, shadow.getResultCode());
        Intent picked = shadow.getResultIntent();
        assertEquals(1, picked.getIntExtra("floor", -1));
        LatLng at = picked.getParcelableExtra("LatLng");
        assertEquals(room.getLatitude(), at.getLatitude(), 1e-6);

        // Hands the forwarded result to the options screen, which writes the room's name into its
        // end field.
        shadowOf(options).receiveResult(new Intent(options, ChooseLocationActivity.class), 102, picked);
        assertEquals("多媒体教室201", ((EditText) options.findViewById(R.id.end_location)).getText().toString());
    }
}
