/*
 * Drives the campus map's search screen under Robolectric through three ways in: the search
 * button, a department tile and the Enter key. The open helper starts the activity with a map id
 * and base URL, then polls until the department grid has an adapter, so no test touches the screen
 * before its first load ends. Picking a row finishes the activity, and picks reads the SearchBean
 * list it returned. The history checks span separate launches, so the first test relies on its
 * pick still being there when the screen is opened again.
 */
package com.zalmevex.mapbox.search.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.mapbox.MapTests;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.search.bean.SearchBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapSearchActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    /** Opened as the campus map's search icon opens it. */
    private static MapSearchActivity open() {
        // setup() takes the activity through create, start and resume, and get() returns the
        // instance whose views the tests inspect.
        MapSearchActivity activity = Robolectric.buildActivity(MapSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapSearchActivity.class)
                        .putExtra("MAPID", "1031").putExtra("BASE_URL", "http://map.campus.example/")).setup().get();
        GridView departments = activity.findViewById(R.id.department_view);
        // Loading is asynchronous, so this polls for the grid's adapter instead of asserting
        // straight after setup.
        MapTests.waitFor(() -> departments.getAdapter() != null);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<SearchBean> picks(MapSearchActivity activity) {
        // A pick must both finish the activity and set code 100. Checking these before reading the
        // extra makes a missing result fail here rather than later on a null intent.
        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
        // The extra is stored as a Serializable list, which is why the method suppresses the
        // unchecked cast.
        return (List<SearchBean>) shadowOf(activity).getResultIntent().getSerializableExtra("SearchBeans");
    }

    @Test
    public void aSearchedPlaceIsReturnedWithItsDistanceAndKeptInHistory() {
        MapSearchActivity activity = open();
        // The guide overlay shows on open, and a click hides it, uncovering the two department
        // headings checked next.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_image).getVisibility());
        activity.findViewById(R.id.guide_image).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.guide_image).getVisibility());
        assertTrue(TestCampus.screenTexts(activity).containsAll(Arrays.asList("教学单位", "行政部门")));

        ((EditText) activity.findViewById(R.id.search_edit)).setText("没有这个地方");
        activity.findViewById(R.id.search_btn).performClick();
        // A query with no match must bring up the error image rather than a result list. The wait
        // covers the asynchronous search.
        MapTests.waitFor(() -> activity.findViewById(R.id.error_img).getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.search_edit)).setText("图书");
        activity.findViewById(R.id.search_btn).performClick();
        ListView results = activity.findViewById(R.id.result_list_view);
        MapTests.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);
        List<String> texts = TestCampus.screenTexts(activity);
        // Screen texts come in layout order, so the entry right after the place name is its
        // distance, which must begin with 54. The unit "m" is a separate text on screen.
        assertTrue(texts.toString(), texts.contains("图书馆") && texts.contains("m")
                && texts.get(texts.indexOf("图书馆") + 1).startsWith("54"));
        results.performItemClick(results.getChildAt(0), 0, 0);
        // The first bean carries the place's id and its location as a pair with longitude first:
        // 112.5435, then 32.974.
        SearchBean library = picks(activity).get(0);
        assertEquals("10310001", library.getId());
        assertArrayEquals(new double[]{112.5435, 32.974}, library.getLocation(), 1e-9);

        // A fresh launch lists exactly the one earlier pick in history, and clicking it returns
        // that same place.
        MapSearchActivity again = open();
        ListView history = again.findViewById(R.id.history_list_view);
        assertEquals(1, history.getAdapter().getCount());
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertEquals("图书馆", picks(again).get(0).getName());
        MapSearchActivity third = open();
        // Clearing empties the history list and also hides the clear button itself.
        third.findViewById(R.id.clear_history).performClick();
        assertEquals(0, ((ListView) third.findViewById(R.id.history_list_view)).getAdapter().getCount());
        assertEquals(View.GONE, third.findViewById(R.id.clear_history).getVisibility());
    }

    @Test
    public void aDepartmentListsItsOfficesWithPhoneCalls() {
        MapSearchActivity activity = open();
        GridView departments = activity.findViewById(R.id.department_view);
        // A click on the first department tile fills the same result list that the text search
        // uses.
        departments.performItemClick(departments.getChildAt(0), 0, 0);
        ListView results = activity.findViewById(R.id.result_list_view);
        MapTests.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("计算机与信息工程学院", "公共教学部", "教学楼")));
        // That department has exactly two offices: the first has a phone number and the second has
        // none.
        assertEquals(2, results.getAdapter().getCount());

        // The first row's call button starts ACTION_DIAL with a tel: URI, which opens the dialer
        // with the number filled in rather than placing the call.
        results.getChildAt(0).findViewById(R.id.call_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0377-63510201", dial.getDataString());
        results.getChildAt(1).findViewById(R.id.call_phone).performClick();
        // The row without a number answers the same button with a toast.
        assertEquals("无电话号码", ShadowToast.getTextOfLatestToast());

        // Picking the second office returns it, with its building carried as the address name.
        results.performItemClick(results.getChildAt(1), 1, 1);
        SearchBean office = picks(activity).get(0);
        assertEquals("公共教学部", office.getName());
        assertEquals("教学楼", office.getAddressName());
    }

    @Test
    public void enterSearchesTheTypedPlaceAndThenClearsIt() {
        MapSearchActivity activity = open();
        EditText field = activity.findViewById(R.id.search_edit);
        field.setText("图书");
        // Enter with text in the field runs the same search as the button.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView results = activity.findViewById(R.id.result_list_view);
        MapTests.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);
        assertTrue(TestCampus.screenTexts(activity).contains("图书馆"));

        // A second Enter while results are showing empties the field and hides the results list.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, results.getVisibility());
    }
}
