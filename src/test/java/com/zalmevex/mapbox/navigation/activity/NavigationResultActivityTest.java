/*
 * Opens the route result screen for a walk between two searched points and checks the listed
 * steps, the totals, and what the map draws for each part of the route. The part pager, its
 * next_part button and the step list move together: changing the part moves the map to that part's
 * floor and swaps the start marker for the end marker. MapTests.run advances the main-looper clock
 * so page changes and map updates settle before the assertions.
 */
package com.zalmevex.mapbox.navigation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.mapbox.MapTests;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;
import com.zalmevex.mapbox.view.VectorMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NavigationResultActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    /** A point picked from the search results, as InputPositionActivity makes it. */
    private static LocationBean searched(String id, String name, double lat, double lon) {
        LocationBean bean = new LocationBean();
        bean.setName(name);
        bean.setType(2);
        bean.setId(id);
        bean.setLat(lat);
        bean.setLon(lon);
        return bean;
    }

    /**
     * Marker titles, in the map's order, show which of the start and end markers is drawn.
     */
    private static List<String> titles(MapboxMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void theWalkFromTheLibraryToAnUpperRoomIsListedAndDrawnFloorByFloor() {
        NavigationBean route = new NavigationBean();
        route.setStartLocation(searched("10320001", "图书馆", 32.974, 112.5435));
        route.setEndLocation(searched("10321102", "实验室202", 32.97035, 112.54725));
        NavigationResultActivity activity = Robolectric.buildActivity(NavigationResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationResultActivity.class)
                        .putExtra("load_map_config", MapTests.mapConfig())
                        .putExtra("NavigationBean", route)).setup().get();
        VectorMapView mapView = activity.findViewById(R.id.vectorMap);
        RecyclerView steps = activity.findViewById(R.id.navigation_details);
        // Steps, route layer and floor list each arrive after posted work, so the test waits for
        // all three.
        MapTests.waitFor(() -> steps.getAdapter() != null && mapView.getMapboxMap().getLayer("NavigationLayer") != null
                && ((ListView) mapView.getFloorView().findViewById(R.id.floor_list)).getAdapter() != null);
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("起点", "直行 进入 图书馆路", "819米",
                "左转 进入 教学楼大厅", "靠右 进入 楼梯", "右转 进入 二楼走廊", "到达终点")));
        // The time and total length are read as the screen prints them, "11" and "976.0".
        assertEquals("11", ((TextView) activity.findViewById(R.id.use_time)).getText().toString());
        assertEquals("976.0", ((TextView) activity.findViewById(R.id.total_length)).getText().toString());
        MapboxMap map = mapView.getMapboxMap();
        // The first part shows only the start marker.
        assertEquals(Arrays.asList("起始点"), titles(map));

        // page 2 runs from the hall to the stairs: the map turns to the upper floor and its part of the route
        ViewPager pages = activity.findViewById(R.id.part_pager);
        // The pager starts at page 0, so two clicks reach page 2.
        activity.findViewById(R.id.next_part).performClick();
        activity.findViewById(R.id.next_part).performClick();
        MapTests.run(300);
        assertEquals(2, pages.getCurrentItem());
        // Page 2 moves the map to floor 1 and shows the end marker, with the part's layer drawn
        // next to the whole route.
        assertEquals(1, mapView.getFloorIndex());
        assertEquals(Arrays.asList("结束点"), titles(map));
        assertTrue(map.getLayer("NavigationLayer") != null && map.getLayer("navigation_part_layer") != null);

        // a tap on a step of the list opens its page
        steps.getChildAt(1).performClick();
        MapTests.run(300);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(0, mapView.getFloorIndex());
        assertEquals(Arrays.asList("起始点"), titles(map));
    }
}
