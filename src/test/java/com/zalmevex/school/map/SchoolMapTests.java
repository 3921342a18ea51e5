package com.zalmevex.school.map;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.map.VectorMapActivity;
import com.zalmevex.mapbox.MapTests;
import com.zalmevex.mapbox.view.VectorMapView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The ways into the indoor map's sheets, and a finger's pull on a list. */
public final class SchoolMapTests {
    /** A point inside 多媒体教室201 (2F). */
    public static final LatLng ROOM_201 = new LatLng(32.97035, 112.54635);

    private SchoolMapTests() {
    }

    /** The indoor map as the menu's module "71" opens it: isLbs taps the library once the map is ready. */
    public static VectorMapActivity openLibrarySheet() {
        VectorMapActivity activity = Robolectric.buildActivity(VectorMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VectorMapActivity.class).putExtra("isLbs", true)).setup().get();
        MapTests.waitFor(() -> TestCampus.screenTexts(activity).contains("周边"));
        return activity;
    }

    /** The indoor map as MainActivity's top button 4 opens it, zoomed in until the floor picker shows, on the floor picked. */
    public static VectorMapActivity openOnFloor(int floor) {
        VectorMapActivity activity = Robolectric.buildActivity(VectorMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VectorMapActivity.class)).setup().get();
        VectorMapView mapView = activity.findViewById(R.id.vectorMap);
        ListView floors = mapView.getFloorView().findViewById(R.id.floor_list);
        MapTests.waitFor(() -> floors.getAdapter() != null && mapView.getMapboxMap().getCameraPosition().zoom == 16);
        View zoom = mapView.getZoomView();
        for (int i = 0; i < 3; i++) {
            MapTests.press(zoom, zoom.getWidth() / 2f, zoom.getHeight() / 4f);
        }
        floors.performItemClick(floors.getChildAt(floor), floor, floor);
        return activity;
    }

    /** A room's sheet: the map on 2F, a finger's tap on 多媒体教室201. */
    public static VectorMapActivity openRoomSheet() {
        VectorMapActivity activity = openOnFloor(1);
        VectorMapView mapView = activity.findViewById(R.id.vectorMap);
        MapboxMap map = mapView.getMapboxMap();
        MapTests.waitFor(() -> map.queryRenderedFeatures(map.getProjection().toScreenLocation(ROOM_201)).stream()
                .anyMatch(f -> "多媒体教室201".equals(f.getStringProperty("name"))));
        MapTests.tap(mapView, map, ROOM_201);
        MapTests.waitFor(() -> TestCampus.screenTexts(activity).contains("管理员:刘洋"));
        return activity;
    }

    /** The fragment the sheet shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T sheet(VectorMapActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** A finger's pull that reaches the list's end: the spinner shows and the layout's listener runs. */
    public static void pull(SwipyRefreshLayout layout, SwipyRefreshLayoutDirection direction) {
        try {
            Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(direction);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
