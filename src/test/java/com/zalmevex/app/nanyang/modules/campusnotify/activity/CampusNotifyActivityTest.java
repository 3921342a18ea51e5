/*
 * Tests the campus notice inbox against the stub server's "notices" section. `open` builds the
 * activity from a plain intent. `waitForRows` keeps laying the screen out so the RecyclerView
 * binds rows and asks for more, until the adapter holds the expected count. `row` reaches a view
 * inside a bound row. Reader 20150101 has 12 notices, paged as 10 then 2, newest first from
 * 12_20150101 down to 1_20150101. The tests cover opening a notice, the end of paging, bulk read,
 * multi-delete, single delete, and an empty inbox for zhuantitu.
 */
package com.zalmevex.app.nanyang.modules.campusnotify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.campusnotify.bean.CampusNotifyBean;
import com.zalmevex.app.nanyang.modules.web.WebActivity;
import com.zalmevex.school.map.utils.DESUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CampusNotifyActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(app, "20150101");
    }

    /** Opens the inbox as the menu (module "83") does; push type "2" adds CLEAR_TOP and SINGLE_TOP. */
    private CampusNotifyActivity open() {
        return Robolectric.buildActivity(CampusNotifyActivity.class, new Intent(app, CampusNotifyActivity.class)).setup().get();
    }

    /** Lays the screen out (so the list binds its rows and asks for more) until the list holds that many notices. */
    private static List<CampusNotifyBean> waitForRows(CampusNotifyActivity activity, int count) {
        TestCampus.waitFor(() -> {
            // Only the layout side effect of screenTexts is wanted here; binding rows near the end
            // is what triggers the next page.
            TestCampus.screenTexts(activity);
            // The adapter is null until the first page arrives, hence the null check.
            return activity.adapter != null && activity.adapter.getData().size() == count;
        });
        return activity.adapter.getData();
    }

    private static View row(CampusNotifyActivity activity, int position, int id) {
        // Laying out first matters because findViewHolderForAdapterPosition returns null for a
        // position that is not bound.
        TestCampus.screenTexts(activity);
        return activity.rvList.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void tap(View view) {
        view.performClick();
        TestCampus.idle(0);
    }

    /**
     * Keeps adapter order, so index 0 is the top row.
     */
    private static List<String> ids(List<CampusNotifyBean> notices) {
        List<String> ids = new ArrayList<>();
        for (CampusNotifyBean notice : notices) {
            ids.add(notice.getMessageid());
        }
        return ids;
    }

    @Test
    public void openingANoticeShowsItsPageAndMarksItRead() {
        CampusNotifyActivity activity = open();
        List<CampusNotifyBean> notices = waitForRows(activity, 12);
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("校园通知") && texts.contains("管理"));
        // The first text after "管理" is read as the top notice's title, so this relies on
        // screenTexts returning texts in screen order.
        assertEquals("英语四六级考试考场安排", texts.get(texts.indexOf("管理") + 1));
        assertEquals(0, notices.get(0).getReadflag());
        assertEquals(R.mipmap.tzs, shadowOf(row(activity, 0, R.id.imageView).getBackground()).getCreatedFromResId());

        tap(row(activity, 0, R.id.content));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("通知详情", page.getStringExtra("title"));
        // The expected link embeds the notice id and the user code run through the same
        // DESUtil.encryptDES the app uses.
        assertEquals("http://mob.campus.example/eas/nanyang/detail1.html?id=12_20150101&uid=" + DESUtil.encryptDES("20150101"),
                page.getStringExtra("linkUrl"));
        assertEquals(R.mipmap.tz, shadowOf(row(activity, 0, R.id.imageView).getBackground()).getCreatedFromResId());
        // Marking as read reaches the server after the tap, so the test polls the server's read
        // list for the id.
        TestCampus.waitFor(() -> TestCampus.start().section("notices").getAsJsonArray("read").toString().contains("12_20150101"));

        // Position 9 is still within the rows laid out by row's screenTexts call.
        tap(row(activity, 9, R.id.content));
        assertEquals("零报告", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void theInboxPagesTenAtATimeUntilTheLastPage() {
        CampusNotifyActivity activity = open();
        // Seeing 10 first proves the first page is a full page of ten before the second page adds
        // the last two.
        TestCampus.waitFor(() -> activity.adapter != null && activity.adapter.getData().size() == 10);
        List<CampusNotifyBean> notices = waitForRows(activity, 12);
        assertEquals("12_20150101", notices.get(0).getMessageid());
        assertEquals("1_20150101", notices.get(11).getMessageid());
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains("没有更多数据"));
        // Idling 300 ms after the end text and recounting shows that the end row triggers no
        // further load that would duplicate rows.
        TestCampus.idle(300);
        assertEquals(12, waitForRows(activity, 12).size());
    }

    @Test
    public void bulkReadAndDeleteReloadThePagesAfresh() {
        CampusNotifyActivity activity = open();
        waitForRows(activity, 12);
        // textView switches to manage mode, which shows topLayout.
        tap(activity.textView);
        assertEquals(View.VISIBLE, activity.topLayout.getVisibility());
        tap(activity.deleteBtn);
        // Delete with nothing selected is refused with a toast.
        assertEquals("请选择您操作的对象", ShadowToast.getTextOfLatestToast());

        // checkBox1 selects every row, so the read that follows covers all 12 notices.
        tap(activity.checkBox1);
        tap(activity.readBtn);
        // A bulk action reloads from page 1, so the count first drops to 10, and waitForRows then
        // pages back to 12.
        TestCampus.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && activity.adapter.getData().size() == 10);
        List<CampusNotifyBean> notices = waitForRows(activity, 12);
        for (CampusNotifyBean notice : notices) {
            assertEquals(1, notice.getReadflag());
        }

        tap(row(activity, 0, R.id.checkBox));
        tap(row(activity, 1, R.id.checkBox));
        tap(activity.deleteBtn);
        // Deleting rows 0 and 1 (12_ and 11_) leaves 10_ on top after the reload to 10 rows.
        TestCampus.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && activity.adapter.getData().size() == 10
                && activity.adapter.getData().get(0).getMessageid().equals("10_20150101"));

        // Resetting clears the previous "操作成功", so the wait below only passes on a new toast.
        ShadowToast.reset();
        tap(row(activity, 0, R.id.right));
        TestCampus.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9_20150101", ids(activity.adapter.getData()).get(0));
        // A single delete through the row's right view leaves 9 rows, one fewer than the 10 shown,
        // with 9_ on top, so the row is dropped without a page reload.
        assertEquals(9, activity.adapter.getData().size());
    }

    @Test
    public void anEmptyInboxSaysSoAndHasNothingToManage() {
        // This login replaces setUp's, and zhuantitu has no notices.
        TestCampus.loginAs(app, "zhuantitu");
        CampusNotifyActivity activity = open();
        TestCampus.waitFor(() -> "暂无通知记录".equals(ShadowToast.getTextOfLatestToast()));
        tap(activity.textView);
        assertEquals("暂无可供管理的通知列表", ShadowToast.getTextOfLatestToast());
        // With nothing to manage, the management bar stays hidden.
        assertEquals(View.GONE, activity.topLayout.getVisibility());
    }
}
