/*
 * Checks the private letter list: one row per person with the last letter, its time and an unread
 * badge, paging by pulls, and a reload on return. setUp keeps the ActivityController so a test can
 * pause and resume the activity later, and it waits for the first page of ten rows. row binds a
 * position straight through the adapter, optionally into a recycled view, to check that binding
 * resets the badge. One test makes the letters endpoint fail, then registers SchoolMapApi on the
 * same server again to restore its routes.
 */
package com.zalmevex.school.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.school.map.SchoolMapTests;
import com.zalmevex.school.map.bean.PrivateLetterContext;
import com.zalmevex.school.map.view.RoundNumber;
import com.zalmevex.stubs.server.CampusServer;
import com.zalmevex.stubs.server.Reply;
import com.zalmevex.stubs.server.SchoolMapApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My private letters, opened as the drawer's relativeLayout2 opens them. */
@RunWith(RobolectricTestRunner.class)
public class MyPrivateletterActivityTest {
    /**
     * Kept so a test can drive the lifecycle after setup, as when returning from a chat.
     */
    private ActivityController<MyPrivateletterActivity> controller;
    private MyPrivateletterActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
        controller = Robolectric.buildActivity(MyPrivateletterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPrivateletterActivity.class)).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.list);
        // The first page holds ten people, and every test starts from there.
        TestCampus.waitFor(() -> list.getAdapter() != null && list.getCount() == 10);
    }

    private View row(int position, View recycled) {
        return list.getAdapter().getView(position, recycled, list);
    }

    @Test
    public void eachPersonShowsTheLastLetterAndUnreadCountAndADraggedBadgeGoesAway() {
        View wang = row(0, null);
        assertEquals("王丽", ((TextView) wang.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("记得带学生证，进馆要刷卡", ((TextView) wang.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("2024-05-08 11:40", ((TextView) wang.findViewById(R.id.tv_date)).getText().toString());
        // The badge shows the unread count as text.
        assertEquals("2", ((RoundNumber) wang.findViewById(R.id.unread_message)).getMessage());
        View read = row(2, null);
        assertEquals("李建国", ((TextView) read.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, read.findViewById(R.id.unread_message).getVisibility());
        // Rebinds the read row's view for a person with unread letters. The badge that was hidden
        // for the read row must show again.
        View recycled = row(1, read);
        assertEquals("李娜", ((TextView) recycled.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.unread_message).getVisibility());

        TestCampus.screenTexts(activity);
        RoundNumber badge = list.getChildAt(0).findViewById(R.id.unread_message);
        View circle = activity.findViewById(R.id.circle);
        long t = SystemClock.uptimeMillis();
        // Pressing the badge shows the drag circle and hides the badge in place.
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, circle.getVisibility());
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // Dragging the badge far away, to 400,600, and releasing it there dismisses it: both the
        // circle and the badge end GONE.
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 600, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 600, 0));
        assertEquals(View.GONE, circle.getVisibility());
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void theNextPageJoinsTheListAndItsRowsOpenTheirOwnChats() {
        SwipyRefreshLayout refresh = activity.findViewById(R.id.swipyrefreshlayout);
        // A bottom pull adds the second page, two more people, taking the count from 10 to 12, and
        // stops the spinner.
        SchoolMapTests.pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        TestCampus.waitFor(() -> list.getCount() == 12);
        assertFalse(refresh.isRefreshing());
        // The last row of the added page opens a chat with that row's user code and name as
        // extras.
        list.performItemClick(null, 11, 11);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatInterfaceActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("zhuantitu", chat.getStringExtra("other"));
        assertEquals("专题图", chat.getStringExtra("otherName"));

        SchoolMapTests.pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        // A third page is empty, so a toast appears and the spinner still stops.
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.isRefreshing());
        SchoolMapTests.pull(refresh, SwipyRefreshLayoutDirection.TOP);
        // A top pull reloads from the first page, so the list falls back to ten rows.
        TestCampus.waitFor(() -> list.getCount() == 10 && !refresh.isRefreshing());
    }

    @Test
    public void aNextPageThatFailedComesWithTheNextPull() {
        CampusServer server = TestCampus.start();
        SwipyRefreshLayout refresh = activity.findViewById(R.id.swipyrefreshlayout);
        // Every request to this path now answers 503 until the normal routes are registered again.
        server.route("/eas/service/message!dynamic", r -> Reply.text(503, "维护中"));
        SchoolMapTests.pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        TestCampus.waitFor(() -> !refresh.isRefreshing());
        assertEquals("数据请求失败", ShadowToast.getTextOfLatestToast());
        // Restores the normal routes. The next bottom pull must fetch the page that failed, giving
        // 12, so the failed pull did not move the page forward.
        new SchoolMapApi().register(server);
        SchoolMapTests.pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        TestCampus.waitFor(() -> !refresh.isRefreshing());
        assertEquals(12, list.getCount());
    }

    @Test
    public void comingBackFromAChatShowsTheFirstPageWithItsLettersRead() {
        SchoolMapTests.pull(activity.findViewById(R.id.swipyrefreshlayout), SwipyRefreshLayoutDirection.BOTTOM);
        TestCampus.waitFor(() -> list.getCount() == 12);
        list.performItemClick(null, 0, 0);
        ChatInterfaceActivity chat = Robolectric.buildActivity(ChatInterfaceActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestCampus.waitFor(() -> TestCampus.screenTexts(chat).contains("记得带学生证，进馆要刷卡"));

        // Pause then resume stands for coming back from the chat. On resume the list reloads its
        // first page, so the count falls back to ten and row 0 reports zero unread.
        controller.pause().resume();
        TestCampus.waitFor(() -> list.getCount() == 10
                && "0".equals(((PrivateLetterContext) list.getAdapter().getItem(0)).getUnread()));
        // With zero unread, the badge is GONE.
        assertEquals(View.GONE, row(0, null).findViewById(R.id.unread_message).getVisibility());
    }
}
