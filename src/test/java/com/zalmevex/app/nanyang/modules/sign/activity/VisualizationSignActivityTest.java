/*
 * Tests signing in on the map screen as student "20150101", with the device position set through
 * the "campus.location.lat" and "campus.location.lon" system properties. open sets those
 * properties, reaches the screen through the sign menu and waits for the three sign points to
 * appear as markers; sign taps the sign button and waits for a given toast. tearDown clears the
 * properties so one test's position does not leak into the next. The tests cover a successful
 * sign-in and the refusals for no point, no permission and being out of range.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.mapbox.MapTests;
import com.zalmevex.mapbox.view.VectorMapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VisualizationSignActivityTest {
    /** 查寝 at 学生公寓3号楼: a 就寝 sign-in, taken within 100 m. */
    private static final LatLng DORM = new LatLng(32.9648, 112.5474);
    private final Application app = RuntimeEnvironment.getApplication();
    private VisualizationSignActivity activity;
    private VectorMapView mapView;

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(app, "20150101");
        // Fine location is granted up front; the second test revokes it to reach the permission
        // refusal.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        System.clearProperty("campus.location.lat");
        System.clearProperty("campus.location.lon");
    }

    /** From the sign menu, with the device at the given place; waits for the points the student is asked to sign at. */
    private MapboxMap open(String lat, String lon) {
        // The properties are set before the screen is built, so the screen starts with the device
        // at this position.
        System.setProperty("campus.location.lat", lat);
        System.setProperty("campus.location.lon", lon);
        Intent intent = SignMenuActivityTest.tap(SignMenuActivityTest.openMenu(), R.id.relative_visualization_sign);
        activity = Robolectric.buildActivity(VisualizationSignActivity.class, intent).setup().get();
        mapView = activity.findViewById(R.id.vectorMap);
        // The three markers are the points to sign at; selecting one adds a fourth, titled "当前选中".
        MapTests.waitFor(() -> mapView.getMapboxMap() != null && mapView.getMapboxMap().getMarkers().size() == 3);
        return mapView.getMapboxMap();
    }

    private void sign(String answer) {
        activity.findViewById(R.id.btn_sign).performClick();
        MapTests.run(20);
        MapTests.waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theStudentSignsInAtAPointWithinItsRange() {
        // 32.9649, 112.5475 lies about 14 m from DORM (0.0001° of latitude is about 11 m, 0.0001°
        // of longitude about 9 m here), well inside its 100 m range.
        MapboxMap map = open("32.9649", "112.5475");
        MapTests.tap(mapView, map, DORM);
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("查寝") && texts.contains("发起人: 专题图")
                && texts.contains("签到位置: 学生公寓3号楼") && texts.contains("00:00~23:59"));
        // Selecting a point leaves the details sheet collapsed, neither expanded nor hidden.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(activity.findViewById(R.id.linear_bottom_sheet)).getState());
        assertEquals("当前选中", map.getMarkers().get(3).getTitle());

        // After "签到成功" the button is disabled.
        sign("签到成功");
        assertFalse(activity.findViewById(R.id.btn_sign).isEnabled());
        // The newest stored record is the last one in the "sign" section; its code is the signing
        // student and its sponsor_id is 2.
        JsonArray records = TestCampus.start().section("sign").getAsJsonArray("records");
        JsonObject record = records.get(records.size() - 1).getAsJsonObject();
        assertEquals("20150101", record.get("code").getAsString());
        assertEquals(2, record.get("sponsor_id").getAsInt());

        // the points come back with this one signed: it shows who signed
        MapTests.waitFor(() -> map.getMarkers().size() == 3);
        MapTests.tap(mapView, map, DORM);
        texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("张晓明") && texts.contains("20150101"));
        assertFalse(activity.findViewById(R.id.btn_sign).isEnabled());
    }

    @Test
    public void signingNeedsAPointThePermissionAndTheRange() {
        // 32.97, 112.5468 lies about 580 m from DORM, mostly north, so it is outside the 100 m
        // range.
        MapboxMap map = open("32.97", "112.5468");
        // Signing before any point is tapped gives "请选择位置点".
        sign("请选择位置点");
        MapTests.tap(mapView, map, DORM);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sign("请开启定位权限");
        // Once coarse location is granted after fine was denied, the third try gets past the
        // permission check to the range check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        sign("不在签到范围内");
        // An out-of-range refusal leaves the button enabled for another try.
        assertTrue(activity.findViewById(R.id.btn_sign).isEnabled());
    }
}
