/*
 * Builds a route on NavigationOptionsActivity from "my location" and a searched point, opens it,
 * and checks the route history kept by the options screen and the point history kept by the
 * picker. Each point is chosen in InputPositionActivity: picker builds it from the intent the
 * options screen started for a result, and returnResult passes its result code and intent back.
 * The route history is checked after a pause and resume of the options screen.
 */
package com.zalmevex.mapbox.navigation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.mapbox.MapTests;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NavigationOptionsActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    /** Opens the point picker the options screen asked for, lets it act, and hands its result back. */
    private static InputPositionActivity picker(Activity options) {
        // Each call pops one pending request, so picker follows exactly one click on a point
        // field.
        Intent asked = shadowOf(options).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(InputPositionActivity.class, asked).setup().get();
    }

    private static void returnResult(Activity options, Activity picker) {
        ShadowActivity shadow = shadowOf(picker);
        // A picker that has chosen a point finishes, and its result code and intent are read from
        // its shadow.
        assertTrue(picker.isFinishing());
        // A fresh intent naming the picker class is enough for Robolectric to find the request
        // code the options screen used.
        shadowOf(options).receiveResult(new Intent(options, InputPositionActivity.class),
                shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void myLocationAndASearchedPointMakeARouteThatIsOpenedAndKeptInHistory() {
        ActivityController<NavigationOptionsActivity> controller = Robolectric.buildActivity(NavigationOptionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationOptionsActivity.class)
                        .putExtra("load_map_config", MapTests.mapConfig())).setup();
        NavigationOptionsActivity options = controller.get();
        options.findViewById(R.id.choose_tv).performClick();
        // With no points chosen, confirming only prompts for both points.
        assertEquals("请输入起始点和终点", ShadowToast.getTextOfLatestToast());
        // The clear button stays hidden while the route history is empty.
        assertEquals(View.GONE, options.findViewById(R.id.btn_clear).getVisibility());

        options.findViewById(R.id.my_location).performClick();
        InputPositionActivity start = picker(options);
        // The hint shows that this picker was asked for the start point.
        assertEquals("请输入起点", ((EditText) start.findViewById(R.id.edit_location)).getHint().toString());
        start.findViewById(R.id.my_location).performClick();
        // The user's location is resolved after posted work, so the test waits until the picker
        // finishes.
        MapTests.waitFor(start::isFinishing);
        returnResult(options, start);
        assertEquals("我的位置", ((EditText) options.findViewById(R.id.my_location)).getText().toString());

        options.findViewById(R.id.end_location).performClick();
        InputPositionActivity end = picker(options);
        ((EditText) end.findViewById(R.id.edit_location)).setText("实验");
        // The search button appears only once text is typed.
        assertEquals(View.VISIBLE, end.findViewById(R.id.search).getVisibility());
        end.findViewById(R.id.search).performClick();
        ListView results = end.findViewById(R.id.result_lisview);
        MapTests.waitFor(() -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getCount());
        // The keyword matches one point, listed with its name and its coordinate pair.
        assertTrue(TestCampus.screenTexts(end).containsAll(Arrays.asList("实验室202", "[112.54725,32.97035]")));
        results.performItemClick(results.getChildAt(0), 0, 0);
        returnResult(options, end);
        assertEquals("实验室202", ((EditText) options.findViewById(R.id.end_location)).getText().toString());

        // Drive and then walk are chosen; the last choice wins, so the route is not a car route.
        options.findViewById(R.id.drive_img).performClick();
        options.findViewById(R.id.walk_img).performClick();
        options.findViewById(R.id.choose_tv).performClick();
        Intent result = shadowOf(options).getNextStartedActivity();
        assertEquals(NavigationResultActivity.class.getName(), result.getComponent().getClassName());
        NavigationBean route = (NavigationBean) result.getSerializableExtra("NavigationBean");
        assertEquals("我的位置", route.getStartLocation().getName());
        // The end point keeps the floor 1 that came with the search result.
        assertEquals(1, route.getEndLocation().toRouteLatLon().getFloor());
        assertFalse(route.isCarNavigation());

        // After the screen resumes, the opened route is listed once as start → end.
        controller.pause().resume();
        ListView history = options.findViewById(R.id.result_list_view);
        assertEquals(1, history.getAdapter().getCount());
        assertTrue(TestCampus.screenTexts(options).containsAll(Arrays.asList("我的位置", "→", "实验室202")));
        history.performItemClick(history.getChildAt(0), 0, 0);
        // Tapping the history row opens a route equal to the one built before.
        assertEquals(route, shadowOf(options).getNextStartedActivity().getSerializableExtra("NavigationBean"));
        options.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, history.getAdapter().getCount());

        // a picker opened again lists the points picked before
        options.findViewById(R.id.end_location).performClick();
        // Clearing the route history leaves the picker's list of earlier points intact.
        InputPositionActivity again = picker(options);
        ListView picked = again.findViewById(R.id.history_listView);
        assertEquals("实验室202", ((LocationBean) picked.getAdapter().getItem(0)).getName());
    }
}
