/*
 * Opens NearCourseListActivity for polygon 10320002 and follows its paging from end to end. The
 * first load gives five rows, and by then the latest dialog is closed. A bottom pull appends the
 * next page to reach seven rows. A further bottom pull, with nothing left, toasts "无下一页" and turns
 * the spinner off. A top pull then starts over at five rows. Each load finishes after the call
 * that asks for it, so counts are polled with TestCampus.waitFor rather than asserted at once.
 */
package com.zalmevex.school.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.school.map.bean.NearCourseBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The courses near the teaching building, opened as the nearby page's "see more" opens it. */
@RunWith(RobolectricTestRunner.class)
public class NearCourseListActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    @Test
    public void coursesComeFiveAPageUntilThereAreNoMoreAndATopPullStartsOver() {
        // The polygon id goes in as a long extra named "polygonid", the key the nearby page's
        // see-more intent also carries; setup() takes the activity through create, start and
        // resume before anything is checked.
        NearCourseListActivity activity = Robolectric.buildActivity(NearCourseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NearCourseListActivity.class).putExtra("polygonid", 10320002L))
                .setup().get();
        ListView list = activity.findViewById(R.id.listView);
        SwipyRefreshLayout refresh = activity.findViewById(R.id.swipyrefreshlayout);
        TestCampus.waitFor(() -> list.getCount() == 5);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A null convertView makes the adapter inflate and bind a fresh row, so the term read here
        // comes from the adapter's own binding, not from a view on screen.
        TextView term = list.getAdapter().getView(0, null, list).findViewById(R.id.term);
        assertEquals("1-16周", term.getText().toString());
        assertEquals("数据结构", ((NearCourseBean) list.getAdapter().getItem(0)).getCoursename());

        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The second page holds two rows: 5 + 2 = 7, and the last of them, index 6, is the course
        // checked next.
        TestCampus.waitFor(() -> list.getCount() == 7);
        assertEquals("线性代数", ((NearCourseBean) list.getAdapter().getItem(6)).getCoursename());
        // The spinner is turned on by hand so that the next check proves a pull with no page left
        // turns it off.
        refresh.setRefreshing(true);
        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // Read without waiting, so this toast must appear within the onRefresh call itself.
        assertEquals("无下一页", ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.isRefreshing());
        activity.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // A top pull replaces the list with the first page, so the count falls from 7 back to 5
        // instead of growing.
        TestCampus.waitFor(() -> list.getCount() == 5);
    }
}
