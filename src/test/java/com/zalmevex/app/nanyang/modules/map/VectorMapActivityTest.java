/*
 * Covers the indoor vector map screen with three scenarios built on SchoolMapTests helpers. Those
 * helpers open the activity already showing the library sheet, a room sheet, or a given floor.
 * Before each test the TestCampus fixture is reset and user "20150101" is logged in. Assertions
 * read the map's markers and camera, the Bundle arguments of the fragment in the bottom sheet, and
 * the Intents the activity starts. receiveResult feeds the search screen's reply back in.
 */
package com.zalmevex.app.nanyang.modules.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.mapbox.MapTests;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;
import com.zalmevex.mapbox.search.activity.MapSearchActivity;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.mapbox.view.VectorMapView;
import com.zalmevex.school.map.SchoolMapTests;
import com.zalmevex.school.map.fragment.MapRoomDetailFragment;
import com.zalmevex.school.map.fragment.MessageInteractionFragment;
import com.zalmevex.school.map.fragment.SearchResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VectorMapActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
        // Login comes after the reset, so each test starts from the same signed-in fixture.
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
    }

    @Test
    public void theMenusLocationModuleTapsTheLibraryAndOpensItsInfoSheet() {
        // openLibrarySheet returns with the library already selected. The sheet must be collapsed,
        // with a single "图书馆" marker whose info window is open.
        VectorMapActivity activity = SchoolMapTests.openLibrarySheet();
        MapboxMap map = ((VectorMapView) activity.findViewById(R.id.vectorMap)).getMapboxMap();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet)).getState());
        Marker marker = map.getMarkers().get(0);
        assertEquals("图书馆", marker.getTitle());
        assertTrue(marker.isInfoWindowShown());
        // The explicit type argument names the fragment class the test expects in the sheet. Here
        // its arguments must carry polygon id "10320001" on floor "1F".
        Bundle args = SchoolMapTests.<MessageInteractionFragment>sheet(activity).getArguments();
        assertEquals("10320001", args.getString("polygonid"));
        assertEquals("1F", args.getString("lou"));
        assertEquals("图书馆", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void theFloorPickerSwitchesFloorsARoomTapOpensItsSheetAndTheButtonSetsUpARoute() {
        VectorMapActivity activity = SchoolMapTests.openRoomSheet();
        VectorMapView mapView = activity.findViewById(R.id.vectorMap);
        // Opening a room selects floor index 1, which pairs with the "2F" floor argument below,
        // and the floor picker must be visible.
        assertEquals(1, mapView.getFloorIndex());
        assertEquals(View.VISIBLE, mapView.getFloorView().getVisibility());
        Bundle args = SchoolMapTests.<MapRoomDetailFragment>sheet(activity).getArguments();
        assertEquals("10321101", args.getString("polygonid"));
        assertEquals("2F", args.getString("lou"));
        assertTrue(TestCampus.screenTexts(activity).contains("多媒体教室"));

        activity.findViewById(R.id.btn_navigation).performClick();
        MapTests.run(20);
        // The navigation button starts NavigationOptionsActivity directly, not for a result. It
        // passes a serialized LoadMapConfig under "load_map_config" whose map id is "1032".
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationOptionsActivity.class.getName(), route.getComponent().getClassName());
        LoadMapConfig config = (LoadMapConfig) route.getSerializableExtra("load_map_config");
        assertEquals("1032", config.getMapId());
    }

    @Test
    public void aSearchPickIsMarkedAndListedWithItsDistanceAndNavigation() {
        // Starts on floor index 0. The search field then launches MapSearchActivity for a result,
        // with MAPID "1032".
        VectorMapActivity activity = SchoolMapTests.openOnFloor(0);
        MapboxMap map = ((VectorMapView) activity.findViewById(R.id.vectorMap)).getMapboxMap();
        activity.findViewById(R.id.edit_search).performClick();
        MapTests.run(20);
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MapSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1032", search.getStringExtra("MAPID"));
        SearchBean pick = new SearchBean();
        pick.setId("10320002");
        pick.setName("计算机与信息工程学院");
        pick.setContent("教学楼二层");
        pick.setAddressName("教学楼二层");
        pick.setLocation(new double[]{112.5468, 32.97});
        ArrayList<SearchBean> picks = new ArrayList<>();
        picks.add(pick);
        // One pick is returned with result code 100. Its location {112.5468, 32.97} is longitude
        // then latitude, the same point the expected navigation end is built from below as
        // LocationBean(32.97, 112.5468).
        shadowOf(activity).receiveResult(search, 100, new Intent().putExtra("SearchBeans", picks));
        MapTests.run(1200);
        // The search leaves exactly one marker, titled with the pick's name, and zooms the camera
        // to 15.
        assertEquals(1, map.getMarkers().size());
        assertEquals("计算机与信息工程学院", map.getMarkers().get(0).getTitle());
        assertEquals(15, map.getCameraPosition().zoom, 0.001);

        // After the search the bottom sheet holds a SearchResultFragment. Its first row is built
        // straight from the adapter with a null convertView, so the row exists even if the list
        // has not been laid out.
        SearchResultFragment sheet = SchoolMapTests.sheet(activity);
        ListView list = sheet.getView().findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("教学楼二层", ((TextView) row.findViewById(R.id.community)).getText().toString());
        // The distance must be digits, a dot, digits and "m", for example "12.34m". Only the
        // format is checked, not the value.
        assertTrue(((TextView) row.findViewById(R.id.distance)).getText().toString().matches("\\d+\\.\\d+m"));
        row.findViewById(R.id.call_phone).performClick();
        // The pick was given no phone number, and tapping call must show the "无电话号码" toast.
        assertEquals("无电话号码", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.navigation).performClick();
        // The row's navigation button starts an activity with a serialized NavigationBean. Its end
        // location must equal a LocationBean at the pick's point, named after the pick.
        NavigationBean route = (NavigationBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("NavigationBean");
        LocationBean end = new LocationBean(32.97, 112.5468);
        end.setName("计算机与信息工程学院");
        assertEquals(end, route.getEndLocation());
    }
}
