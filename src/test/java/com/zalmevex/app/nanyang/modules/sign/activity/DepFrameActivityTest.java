/*
 * Tests the recipient picker and its search screen. The picker opens with student and teacher
 * trees in tabs, counts picked people in a bottom text, and returns both trees as JSON when
 * confirmed. The tests check several rules: picking a college picks its classes without counting
 * them twice; search results join the trees when returned; paging in search starts over on a new
 * keyword; back walks up a tree before it closes the screen; and the count survives a recreate.
 * Every test logs in as user 10001 after a reset, and most wait until both tabs' lists have rows
 * before acting.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DepFrameActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "10001");
    }

    /** As StartSignActivity opens it for custom recipients (no extras). */
    private static DepFrameActivity open(Intent intent) {
        DepFrameActivity activity = Robolectric.buildActivity(DepFrameActivity.class, intent).setup().get();
        // Waits until both tabs have loaded rows, so tests can tap either tab right away.
        TestCampus.waitFor(() -> list(activity, 0).getCount() > 0 && list(activity, 1).getCount() > 0);
        return activity;
    }

    private static ListView list(DepFrameActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.vp_content);
        // Reads the page fragment's view from the pager adapter; a page that has not been created
        // yet has no view.
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        // Returns null for a page whose view does not exist yet, so callers can poll until the tab
        // has been shown.
        return page == null ? null : page.findViewById(R.id.listView);
    }

    /** Lays the screen out and taps the check box of a row of the current tab's list. */
    private static void check(DepFrameActivity activity, int tab, int row) {
        TestCampus.screenTexts(activity);
        // The row index counts laid-out children, not adapter positions.
        ViewGroup item = (ViewGroup) list(activity, tab).getChildAt(row);
        item.findViewById(R.id.checkBox).performClick();
        TestCampus.idle(0);
    }

    private static String bottomText(DepFrameActivity activity) {
        return ((TextView) activity.findViewById(R.id.bottom_text)).getText().toString();
    }

    /** The "确定" the screen adds to the toolbar. */
    private static View confirm(DepFrameActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        // Finds the toolbar item by its text; found.get(0) throws if the toolbar has no such view.
        activity.getToolbar().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void pickingDepartmentsAndPeopleCountsThemAndReturnsTheTrees() {
        DepFrameActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), DepFrameActivity.class));
        assertEquals("提醒", activity.getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tl_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("学生", tabs.getTabAt(0).getText().toString());
        assertTrue(TestCampus.screenTexts(activity).contains("计算机与信息工程学院(14)"));

        confirm(activity).performClick();
        // Confirming with nobody picked is refused with a toast, and no result is set.
        assertEquals("请选择提交对象", ShadowToast.getTextOfLatestToast());

        check(activity, 0, 1); // 文学院
        // 文学院 holds 2 people, so checking it counts 2.
        assertEquals("已选2人", bottomText(activity));
        // the classes of a checked college come checked, and count once with it
        ListView students = list(activity, 0);
        // Tapping the row, not its box, opens the college's classes.
        shadowOf(students).performItemClick(1);
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains("汉语言文学1602班(2)"));
        assertTrue(((CheckBox) students.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        // The class arrives already checked and the count stays 2, because the college already
        // counts its members.
        assertEquals("已选2人", bottomText(activity));
        // Back returns to the college list; students still refers to the same ListView, which now
        // shows colleges again.
        activity.onBackPressed();

        // down to a class: tapping a student row checks that student
        shadowOf(students).performItemClick(0);
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains("软件工程1501班(12)"));
        shadowOf(students).performItemClick(0);
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains("张晓明"));
        shadowOf(students).performItemClick(0);
        // Computer college, then class 软件工程1501班, then student 张晓明; tapping a student row checks
        // that student, so 2 + 1 = 3.
        assertEquals("已选3人", bottomText(activity));

        tabs.getTabAt(1).select();
        TestCampus.idle(0);
        check(activity, 1, 1); // 教务处
        // 教务处 on the teacher tab adds 2 more people, giving 5.
        assertEquals("已选5人", bottomText(activity));

        confirm(activity).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(DepFrameActivity.BACK_MAP_DATA, shadow.getResultCode());
        // Each tab comes back as its whole tree in JSON, with isCheck on every node that was
        // picked.
        JsonObject teacher = new JsonParser().parse(shadow.getResultIntent().getStringExtra("teacher")).getAsJsonObject();
        JsonObject office = teacher.getAsJsonArray("child").get(1).getAsJsonObject();
        assertEquals("教务处", office.get("name").getAsString());
        assertTrue(office.get("isCheck").getAsBoolean());
        JsonObject student = new JsonParser().parse(shadow.getResultIntent().getStringExtra("student")).getAsJsonObject();
        // Child 1 of the student tree is 文学院, the college checked above.
        assertTrue(student.getAsJsonArray("child").get(1).getAsJsonObject().get("isCheck").getAsBoolean());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchedClassesAndPeopleJoinTheTabTrees() {
        DepFrameActivity frame = open(new Intent(RuntimeEnvironment.getApplication(), DepFrameActivity.class));
        // Tapping the search field opens the search screen for a result.
        frame.findViewById(R.id.editText).performClick();
        TestCampus.idle(0);
        ShadowActivity.IntentForResult started = shadowOf(frame).getNextStartedActivityForResult();
        DepSearchActivity search = Robolectric.buildActivity(DepSearchActivity.class, started.intent).setup().get();
        ListView rows = search.findViewById(R.id.listView);
        View sheet = search.findViewById(R.id.bottom_sheet);

        search(search, "软件");
        TestCampus.waitFor(() -> rows.getCount() == 1);
        assertTrue(TestCampus.screenTexts(search).contains("计算机与信息工程学院软件工程1501班"));
        // a class row is not drawn checked before it is picked
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        shadowOf(rows).performItemClick(0);
        TestCampus.screenTexts(search);
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        // Picking a row shows the bottom sheet of picked items.
        assertNotEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(sheet).getState());

        search(search, "王");
        TestCampus.waitFor(() -> rows.getCount() == 3);
        shadowOf(rows).performItemClick(1); // 王丽
        shadowOf(rows).performItemClick(2); // 王强
        search.findViewById(R.id.button).performClick();
        TestCampus.idle(0);
        // The search screen returns result code 1 with its picks.
        assertEquals(1, shadowOf(search).getResultCode());

        // the class counts as a whole (12), 王丽 and 王强 once each
        shadowOf(frame).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("已选14人", bottomText(frame));
    }

    @Test
    public void aNewRecipientSearchStartsAgainFromTheFirstPage() {
        DepSearchActivity search = Robolectric.buildActivity(DepSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepSearchActivity.class)).setup().get();
        ListView rows = search.findViewById(R.id.listView);
        // An empty keyword is refused with a toast before any request is sent.
        search(search, "");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        search(search, "201501");
        // The first page brings 10 rows; a pull from the bottom adds the remaining 2 matches.
        TestCampus.waitFor(() -> rows.getCount() == 10);
        search.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        TestCampus.waitFor(() -> rows.getCount() == 12);

        search(search, "2015");
        // A new keyword starts again at page one and replaces the rows, so the count drops back to
        // 10 instead of adding to the 12.
        TestCampus.waitFor(() -> rows.getCount() == 10);
        TestCampus.idle(200);
        // The count is checked again after idling, so a late page from the earlier keyword cannot
        // have added rows.
        assertEquals(10, rows.getCount());
        assertTrue(TestCampus.screenTexts(search).contains("20150101"));
        search.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The next page now continues the new keyword, so 4 more rows come in and the count
        // reaches 14.
        TestCampus.waitFor(() -> rows.getCount() == 14);
    }

    @Test
    public void backOnTheCustomTabGoesUpItsOwnTree() {
        // as StartNoticeActivity opens it
        DepFrameActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), DepFrameActivity.class)
                .putExtra("isShowStudents", false));
        assertEquals("选择", activity.getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tl_tab);
        assertEquals("自定义", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        // The custom tab's page exists only once the tab has been selected, so list() is null
        // until then.
        TestCampus.waitFor(() -> list(activity, 2) != null && list(activity, 2).getCount() == 1);
        shadowOf(list(activity, 2)).performItemClick(0);
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains("王丽"));

        activity.onBackPressed();
        // The first back goes up the custom tree to its groups and leaves the screen open.
        assertTrue(TestCampus.screenTexts(activity).contains("学生干部(2)"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // At the top of the tree, back closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromADepartmentWithNobodyInItGoesUp() {
        JsonObject empty = new JsonObject();
        empty.addProperty("code", "c03");
        empty.addProperty("name", "体育学院");
        empty.add("children", new JsonArray());
        // A college with an empty children array is appended to the directory before the screen
        // opens, so it becomes the third row after the two existing colleges.
        TestCampus.start().section("directory").getAsJsonArray("1").add(empty);
        DepFrameActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), DepFrameActivity.class));
        ListView students = list(activity, 0);
        shadowOf(students).performItemClick(2);
        // Opening it shows an empty list.
        TestCampus.waitFor(() -> students.getCount() == 0);

        activity.onBackPressed();
        // Back from the empty level still returns to the college list instead of closing.
        assertTrue(TestCampus.screenTexts(activity).contains("文学院(2)"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePickerStillCountsAfterTheScreenTurns() {
        ActivityController<DepFrameActivity> controller = Robolectric.buildActivity(DepFrameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepFrameActivity.class)).setup();
        // Recreating the activity stands in for a rotation; controller.get() then returns the new
        // instance.
        controller.recreate();
        DepFrameActivity activity = controller.get();
        TestCampus.waitFor(() -> list(activity, 0) != null && list(activity, 0).getCount() > 0);

        check(activity, 0, 1); // 文学院
        // After recreation, checking 文学院 still counts 2 and confirm still returns the result.
        assertEquals("已选2人", bottomText(activity));
        confirm(activity).performClick();
        assertEquals(DepFrameActivity.BACK_MAP_DATA, shadowOf(activity).getResultCode());
    }

    private static void search(DepSearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(keyword);
        // The search runs on the button tap, not on text change; idle lets the request start.
        search.findViewById(R.id.search).performClick();
        TestCampus.idle(0);
    }
}
