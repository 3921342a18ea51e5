/*
 * Drives the main screen's module grid through MainScreen against the stub campus server that
 * TestCampus.start() returns. The tests check which screen and extras each tapped module starts,
 * what a teacher sees, how the cached menu survives, and the retry path. Each test starts from
 * TestCampus.reset(). Several tests edit the server's JSON sections or replace a route before
 * opening the screen, because MainScreen.open fetches the menu at that moment. tearDown registers
 * a fresh ShellApi on the server, so a route a test replaced, such as a 503 module list, is
 * handled by ShellApi again.
 */
package com.zalmevex.app.nanyang.modules.menu.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.github.freewu.mvp.bean.ServerListBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.ScheduleQuery.ScheduleQueryActivity;
import com.zalmevex.app.nanyang.modules.achievementInquiry.AchievementInquiryActivity;
import com.zalmevex.app.nanyang.modules.adress.activity.AddressBookActivity;
import com.zalmevex.app.nanyang.modules.bookQuery.activity.BookQueryActivity;
import com.zalmevex.app.nanyang.modules.bookQuery.activity.ConfirmLocationActivity;
import com.zalmevex.app.nanyang.modules.borrowInquiry.LibraryBorrowInquiryActivity;
import com.zalmevex.app.nanyang.modules.campusnotify.activity.CampusNotifyActivity;
import com.zalmevex.app.nanyang.modules.campusnotify.activity.StartNoticeActivity;
import com.zalmevex.app.nanyang.modules.community.CommunityActivity;
import com.zalmevex.app.nanyang.modules.freeroom.FreeRoomActivity;
import com.zalmevex.app.nanyang.modules.functionlibrary.FunctionLibraryactivity;
import com.zalmevex.app.nanyang.modules.lostFound.activity.LostFoundActivity;
import com.zalmevex.app.nanyang.modules.map.VectorMapActivity;
import com.zalmevex.app.nanyang.modules.market.MarketActivity;
import com.zalmevex.app.nanyang.modules.menu.activity.MainActivity;
import com.zalmevex.app.nanyang.modules.menu.activity.MainScreen;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.MainTextBean;
import com.zalmevex.app.nanyang.modules.onecard.OneCardSolutionActivity;
import com.zalmevex.app.nanyang.modules.questionnaire.activity.QuestionnaireActivity;
import com.zalmevex.app.nanyang.modules.rss.RssNewsActivity;
import com.zalmevex.app.nanyang.modules.sign.activity.SignMenuActivity;
import com.zalmevex.app.nanyang.modules.wageQuiry.TeacherWageInquiryActivity;
import com.zalmevex.app.nanyang.modules.web.WebActivity;
import com.zalmevex.app.nanyang.modules.yearend.activityt.YearEndEvaluationActivity;
import com.zalmevex.app.nanyang.modules.zeroplan.activity.ZeroPlanActivity;
import com.zalmevex.mapbox.utils.ACache;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.stubs.server.CampusServer;
import com.zalmevex.stubs.server.Reply;
import com.zalmevex.stubs.server.ShellApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainContentFragmentTest {
    /**
     * Shared prefix of the two RSS list addresses. Each check appends its own query tail, and the
     * joined string must equal the activity's url extra exactly.
     */
    private static final String NEWS = "http://news.campus.example/system/resource/code/rss/rssfeed.jsp?type=list&treeid=9989&viewid=";

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    @After
    public void tearDown() {
        // Registers ShellApi's handlers on the shared server again, undoing any failing reply a
        // test installed with route.
        new ShellApi().register(TestCampus.start());
    }

    /** Taps the module and returns the screen it opened. */
    private static Intent open(MainActivity activity, String title) {
        MainScreen.tap(activity, title);
        // getNextStartedActivity takes the intent off the shadow's queue, so each call to check
        // sees only the intent its own tap started. A tap that starts nothing fails on the next
        // line with the module title in the message.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(title + " opened nothing", started != null);
        return started;
    }

    /**
     * extras holds key, value pairs: extras[0] is a key and extras[1] its expected value, and so
     * on. An odd count throws on extras[i + 1]. Values go through String.valueOf, so a boolean
     * extra true matches "true" and an absent key matches "null". With no extras the loop never
     * runs and getExtras() is not called.
     */
    private static void check(MainActivity activity, String title, Class<?> screen, String... extras) {
        Intent started = open(activity, title);
        assertEquals(title, screen.getName(), started.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(title + " " + extras[i], extras[i + 1], String.valueOf(started.getExtras().get(extras[i])));
        }
    }

    @Test
    public void eachModuleOfAStudentOpensItsScreen() {
        // User 20150101 is a student in the stub data. Every check below taps on this same
        // activity, one after another.
        MainActivity activity = MainScreen.open("20150101");
        check(activity, "课程表", ScheduleQueryActivity.class);
        check(activity, "成绩查询", AchievementInquiryActivity.class);
        check(activity, "借阅查询", LibraryBorrowInquiryActivity.class);
        check(activity, "图书查询", BookQueryActivity.class);
        check(activity, "空闲教室", FreeRoomActivity.class);
        check(activity, "一卡通", OneCardSolutionActivity.class);
        check(activity, "二手市场", MarketActivity.class);
        check(activity, "失物招领", LostFoundActivity.class);
        check(activity, "问答社区", CommunityActivity.class);
        check(activity, "当前位置", ConfirmLocationActivity.class, "title", "当前位置");
        check(activity, "校园导航", VectorMapActivity.class, "isLbs", "true");
        check(activity, "通讯录", AddressBookActivity.class, "title", "通讯录");
        check(activity, "校园通知", CampusNotifyActivity.class);
        check(activity, "签到系统", SignMenuActivity.class);
        check(activity, "问卷调查", QuestionnaireActivity.class);
        check(activity, "零报告", ZeroPlanActivity.class);
        check(activity, "通知公告", RssNewsActivity.class, "title", "通知公告", "url", NEWS
                + "60866&mode=10&dbname=vsb&owner=1317383767&ownername=caiji&contentid=42519&number=20");
        check(activity, "校园新闻", RssNewsActivity.class, "title", "校园新闻", "url", NEWS
                + "60875&mode=10&dbname=vsb&owner=1317383767&ownername=caiji&contentid=42524&number=20");
        check(activity, "个人信息", WebActivity.class, "title", "个人信息",
                "linkUrl", "http://my.campus.example/eas/mobile/userInfo.html?xgh=20150101");
        check(activity, "我的档案", WebActivity.class, "title", "我的档案",
                "linkUrl", "http://mob.campus.example/eas/mobile/userInfo.html?usercode=" + DESUtil.encryptDES("20150101"));
        check(activity, "学校官网", WebActivity.class, "linkUrl", "http://news.campus.example/index.html");
        // MainScreen.tap takes the first row titled 更多. That row belongs to group g1, so the
        // function library starts with g1 as parentid.
        check(activity, "更多", FunctionLibraryactivity.class, "parentid", "g1");

        // The server's access section records module uses. The first recorded entry is checked
        // field by field: user code, module id, channel and the coordinate string the app sends.
        JsonArray uses = TestCampus.start().section("access").getAsJsonArray("uses");
        JsonObject first = uses.get(0).getAsJsonObject();
        assertEquals("20150101", first.get("usercode").getAsString());
        assertEquals("45", first.get("moduleid").getAsString());
        assertEquals("APP", first.get("channel").getAsString());
        assertEquals("112.5468618051,32.9700103486", first.get("lonlat").getAsString());
    }

    @Test
    public void aTeachersOwnModulesOpenTheirScreensAndAnUnknownOneIsComing() {
        // A module with type 1 and users ["2"], for which the app has no screen, is added to the
        // served menu before opening. The teacher 10001 is then expected to see it in the grid.
        JsonObject bus = new JsonParser().parse("{\"id\": \"99\", \"title\": \"校车时刻\", \"parentid\": \"g1\", \"type\": 1, \"users\": [\"2\"]}").getAsJsonObject();
        TestCampus.start().section("menu").getAsJsonArray("modules").add(bus);
        MainActivity activity = MainScreen.open("10001");
        // The student module 成绩查询 is not in the teacher's grid.
        assertFalse(MainScreen.titles(activity).contains("成绩查询"));
        check(activity, "工资查询", TeacherWageInquiryActivity.class);
        check(activity, "教职工通讯录", AddressBookActivity.class, "title", "教职工通讯录");
        check(activity, "开班通知", StartNoticeActivity.class, "title", "开班通知");
        check(activity, "年终测评", YearEndEvaluationActivity.class);
        // Tapping the unknown module shows the 功能正在开发中 toast and starts no activity.
        MainScreen.tap(activity, "校车时刻");
        assertEquals("功能正在开发中", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Hides the module in the cached menu, as switching it off in the function library does. */
    private static void hideInCache(String id) {
        // Reads the menu stored under modelBean, clears show on every bean with that id, and
        // writes the whole list back under the same key. It must run after an open has cached the
        // menu.
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        @SuppressWarnings("unchecked")
        ServerListBean<MainTextBean> menu = (ServerListBean<MainTextBean>) cache.getAsObject("modelBean");
        for (MainTextBean bean : menu.getData()) {
            if (bean.getId().equals(id)) {
                bean.setShow(false);
            }
        }
        cache.put("modelBean", menu);
    }

    @Test
    public void theCachedMenuKeepsTheUsersChoicesUntilTheServersMenuChanges() {
        // The first open fetches the menu and caches it. As the assertions show, id 73 is the 二手市场
        // row.
        assertTrue(MainScreen.titles(MainScreen.open("20150101")).contains("二手市场"));
        hideInCache("73");
        // With the server's menu unchanged, the second open keeps the hidden flag that was written
        // into the cache.
        assertFalse(MainScreen.titles(MainScreen.open("20150101")).contains("二手市场"));

        CampusServer server = TestCampus.start();
        // Renaming the first module changes the served menu. The next open then takes the server's
        // list, so the hidden 二手市场 comes back alongside the new title.
        server.section("menu").getAsJsonArray("modules").get(0).getAsJsonObject().addProperty("title", "我的课表");
        MainActivity changed = MainScreen.open("20150101");
        assertTrue(MainScreen.titles(changed).contains("二手市场"));
        assertTrue(MainScreen.titles(changed).contains("我的课表"));

        // Hiding the row again and failing the module list with 503 makes the open fall back to
        // the cache. The cache holds both the rename and the hidden flag.
        hideInCache("73");
        server.route("/eas/service/module!getModuleList", r -> Reply.text(503, "维护中"));
        MainActivity offline = MainScreen.open("20150101");
        assertTrue(MainScreen.titles(offline).contains("我的课表"));
        assertFalse(MainScreen.titles(offline).contains("二手市场"));
    }

    @Test
    public void withoutAMenuTheRetryButtonLoadsItAgain() {
        // MainScreen.open is not used here because it waits for a grid adapter that never appears
        // while the module list fails. Login, permissions and the activity are therefore set up by
        // hand.
        CampusServer server = TestCampus.start();
        server.route("/eas/service/module!getModuleList", r -> Reply.text(503, "维护中"));
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainScreen.PERMISSIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View retry = activity.findViewById(R.id.retryBtn);
        TestCampus.waitFor(() -> retry.getVisibility() == View.VISIBLE);

        // Restoring the ShellApi routes before the tap lets the retry fetch succeed. Afterwards
        // the retry button is gone and the first row is the group header 学习.
        new ShellApi().register(server);
        retry.performClick();
        TestCampus.waitFor(() -> MainScreen.grid(activity).getAdapter() != null);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals("学习", MainScreen.titles(activity).get(0));
    }
}
