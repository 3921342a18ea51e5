/*
 * Exercises NoticeActivity's notice list against the stub server's systemNotices section for a
 * logged-in student: paging by pulls at either end, opening a notice, and the empty case. pull
 * drives the SwipyRefreshLayout the way a swipe would. Each test then waits on the list adapter's
 * count or on the latest toast rather than on timing.
 */
package com.zalmevex.app.nanyang.modules.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(app, "20150101");
    }

    /** As the drawer's "系统通知" row (and a push of type 1) opens it. */
    private NoticeActivity open() {
        return Robolectric.buildActivity(NoticeActivity.class, new Intent(app, NoticeActivity.class)).setup().get();
    }

    /** A pull from the top or the bottom of the list. */
    private static void pull(NoticeActivity activity, SwipyRefreshLayoutDirection direction) {
        // setRefreshing(true) comes first so the test can later see the activity switch the
        // spinner off. The listener is read from the private field mListener through reflection
        // and called with the direction.
        SwipyRefreshLayout refresh = activity.findViewById(R.id.refresh_view);
        refresh.setRefreshing(true);
        ((SwipyRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh(direction);
    }

    @Test
    public void noticesPageByTenNewestFirstAndOpenAsAWebPage() {
        NoticeActivity activity = open();
        ListView list = activity.findViewById(R.id.listView);
        // The first page holds ten rows. The screen texts start with the title 系统通知, then the
        // newest notice's title and its time.
        TestCampus.waitFor(() -> list.getAdapter().getCount() == 10);
        List<String> texts = TestCampus.screenTexts(activity);
        assertEquals(texts.toString(), "系统通知", texts.get(0));
        assertEquals("寒假期间服务安排", texts.get(1));
        assertEquals("2017-12-14 08:00", texts.get(2));

        // A bottom pull appends the next page, giving 12 rows in all, so the stub holds two
        // notices past the first page. A second bottom pull finds none, shows 已无更多数据! and leaves
        // the count at 12.
        pull(activity, SwipyRefreshLayoutDirection.BOTTOM);
        TestCampus.waitFor(() -> list.getAdapter().getCount() == 12);
        // Called for its layout pass, as MainScreen.row does; the returned texts are not used.
        TestCampus.screenTexts(activity);
        assertFalse(((SwipyRefreshLayout) activity.findViewById(R.id.refresh_view)).isRefreshing());
        pull(activity, SwipyRefreshLayoutDirection.BOTTOM);
        TestCampus.waitFor(() -> "已无更多数据!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getCount());
        // A top pull reloads from the first page and replaces the rows instead of adding to them,
        // so the count drops back to 10.
        pull(activity, SwipyRefreshLayoutDirection.TOP);
        TestCampus.waitFor(() -> list.getAdapter().getCount() == 10);

        // The row at position 1 opens WebActivity titled 详情, with a detail link ending in id=11.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("详情", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("linkUrl"), web.getStringExtra("linkUrl").endsWith("/eas/service/notify!detail?id=11"));
    }

    @Test
    public void noNoticesAtAllIsToldAsNoData() {
        // An empty list in the served section gives the 暂无数据 toast and an adapter with zero rows.
        TestCampus.start().section("systemNotices").add("list", new JsonArray());
        NoticeActivity activity = open();
        TestCampus.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
