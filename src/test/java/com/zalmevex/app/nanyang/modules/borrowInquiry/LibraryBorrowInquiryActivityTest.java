/*
 * Checks the borrowing-inquiry screen against the stub campus server. `open` logs in as the given
 * user, builds the activity and waits until the status field has text, which marks the reply as
 * applied. Reader 20150101 sees profile, counts and two loans. User 10001, who has no card, sees
 * "未办证" and no literal "null". A reply whose body carries an error code gives a "加载失败" toast.
 */
package com.zalmevex.app.nanyang.modules.borrowInquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.stubs.server.CampusServer;
import com.zalmevex.stubs.server.LibraryApi;
import com.zalmevex.stubs.server.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryBorrowInquiryActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    /** As MainContentFragment opens menu module "62". */
    private static LibraryBorrowInquiryActivity open(String userCode) {
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), userCode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryBorrowInquiryActivity.class);
        LibraryBorrowInquiryActivity activity = Robolectric.buildActivity(LibraryBorrowInquiryActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.status);
        // The status text is filled only after the reply is applied, so waiting on it makes the
        // later text reads complete.
        TestCampus.waitFor(() -> status.getText().length() > 0);
        return activity;
    }

    @Test
    public void aReaderSeesTheirCardCountsAndLoans() {
        LibraryBorrowInquiryActivity activity = open("20150101");
        ListView loans = activity.findViewById(R.id.borrow_book_listview);
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("借阅查询", "张晓明", "计算机与信息工程学院", "软件工程",
                "20150101", "2015-09-10", "24次", "3本", "0.5元", "正常")));
        // The first loan shows two titles joined in one text, with its dates and a 30-day term,
        // while 《活着》 has a 60-day term.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("《Java核心技术 卷I》《现代操作系统》",
                "借阅时间:2017-03-01", "还书时间:2017-03-31", "期限:30天", "《活着》", "期限:60天")));
        // Two adapter rows match those two loans.
        assertTrue(loans.getAdapter().getCount() == 2);
    }

    @Test
    public void aUserWithoutALibraryCardSeesNoCounts() {
        LibraryBorrowInquiryActivity activity = open("10001");
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("李建国", "未办证")));
        // Checking the joined list catches "null" in any field shown for the user without a card.
        assertFalse(texts.toString(), texts.toString().contains("null"));
    }

    @Test
    public void anErrorReplyWithoutAReaderShowsLoadingFailed() {
        CampusServer server = TestCampus.start();
        // The route answers HTTP 200 with code 500 in the body, so the failure must be detected
        // from the body, not from the HTTP status.
        server.route("/eas/bookBorrowInterface_getBookBorrowInfo", r -> Reply.text(200, "{\"code\":500,\"msg\":\"服务器错误\"}"));
        try {
            TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
            Robolectric.buildActivity(LibraryBorrowInquiryActivity.class).setup();
            // The toast appears after the reply, so it is polled for rather than read at once.
            TestCampus.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Re-registering LibraryApi in finally puts the normal route back on this server even
            // when an assertion fails.
            new LibraryApi().register(server);
        }
    }
}
