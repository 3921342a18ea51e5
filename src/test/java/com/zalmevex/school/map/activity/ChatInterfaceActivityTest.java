/*
 * Tests the one-to-one letter screen under Robolectric, logged in as one user and writing to
 * another. A header with the other person's details sits above the letters, so the adapter may be
 * a HeaderViewListAdapter, and letters unwraps it before rows are counted or bound. Rows are bound
 * directly through getView, with or without a recycled view. The text helper reports a hidden
 * TextView as null, so the absence of a time or a bubble can be asserted. Paging goes through
 * SchoolMapTests.pull, and a sent letter is checked both on screen and after the chat is reopened.
 */
package com.zalmevex.school.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.school.map.SchoolMapTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A chat, opened as the letters list (and the nearby people) open it: extras other and otherName. */
@RunWith(RobolectricTestRunner.class)
public class ChatInterfaceActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
        // Logs in as the writing side, so letters from this user fill the "to" bubbles.
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
    }

    private static ChatInterfaceActivity open(String other, String otherName) {
        return Robolectric.buildActivity(ChatInterfaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatInterfaceActivity.class)
                        .putExtra("other", other).putExtra("otherName", otherName)).setup().get();
    }

    /** The letters' adapter (under the person's header). */
    private static ListAdapter letters(ChatInterfaceActivity chat) {
        ListAdapter adapter = ((ListView) chat.findViewById(R.id.chat_list)).getAdapter();
        // Unwraps the header adapter so counts and positions refer to letters only, not the header
        // row.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static ChatInterfaceActivity openLoaded(String other, String otherName) {
        ChatInterfaceActivity chat = open(other, otherName);
        // The adapter is set only once the first load is done, so waiting for it means the letters
        // are in.
        TestCampus.waitFor(() -> letters(chat) != null);
        return chat;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Returns null for any view that is not VISIBLE, so a hidden time label reads as no time.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void theLastTenLettersShowAsBubblesWithATimeWhereFiveMinutesPassed() {
        ChatInterfaceActivity chat = openLoaded("20160202", "王丽");
        assertEquals("王丽", chat.getTitle().toString());
        List<String> texts = TestCampus.screenTexts(chat);
        assertTrue(texts.toString(), texts.contains("文学院") && texts.contains("汉语言文学1602班"));
        ListAdapter letters = letters(chat);
        ListView list = chat.findViewById(R.id.chat_list);
        // The first load holds ten letters, with the oldest of them at position 0.
        assertEquals(10, letters.getCount());
        View first = letters.getView(0, null, list);
        // Each row has both bubbles. A letter from the other person fills the "from" container and
        // hides the "to" container, and a letter of one's own does the reverse.
        assertEquals("好的，我带上《平凡的世界》。", text(first.findViewById(R.id.chart_from_container), R.id.chatfrom_content));
        assertEquals(View.GONE, first.findViewById(R.id.chart_to_container).getVisibility());
        // The first row always shows its time. Row 1 shows one, row 2 none and row 3 one again,
        // matching the five-minute rule in the test's name.
        assertEquals("2024-05-08 09:05", text(first, R.id.chat_time));
        View mine = letters.getView(1, null, list);
        assertEquals("我还没看完呢", text(mine.findViewById(R.id.chart_to_container), R.id.chatto_content));
        assertEquals(View.GONE, mine.findViewById(R.id.chart_from_container).getVisibility());
        assertEquals("2024-05-08 09:20", text(mine, R.id.chat_time));
        assertEquals(null, text(letters.getView(2, null, list), R.id.chat_time));
        assertEquals("2024-05-08 10:00", text(letters.getView(3, null, list), R.id.chat_time));
    }

    @Test
    public void theFirstLetterShowsItsTimeInARowThatHadNone() {
        ChatInterfaceActivity chat = openLoaded("20160202", "王丽");
        ListView list = chat.findViewById(R.id.chat_list);
        // Binds row 2, whose time is hidden, then reuses that view for row 0. The time label must
        // be made visible again rather than stay hidden from the earlier binding.
        View recycled = letters(chat).getView(2, null, list);
        assertEquals(null, text(recycled, R.id.chat_time));
        assertEquals("2024-05-08 09:05", text(letters(chat).getView(0, recycled, list), R.id.chat_time));
    }

    @Test
    public void aPullShowsOlderLettersUntilThereAreNoMore() {
        ChatInterfaceActivity chat = openLoaded("20160202", "王丽");
        // A top pull puts older letters in front: three more here, taking the count from 10 to 13,
        // with the oldest now at position 0.
        SchoolMapTests.pull(chat.findViewById(R.id.swipyrefreshlayout), SwipyRefreshLayoutDirection.TOP);
        TestCampus.waitFor(() -> letters(chat).getCount() == 13);
        View oldest = letters(chat).getView(0, null, chat.findViewById(R.id.chat_list));
        assertEquals("王丽，周末的读书会你去吗？", text(oldest.findViewById(R.id.chart_to_container), R.id.chatto_content));
        // A second top pull finds nothing older and only shows a toast.
        SchoolMapTests.pull(chat.findViewById(R.id.swipyrefreshlayout), SwipyRefreshLayoutDirection.TOP);
        assertEquals("没有数据啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSentLetterShowsAtOnceAndIsThereWhenTheChatIsOpenedAgain() {
        ChatInterfaceActivity chat = openLoaded("20160202", "王丽");
        // An empty field shows a toast instead of sending.
        chat.findViewById(R.id.send_sms).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.ed_meaage)).setText("好的，明天见");
        chat.findViewById(R.id.send_sms).performClick();
        // The letter joins the list at once, 10 to 11, before any reply, and the field is cleared.
        assertEquals(11, letters(chat).getCount());
        assertEquals("", ((EditText) chat.findViewById(R.id.ed_meaage)).getText().toString());
        // After 300 ms the busy toast must not have appeared, since that toast marks a failed
        // send.
        TestCampus.idle(300);
        assertNotEquals("系统繁忙,请稍后重试", ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.ed_meaage)).setText("  ");
        chat.findViewById(R.id.send_sms).performClick();
        TestCampus.waitFor(() -> "系统繁忙,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        ChatInterfaceActivity again = openLoaded("20160202", "王丽");
        // Reopened, the chat loads its last ten letters again, and the one sent now sits last at
        // position 9, so it was stored.
        View last = letters(again).getView(9, null, again.findViewById(R.id.chat_list));
        assertEquals("好的，明天见", text(last.findViewById(R.id.chart_to_container), R.id.chatto_content));
    }

    @Test
    public void someoneWhoTakesNoLettersCannotBeWrittenTo() {
        ChatInterfaceActivity chat = openLoaded("zhuantitu", "专题图");
        EditText input = chat.findViewById(R.id.ed_meaage);
        // For a user who takes no letters, the field is filled with a notice. The overlay, the
        // disabled send button and the non-focusable field together leave nothing to type into or
        // send.
        TestCampus.waitFor(() -> "对方已关闭私信".equals(input.getText().toString()));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.fl).getVisibility());
        assertFalse(chat.findViewById(R.id.send_sms).isEnabled());
        assertFalse(input.isFocusable());
        assertEquals(1, letters(chat).getCount());
    }

    @Test
    public void someoneUnknownLeavesNoSpinnerTurning() {
        open("nobody", "");
        // Even when the other user is unknown, the loading dialog must end up closed.
        TestCampus.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
