/*
 * Checks NearPeopleListActivity at two places, each opened through open() with the same
 * "polygonid" extra. At polygon 10320001 the list pages from five to ten rows. Tapping a row's rl
 * view there starts ChatInterfaceActivity with that person's id and name as "other" and
 * "otherName". At polygon 10320003, where nobody posted, the first load toasts "没有附近的人" and closes
 * the latest dialog. A top pull there gives the same toast and turns the spinner off.
 */
package com.zalmevex.school.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.school.map.bean.NearPeopleBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The people seen at a place (those who posted there), opened as the nearby page's "see more" opens it. */
@RunWith(RobolectricTestRunner.class)
public class NearPeopleListActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    /**
     * Builds the activity with setup(), so it is created, started and resumed before the caller
     * looks at it; each test passes its own polygon id.
     */
    private static NearPeopleListActivity open(long polygonid) {
        return Robolectric.buildActivity(NearPeopleListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NearPeopleListActivity.class).putExtra("polygonid", polygonid))
                .setup().get();
    }

    @Test
    public void thePeopleAtTheLibraryPageOnAndARowOpensAChatWithThatPerson() {
        NearPeopleListActivity activity = open(10320001L);
        ListView list = activity.findViewById(R.id.listView);
        TestCampus.waitFor(() -> list.getCount() == 5);
        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The second page is a full five rows, 5 + 5 = 10, so index 5 is the first row of that
        // second page.
        TestCampus.waitFor(() -> list.getCount() == 10);
        assertEquals("李建国", ((NearPeopleBean) list.getAdapter().getItem(5)).getUsername());

        // The click goes to the row's rl child, not through the ListView's item click, so it is
        // the row's own listener that starts the chat.
        list.getAdapter().getView(5, null, list).findViewById(R.id.rl).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatInterfaceActivity.class.getName(), chat.getComponent().getClassName());
        // The person's id travels as the string "10001" under "other", next to the name under
        // "otherName".
        assertEquals("10001", chat.getStringExtra("other"));
        assertEquals("李建国", chat.getStringExtra("otherName"));
    }

    @Test
    public void aPlaceNobodyPostedAtSaysSoAndStopsTheSpinners() {
        NearPeopleListActivity activity = open(10320003L);
        TestCampus.waitFor(() -> "没有附近的人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The toasts are cleared so that the waitFor below cannot be met by the toast from the
        // first load.
        ShadowToast.reset();
        SwipyRefreshLayout refresh = activity.findViewById(R.id.swipyrefreshlayout);
        // The spinner is turned on by hand, so the last assert proves the empty answer turns it
        // off.
        refresh.setRefreshing(true);
        activity.onRefresh(SwipyRefreshLayoutDirection.TOP);
        TestCampus.waitFor(() -> "没有附近的人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refresh.isRefreshing());
    }
}
