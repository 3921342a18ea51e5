/*
 * Loads the signed-in user's posts and checks, in one test, the bound rows, the tap that opens a
 * post's details and the end of paging.
 */
package com.zalmevex.school.map.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My posts, opened as the drawer's relativeLayout3 opens them. */
@RunWith(RobolectricTestRunner.class)
public class MyDynamicsActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
    }

    @Test
    public void myPostsShowNewestFirstWithTheirPlaceAndOpenTheirDetails() {
        MyDynamicsActivity activity = Robolectric.buildActivity(MyDynamicsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDynamicsActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // The wait covers the asynchronous load of both posts. Row 0 is the newer one.
        TestCampus.waitFor(() -> list.getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("教学楼", ((TextView) newest.findViewById(R.id.name)).getText().toString());
        assertEquals("教学楼一楼饮水机没热水了", ((TextView) newest.findViewById(R.id.message)).getText().toString());
        // The view count is rendered as one string together with its label and unit.
        assertEquals("浏览:7次", ((TextView) newest.findViewById(R.id.see_numbers)).getText().toString());
        assertEquals("图书馆", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText().toString());

        // A null view is passed. The click at position 1 must start the details screen with that
        // post's id, 8, as a string extra.
        list.performItemClick(null, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("8", details.getStringExtra("id"));
        // Calls the refresh callback directly with BOTTOM. With both posts already shown, the next
        // page is empty, so only a toast appears.
        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
    }
}
