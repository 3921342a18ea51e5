/*
 * Drives the free-classroom screen under Robolectric, starting each test from TestCampus.reset.
 * open builds the activity with a bare intent, the way the menu starts it, and waits for its list
 * adapter. row then looks through the laid-out rows for one whose building title or room name
 * matches. The test expands a building to list its rooms, taps a room's navigation button, and
 * checks the extras of the navigation screen that starts. FreeRoomDialogTest reuses open and row,
 * so a change to either affects both tests.
 */
package com.zalmevex.app.nanyang.modules.freeroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Free classrooms, opened as the menu's module "65" opens them (no extras). */
@RunWith(RobolectricTestRunner.class)
public class FreeRoomActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    /** The free-room screen with its buildings listed. */
    static FreeRoomActivity open() {
        FreeRoomActivity activity = Robolectric.buildActivity(FreeRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FreeRoomActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Waiting for the adapter keeps callers from reading a list that has no rows yet.
        TestCampus.waitFor(() -> list.getAdapter() != null);
        // Called for its layout pass, so the list's children exist before row walks them.
        TestCampus.screenTexts(activity);
        return activity;
    }

    /** The row on screen that shows the text (a building's or a room's name). */
    static View row(FreeRoomActivity activity, String name) {
        TestCampus.screenTexts(activity);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_title_parent);
            TextView room = row.findViewById(R.id.roomName);
            // A building row carries tv_title_parent and a room row carries roomName, and the name
            // is compared with whichever of the two the row has.
            if (name.equals((title != null ? title : room).getText().toString())) {
                return row;
            }
        }
        // Only rows that are currently laid out are searched, so a name scrolled off screen also
        // ends here.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aBuildingOpensToItsRoomsAndARoomIsNavigatedToFromWhereIAm() {
        FreeRoomActivity activity = open();
        List<String> texts = TestCampus.screenTexts(activity);
        // Before any tap only the buildings show, and a room such as A203 appears only once its
        // building is expanded.
        assertTrue(texts.toString(), texts.contains("A教学楼") && texts.contains("C教学楼"));
        assertFalse(texts.contains("A203"));
        row(activity, "A教学楼").performClick();
        texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("A201") && texts.contains("A203"));

        // Navigation starts from the row's navige view, not the row itself; tapping the room's
        // text view opens the periods dialog instead.
        row(activity, "A203").findViewById(R.id.navige).performClick();
        // The start can come after background work, so wait for it; peek leaves the intent in
        // place for getNextStartedActivity.
        TestCampus.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationOptionsActivity.class.getName(), route.getComponent().getClassName());
        NavigationBean navigation = (NavigationBean) route.getSerializableExtra("NavigationBean");
        // The expected start is a fixed location named 我的位置 and the expected end is the room's
        // coordinates under its name, compared through LocationBean.equals.
        LocationBean here = new LocationBean(32.9700103486, 112.5468618051);
        here.setName("我的位置");
        LocationBean room = new LocationBean(32.9703, 112.5465);
        room.setName("A203");
        assertEquals(here, navigation.getStartLocation());
        assertEquals(room, navigation.getEndLocation());
        // The route must be a walking route on map id 1032, carried in the load_map_config extra.
        assertFalse(navigation.isCarNavigation());
        assertEquals("1032", ((LoadMapConfig) route.getSerializableExtra("load_map_config")).getMapId());
    }
}
