/*
 * Tests the RSS news screen as the menu opens it, with a feed URL and a title in the intent. One
 * test reads a feed and checks its rows in order, then checks the web screen that a row opens.
 * Another destroys the screen while its request is still waiting on a socket that never answers.
 * The last checks that a feed that cannot be read is reported as having no data.
 */
package com.zalmevex.app.nanyang.modules.rss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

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

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RssNewsActivityTest {
    /**
     * The prefix ends at viewid=, so each test appends a view id, plus the item count where one is
     * given.
     */
    private static final String FEED = "http://news.campus.example/system/resource/code/rss/rssfeed.jsp?type=list&treeid=9989&viewid=";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(app, "20150101");
    }

    /** As the menu opens an RSS module (type 3): its webUrl and title. */
    private RssNewsActivity open(String url, String title) {
        Intent intent = new Intent(app, RssNewsActivity.class).putExtra("url", url).putExtra("title", title);
        return Robolectric.buildActivity(RssNewsActivity.class, intent).setup().get();
    }

    /** A China-time "yyyy-MM-dd HH:mm" as the list shows it (this device's zone). */
    private static String shown(String chinaTime) throws Exception {
        // Parses the given time as China time, whatever zone the test machine runs in.
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        in.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // Formats in the default zone with seconds added: "2017-12-13 15:00" gives "2017-12-13
        // 15:00:00" on a China-zone machine and "2017-12-13 07:00:00" on a UTC one.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(in.parse(chinaTime));
    }

    @Test
    public void theFeedListsItsItemsNewestFirstAndOpensOne() throws Exception {
        RssNewsActivity activity = open(FEED + "60866&number=20", "通知公告");
        ListView list = activity.findViewById(R.id.pubser_list);
        TestCampus.waitFor(() -> list.getAdapter() != null);
        List<String> texts = TestCampus.screenTexts(activity);
        // This is an exact list comparison, so order matters: the screen title, then each item's
        // title and time, newest first.
        assertEquals(Arrays.asList("通知公告",
                "关于做好期末考试工作的通知", shown("2017-12-13 15:00"),
                "关于2018年元旦放假安排的通知", shown("2017-12-11 09:30"),
                "图书馆寒假开放时间安排", shown("2017-12-08 10:00")), texts);

        // The started intent passes the screen title along with an article link that keeps view id
        // 60866 from the feed.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("通知公告", web.getStringExtra("title"));
        assertEquals("http://news.campus.example/system/resource/code/news/article.jsp?viewid=60866&id=1", web.getStringExtra("linkUrl"));
    }

    @Test
    public void leavingBeforeTheFeedAnswersDoesNotCrash() throws Exception {
        Intent intent = new Intent(app, RssNewsActivity.class).putExtra("url", FEED + "60866").putExtra("title", "通知公告");
        // Port 0 binds any free port; the socket is never accepted from, so a request sent to it
        // gets no reply.
        try (ServerSocket silent = new ServerSocket(0)) {
            // the feed's request waits on a server that does not answer until the screen is gone
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            // Runs the whole lifecycle down to destroy while the request is still pending.
            Robolectric.buildActivity(RssNewsActivity.class, intent).setup().pause().stop().destroy();
        } finally {
            // Runs even if the lifecycle throws, after the socket has closed, and restarts
            // TestCampus for what follows.
            TestCampus.start();
        }
        // Gives the abandoned request time to end and its callback time to run after destroy,
        // where a crash would show.
        TestCampus.idle(3000);
    }

    @Test
    public void aFeedThatCannotBeReadIsToldAsNoData() {
        RssNewsActivity activity = open(FEED + "1", "校园新闻");
        // View id 1 serves a feed that cannot be read; the screen reports it as no data.
        TestCampus.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // No adapter is ever set when the feed fails, so the list stays null instead of empty.
        assertEquals(null, ((ListView) activity.findViewById(R.id.pubser_list)).getAdapter());
    }
}
