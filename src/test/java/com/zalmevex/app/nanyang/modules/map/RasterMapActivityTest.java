/*
 * Drives the raster campus map screen under Robolectric in a single test. The test starts the
 * activity, waits for the map style and the starting zoom, then taps a building and toggles the
 * icon layer with the tag button. Last, it feeds a search pick back as the search screen's reply.
 * After each interaction, MapTests.run lets queued map and UI work finish before the assertions
 * read markers, layers or the camera.
 */
package com.zalmevex.app.nanyang.modules.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.mapbox.MapTests;
import com.zalmevex.mapbox.search.activity.MapSearchActivity;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.mapbox.view.RasterMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RasterMapActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    @Test
    public void tappingABuildingShowsItsSheetTheTagButtonTogglesIconsAndASearchPickIsMarked() {
        RasterMapActivity activity = Robolectric.buildActivity(RasterMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RasterMapActivity.class)).setup().get();
        RasterMapView mapView = activity.findViewById(R.id.rasterMapView);
        // The map loads asynchronously. The test goes on only once three things hold: the
        // MapboxMap exists, the "overBgLayer" layer is in its style, and the camera is at zoom 16.
        // The tap coordinates and layer lookups below rely on all three.
        MapTests.waitFor(() -> mapView.getMapboxMap() != null && mapView.getMapboxMap().getLayer("overBgLayer") != null
                && mapView.getMapboxMap().getCameraPosition().zoom == 16);
        MapboxMap map = mapView.getMapboxMap();
        BottomSheetBehavior sheet = BottomSheetBehavior.from(activity.findViewById(R.id.linear_bottom_sheet));
        // The sheet must start hidden, so the COLLAPSED check after the tap shows that the tap
        // itself opened it.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());

        // The tap at this latitude/longitude is expected to land on the teaching building. That
        // leaves one marker with its info window open and the sheet collapsed.
        MapTests.tap(mapView, map, new LatLng(32.97, 112.5468));
        MapTests.run(600);
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("教学楼") && texts.contains("校园南路2号")
                && texts.contains("计算机与信息工程学院及公共教室"));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertEquals(1, map.getMarkers().size());
        assertTrue(map.getMarkers().get(0).isInfoWindowShown());

        // Each click on the tag button flips the "raster_map_icon" layer: the first click sets it
        // to NONE and the second sets it back to VISIBLE.
        View tag = activity.findViewById(R.id.btn_map_tag);
        tag.performClick();
        MapTests.run(20);
        assertEquals(Property.NONE, map.getLayer("raster_map_icon").getVisibility().getValue());
        tag.performClick();
        MapTests.run(20);
        assertEquals(Property.VISIBLE, map.getLayer("raster_map_icon").getVisibility().getValue());

        activity.findViewById(R.id.search).performClick();
        MapTests.run(20);
        // Search is started for a result, and its Intent must target MapSearchActivity with the
        // MAPID extra "1031".
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MapSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1031", search.getStringExtra("MAPID"));
        SearchBean pick = new SearchBean();
        pick.setId("10310001");
        pick.setName("图书馆");
        pick.setContent("校园北路1号");
        pick.setLocation(new double[]{112.5435, 32.974});
        ArrayList<SearchBean> picks = new ArrayList<>();
        picks.add(pick);
        // Replies with result code 100 and one SearchBean under "SearchBeans". The location is
        // given as {longitude, latitude}, so 32.974 is the latitude the camera is then checked
        // against.
        shadowOf(activity).receiveResult(search, 100, new Intent().putExtra("SearchBeans", picks));
        MapTests.run(1200);
        // The pick replaces the building's marker rather than adding a second one. There is still
        // one marker, titled "图书馆", with its info window shown and the camera at zoom 15.
        Marker marker = map.getMarkers().get(0);
        assertEquals(1, map.getMarkers().size());
        assertEquals("图书馆", marker.getTitle());
        assertTrue(marker.isInfoWindowShown());
        assertEquals(15, map.getCameraPosition().zoom, 0.001);
        assertEquals(32.974, map.getCameraPosition().target.getLatitude(), 1e-6);
    }
}
