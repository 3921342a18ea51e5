/*
 * Logs in and opens the library's info sheet through SchoolMapTests.openLibrarySheet, then checks
 * each page behind its three tabs through the ViewPager. Tab 0's page is the feed: it pages on
 * reaching its end, and a row opens the post with its view count. From the expanded sheet a post
 * can be sent, and the feed then reloads with that post on top. Tab 2's activities page starts
 * with the sheet's rows and adds one more page on a pull. Tab 1's nearby page lists courses,
 * facilities and people and opens a chat and the full course list; its course rows keep their term
 * through a parcel.
 */
package com.zalmevex.school.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.map.VectorMapActivity;
import com.zalmevex.mapbox.MapTests;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;
import com.zalmevex.school.map.SchoolMapTests;
import com.zalmevex.school.map.activity.ChatInterfaceActivity;
import com.zalmevex.school.map.activity.MessageDetailsActivity;
import com.zalmevex.school.map.activity.NearCourseListActivity;
import com.zalmevex.school.map.activity.PutInteractionActivity;
import com.zalmevex.school.map.bean.DynamicActivitiesListBean;
import com.zalmevex.school.map.bean.NearCourseBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The library's info sheet (opened as the menu's module "71" opens the indoor map) and its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MessageInteractionFragmentTest {
    private VectorMapActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
        activity = SchoolMapTests.openLibrarySheet();
        pager = activity.findViewById(R.id.viewPager);
    }

    /**
     * Asks the pager's adapter for the fragment at that position and returns its view, which is
     * null for a fragment whose view is not made yet.
     */
    private View page(int position) {
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /**
     * The feed and the activities page both hold DynamicActivitiesListBean rows, so one cast
     * serves both.
     */
    private static DynamicActivitiesListBean row(ListView list, int position) {
        return (DynamicActivitiesListBean) list.getAdapter().getItem(position);
    }

    @Test
    public void eachTabShowsItsOwnPageAndTheArrowRoutesToTheBuilding() {
        GridView tabs = activity.findViewById(R.id.model_list_view);
        assertEquals(3, tabs.getAdapter().getCount());
        // Position 1 is the second tab; the id argument is passed as 1 too.
        tabs.performItemClick(tabs.getChildAt(1), 1, 1);
        TestCampus.screenTexts(activity);
        assertEquals("周边", ((TextView) tabs.getChildAt(1).findViewById(R.id.item_name)).getText().toString());
        // Only the selected tab shows its bottom line: index 1 is visible and index 0 is gone.
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.bottom_line).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(0).findViewById(R.id.bottom_line).getVisibility());
        assertEquals(1, pager.getCurrentItem());
        // Page 1 is the nearby fragment and page 2 the activities fragment; page 0 is the feed
        // used by the next tests.
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof MapNearByFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof MapActivitiesFragment);
        // Only the shape of the distance is fixed (digits, a point, one to four decimals, "m"),
        // since its value depends on the phone's position.
        assertTrue(((TextView) activity.findViewById(R.id.distance)).getText().toString().matches("\\d+\\.\\d{1,4}m"));

        activity.findViewById(R.id.view7).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationOptionsActivity.class.getName(), route.getComponent().getClassName());
        LocationBean end = new LocationBean(32.97401813539763, 112.54346140832968);
        end.setName("图书馆");
        // assertEquals compares with LocationBean's equals, so the coordinates and the name 图书馆
        // both have to match the intent's end location.
        assertEquals(end, ((NavigationBean) route.getSerializableExtra("NavigationBean")).getEndLocation());
        assertEquals("1032", ((LoadMapConfig) route.getSerializableExtra("load_map_config")).getMapId());
    }

    @Test
    public void theFeedShowsItsNextPageAtTheEndAndARowOpensThePostCountingTheView() {
        ListView list = page(0).findViewById(R.id.listView);
        // The first page of the feed is ten rows, polled for because it loads after the sheet
        // opens.
        MapTests.waitFor(() -> list.getCount() == 10);
        assertEquals("周婷", row(list, 0).getUsername());
        list.setSelection(9);
        // Selecting row 9, the last of the first page, brings on the next page, which holds two
        // rows: 10 + 2 = 12.
        MapTests.waitFor(() -> TestCampus.screenTexts(activity) != null && list.getCount() == 12);
        MapTests.run(300);
        // After MapTests.run(300) the count is still 12, so reaching the end once loads no more
        // than that one page.
        assertEquals(12, list.getCount());
        assertEquals("一楼新开了自助借还机，还书不用排队了", row(list, 11).getContent());

        // The item click gets a null view and position 0; the feed's listener opens the post from
        // position 0 alone.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The post's id goes as the string "21" under "id".
        assertEquals("21", open.getStringExtra("id"));
        // The details screen is built from the very intent the feed started, so it sees the same
        // extras.
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, open).setup().get();
        // The view count "浏览:9次" arrives with the details load, so it is polled for; the content
        // check after it then needs no wait.
        TestCampus.waitFor(() -> TestCampus.screenTexts(details).contains("浏览:9次"));
        assertTrue(TestCampus.screenTexts(details).contains("打印复印点新增了彩色打印"));
    }

    @Test
    public void theExpandedSheetsButtonPostsAndTheFeedReloadsWithThePostOnTop() {
        ListView list = page(0).findViewById(R.id.listView);
        View send = page(0).findViewById(R.id.send_button);
        MapTests.waitFor(() -> list.getCount() == 10);
        // While the sheet is collapsed the send button is gone, and it only shows after the sheet
        // is set to STATE_EXPANDED.
        assertEquals(View.GONE, send.getVisibility());
        BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        MapTests.waitFor(() -> send.getVisibility() == View.VISIBLE);

        send.performClick();
        // The button starts the post screen for a result, so the intent is taken from the
        // for-result queue.
        ShadowActivity.IntentForResult put = shadowOf(activity).getNextStartedActivityForResult();
        // The post is tied to the library's polygon, 10320001.
        assertEquals(10320001L, put.intent.getLongExtra("polygonid", 0));
        PutInteractionActivity post = Robolectric.buildActivity(PutInteractionActivity.class, put.intent).setup().get();
        // The post screen's notice dialog has to be dismissed first, as in
        // PutInteractionActivityTest.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick();
        ((EditText) post.findViewById(R.id.message)).setText("三楼东侧的插座坏了");
        post.findViewById(R.id.put).performClick();
        // A successful post finishes the post screen; the "发送成功" toast is checked after that.
        TestCampus.waitFor(post::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // The result is handed back as RESULT_CANCELED with no data, and the feed still reloads,
        // so the reload does not depend on the result code.
        shadowOf(activity).receiveResult(put.intent, Activity.RESULT_CANCELED, null);
        MapTests.waitFor(() -> "三楼东侧的插座坏了".equals(row(list, 0).getContent()));
        assertEquals("张晓明", row(list, 0).getUsername());
        // The new row is on top with the logged-in user's name and a view count of zero.
        assertEquals(0, row(list, 0).getClicks());
    }

    @Test
    public void theActivitiesPageStartsWithTheSheetsRowsAndAPullAddsTheNextPage() {
        MapActivitiesFragment activities = (MapActivitiesFragment) pager.getAdapter().instantiateItem(pager, 2);
        ListView list = activities.getView().findViewById(R.id.listView);
        SwipeRefreshLayout refresh = activities.getView().findViewById(R.id.swipyrefreshlayout);
        // No wait here: the activities page shows the sheet's three rows as soon as its view
        // exists.
        assertEquals(3, list.getCount());
        assertEquals("图书馆志愿者招募，报名到一楼服务台", row(list, 0).getContent());

        refresh.setRefreshing(true);
        // This page uses the support SwipeRefreshLayout, whose onRefresh takes no direction, and a
        // pull there adds the next page rather than reloading.
        activities.onRefresh();
        // Only "more than 3" is fixed; the new last row is the one checked.
        MapTests.waitFor(() -> list.getCount() > 3);
        assertEquals("图书馆读书月启动仪式，4月23日上午九点一楼大厅", row(list, list.getCount() - 1).getContent());
        assertFalse(refresh.isRefreshing());
        activities.onRefresh();
        // A second pull finds no page left and toasts at once, without a wait.
        assertEquals("无下一页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNearbyPageListsCoursesFacilitiesAndPeopleAndOpensChatsAndFullLists() {
        MapNearByFragment nearby = (MapNearByFragment) pager.getAdapter().instantiateItem(pager, 1);
        ListView courses = nearby.getView().findViewById(R.id.near_course);
        // A null convertView makes the adapter inflate a fresh row for position 0.
        View course = courses.getAdapter().getView(0, null, courses);
        assertEquals("文献检索", ((TextView) course.findViewById(R.id.name)).getText().toString());
        assertEquals("1-16周", ((TextView) course.findViewById(R.id.term)).getText().toString());
        GridView facilities = nearby.getView().findViewById(R.id.near_facilities);
        assertEquals(3, facilities.getAdapter().getCount());
        // A facility item's toString is the facility's name.
        assertEquals("自助借还机", facilities.getAdapter().getItem(0).toString());
        ListView people = nearby.getView().findViewById(R.id.near_people);
        View woman = people.getAdapter().getView(0, null, people);
        View man = people.getAdapter().getView(1, null, people);
        assertEquals("周婷", ((TextView) woman.findViewById(R.id.name)).getText().toString());
        // The sex text is colored by the person: #f79494 for the woman in row 0 and #55abe3 for
        // the man in row 1.
        assertEquals(Color.parseColor("#f79494"), ((TextView) woman.findViewById(R.id.sex)).getCurrentTextColor());
        assertEquals(Color.parseColor("#55abe3"), ((TextView) man.findViewById(R.id.sex)).getCurrentTextColor());

        woman.findViewById(R.id.rl).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatInterfaceActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the person's user code as "other" and the name as "otherName".
        assertEquals("20150109", chat.getStringExtra("other"));
        assertEquals("周婷", chat.getStringExtra("otherName"));
        nearby.getView().findViewById(R.id.see_more_course).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(NearCourseListActivity.class.getName(), more.getComponent().getClassName());
        // The full course list opens with the sheet's polygon id, the one
        // NearCourseListActivityTest passes by hand.
        assertEquals(10320001L, more.getLongExtra("polygonid", 0));

        // the sheet's arguments go through a parcel when the screen is rebuilt: the term goes with them
        ArrayList<NearCourseBean> list = nearby.getArguments().getParcelableArrayList("nearby");
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(list);
        // Rewinding to 0 makes createTypedArrayList read the rows from the start; without it, the
        // read would begin after what was just written.
        parcel.setDataPosition(0);
        // The term is read back through getSemaster, so NearCourseBean's parcel code must write
        // that field and read it back.
        assertEquals("1-16周", parcel.createTypedArrayList(NearCourseBean.CREATOR).get(0).getSemaster());
    }
}
