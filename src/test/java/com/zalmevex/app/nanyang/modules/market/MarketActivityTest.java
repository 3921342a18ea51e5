/*
 * Exercises the campus market screens against the TestCampus fixture. It covers the category tabs
 * and paged lists, search through SearchActivity, likes, an item's page, and posting a new item.
 * Each test starts from a reset fixture with user "20150101" logged in and one MarketActivity set
 * up through a kept ActivityController. Tests can therefore stop and restart that activity to
 * mimic leaving and returning. Started screens are not run by themselves: a test reads the next
 * started Intent from the shadow, builds that activity itself, and hands results back with
 * receiveResult where the flow expects one.
 */
package com.zalmevex.app.nanyang.modules.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.community.Ui;
import com.zalmevex.app.nanyang.modules.menu.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {
    /**
     * Kept so tests can drive pause, stop, restart and resume on the same MarketActivity instance
     * that market points to.
     */
    private ActivityController<MarketActivity> controller;
    private MarketActivity market;

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
        // the menu opens module "73" with a plain Intent
        controller = Robolectric.buildActivity(MarketActivity.class).setup();
        market = controller.get();
    }

    /** The list of a tab (0 is 全部). */
    private RecyclerView list(int tab) {
        ViewPager pager = market.findViewById(R.id.view_pager);
        TestCampus.waitFor(() -> pager.getAdapter() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recycler_view);
    }

    private void confirmDialog() {
        // Presses the positive button of the most recently shown AlertDialog. Callers use it right
        // after an action that asks for confirmation.
        Ui.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void tabsListTheItemsOfEachCategoryPageByPage() {
        TabLayout tabs = market.findViewById(R.id.tab_layout);
        // The categories arrive asynchronously, so the test waits for all 4 tabs. Tab 0 is "全部"
        // and tab 1 holds the first category.
        TestCampus.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("数码", tabs.getTabAt(1).getText());
        RecyclerView all = list(0);
        // The keyboard row is kept, because clicking it later opens the item's page.
        View keyboard = Ui.row(market, all, "机械键盘");
        List<String> texts = Ui.texts(market, keyboard);
        assertTrue(texts.toString(), texts.contains("¥150"));
        assertTrue(texts.toString(), texts.contains("张晓明"));
        Ui.row(market, all, "高等数学教材");
        // Once the later textbook row has been reached, the list must show its end-of-data text
        // "没有更多数据".
        Ui.waitForText(market, "没有更多数据");

        // The phone icon first asks for confirmation. After confirming, this item's number is
        // rejected with the toast "无效的电话号码".
        Ui.click(Ui.row(market, all, "蓝牙耳机").findViewById(R.id.phone_img1));
        confirmDialog();
        assertEquals("无效的电话号码", ShadowToast.getTextOfLatestToast());

        // back from an item's page, the list starts again at page 1
        Ui.click(keyboard);
        // Opening an item starts an activity with the int extra "id", which is 7 for the keyboard.
        // The 0 default would show up if the extra were missing.
        assertEquals(7, shadowOf(market).getNextStartedActivity().getIntExtra("id", 0));
        controller.pause().stop();
        controller.restart().resume();
        // After stop and restart, the list reloads from page 1. The expected count of 5 + 1 is
        // five items and one more adapter row.
        TestCampus.waitFor(() -> all.getAdapter().getItemCount() == 5 + 1);
        assertTrue(Ui.texts(market, all).contains("机械键盘"));

        // Selecting tab 1 ("数码") shows only that category: the laptop and earbuds are listed and
        // the desk lamp is not.
        tabs.getTabAt(1).select();
        RecyclerView digital = list(1);
        Ui.row(market, digital, "二手笔记本电脑");
        texts = Ui.texts(market, digital);
        assertTrue(texts.toString(), texts.contains("蓝牙耳机"));
        assertFalse(texts.toString(), texts.contains("护眼台灯"));
    }

    /** The tabs kept from the last visit give way to the categories as they are now. */
    @Test
    public void aRenamedCategoryReplacesItsTabFromTheLastVisit() {
        TabLayout tabs = market.findViewById(R.id.tab_layout);
        TestCampus.waitFor(() -> tabs.getTabCount() == 4);
        // Renames category 0 in the fixture's "market" section. A freshly built MarketActivity
        // must then show "电子产品" on tab 1 and still have 4 tabs.
        TestCampus.start().section("market").getAsJsonArray("categories").get(0).getAsJsonObject().addProperty("name", "电子产品");
        MarketActivity again = Robolectric.buildActivity(MarketActivity.class).setup().get();
        TestCampus.waitFor(() -> TestCampus.screenTexts(again).contains("电子产品"));
        TabLayout now = again.findViewById(R.id.tab_layout);
        assertEquals(4, now.getTabCount());
        assertEquals("电子产品", now.getTabAt(1).getText());
    }

    @Test
    public void aSearchNarrowsTheListsUntilTheKeywordIsCleared() {
        RecyclerView all = list(0);
        Ui.row(market, all, "护眼台灯");
        // Tapping the search hint starts SearchActivity for a result with request code 100. The
        // test builds that activity from the Intent, types the keyword and taps search, and
        // searching must finish it.
        Ui.tap(market, "请输入搜索关键字");
        ShadowActivity.IntentForResult started = shadowOf(market).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("键盘");
        Ui.tap(search, "搜索");
        assertTrue(search.isFinishing());
        // Hands SearchActivity's own result code and Intent back to the market as the reply to the
        // original request.
        shadowOf(market).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        assertEquals("键盘", ((TextView) market.findViewById(R.id.txt_key_string)).getText().toString());
        // The keyword shows in the header, and the lamp drops out of the list once it reloads.
        // Clearing the keyword hides the delete icon and brings the lamp back.
        TestCampus.waitFor(() -> !Ui.texts(market, all).contains("护眼台灯"));
        assertTrue(Ui.texts(market, all).contains("机械键盘"));

        Ui.click(market.findViewById(R.id.iv_delet_key));
        assertEquals(View.GONE, market.findViewById(R.id.iv_delet_key).getVisibility());
        Ui.row(market, all, "护眼台灯");
    }

    /** A like counts once per user, in the list and on the item's page alike. */
    @Test
    public void likingCountsOncePerUser() {
        RecyclerView all = list(0);
        Ui.row(market, all, "护眼台灯");
        // the list loads twice on opening (view created, started): the later reply must not land after the like's
        TestCampus.idle(500);
        // The like count starts at "1". One tap raises it to "2" and shows a "+1" popup, and a
        // second tap only toasts "您已经赞过了".
        TextView likes = Ui.row(market, all, "护眼台灯").findViewById(R.id.txt_like_num);
        assertEquals("1", likes.getText().toString());
        Ui.click(likes);
        TestCampus.waitFor(() -> Ui.texts(market, Ui.row(market, all, "护眼台灯")).contains("2"));
        PopupWindow good = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("+1", ((TextView) good.getContentView()).getText().toString());
        Ui.click(Ui.row(market, all, "护眼台灯").findViewById(R.id.txt_like_num));
        TestCampus.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

        Ui.click(Ui.row(market, all, "护眼台灯"));
        MarketDetailsActivity detail = Robolectric.buildActivity(MarketDetailsActivity.class,
                shadowOf(market).getNextStartedActivity()).setup().get();
        Ui.waitForText(detail, "护眼台灯");
        TextView zan = detail.findViewById(R.id.txt_zan);
        // On the item's page, the like label must already have the color 0xFF08C3F6 for a like
        // given in the list. Resetting ShadowToast means only the page's own toast can end the
        // wait below.
        assertEquals(0xFF08C3F6, zan.getCurrentTextColor());
        ShadowToast.reset();
        Ui.click(detail.findViewById(R.id.rl_zan));
        TestCampus.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestCampus.screenTexts(detail).contains("2"));
    }

    @Test
    public void anItemsPageShowsItLikesItTakesCommentsAndCalls() {
        Ui.click(Ui.row(market, list(0), "高等数学教材"));
        MarketDetailsActivity detail = Robolectric.buildActivity(MarketDetailsActivity.class,
                shadowOf(market).getNextStartedActivity()).setup().get();
        // Waits until the existing comment is on screen before reading all screen texts.
        Ui.waitForText(detail, "可以便宜点吗？");
        List<String> texts = TestCampus.screenTexts(detail);
        assertTrue(texts.toString(), texts.contains("¥15"));
        assertTrue(texts.toString(), texts.contains("同济第七版，有少量笔记。"));
        TextView likeNum = detail.findViewById(R.id.txt_like_num);
        assertEquals("1", likeNum.getText().toString());

        Ui.click(detail.findViewById(R.id.rl_zan));
        // A like on the page raises the count from 1 to 2 and gives txt_zan the same color as
        // above.
        TestCampus.waitFor(() -> "2".equals(likeNum.getText().toString()));
        assertEquals(0xFF08C3F6, ((TextView) detail.findViewById(R.id.txt_zan)).getCurrentTextColor());

        Ui.click(detail.findViewById(R.id.rl_pl));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_input).getVisibility());
        // Sending with empty input is rejected with "请填写内容！". The input is then opened again and
        // filled before the second send succeeds with "评论成功".
        Ui.tap(detail, "发送");
        assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());
        Ui.click(detail.findViewById(R.id.rl_pl));
        ((EditText) detail.findViewById(R.id.et_input)).setText("明天下午能当面交易吗？");
        Ui.tap(detail, "发送");
        Ui.waitForText(detail, "明天下午能当面交易吗？");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        Ui.click(detail.findViewById(R.id.phone_layout));
        // Confirming the call dialog starts ACTION_CALL with a tel: URI holding the item's number.
        confirmDialog();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
    }

    @Test
    public void postingAnItemPutsItOnTopOfTheList() {
        Ui.row(market, list(0), "机械键盘");
        // The "⋯" popup's "发布" row starts MarketReleaseActivity. iv_release then starts the same
        // screen again, and that second Intent is the one built below.
        Ui.tap(market, "⋯");
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Ui.texts(market, menu).contains("发布"));
        Ui.click(menu.findViewById(R.id.relativeLayout1));
        assertEquals(MarketReleaseActivity.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());
        Ui.click(market.findViewById(R.id.iv_release));
        // The market is paused and stopped while the release screen is in front, so the restart
        // and resume later reload the list.
        controller.pause().stop();
        MarketReleaseActivity release = Robolectric.buildActivity(MarketReleaseActivity.class,
                shadowOf(market).getNextStartedActivity()).setup().get();
        Ui.waitForText(release, "生活用品");
        ((EditText) release.findViewById(R.id.txt_title)).setText("电饭煲");
        ((EditText) release.findViewById(R.id.txt_content)).setText("宿舍可用，功率小。");
        // Validation is traced in order. A missing price is rejected first with "请填写价格！". The
        // phone "12345" then fails with "请输入合法的手机号码！", and a missing category fails with
        // "请选择商品分类！". Each is fixed in turn until publishing succeeds and the screen finishes with
        // "发布成功".
        Ui.tap(release, "发布");
        assertEquals("请填写价格！", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.txt_price)).setText("45");
        ((EditText) release.findViewById(R.id.txt_phone)).setText("12345");
        Ui.tap(release, "发布");
        assertEquals("请输入合法的手机号码！", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.txt_phone)).setText("13712345678");
        Ui.tap(release, "发布");
        assertEquals("请选择商品分类！", ShadowToast.getTextOfLatestToast());
        Ui.tap(release, "生活用品");
        Ui.tap(release, "发布");
        TestCampus.waitFor(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        controller.restart().resume();
        RecyclerView all = list(0);
        // The new item must be the first child row, showing "电饭煲" and "¥45".
        TestCampus.waitFor(() -> Ui.texts(market, all.getChildAt(0)).contains("电饭煲"));
        assertTrue(Ui.texts(market, all.getChildAt(0)).contains("¥45"));
    }
}
