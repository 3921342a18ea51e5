package com.zalmevex.app.nanyang.modules.bookQuery.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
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
public class BookSearchActivityTest {
    private final List<Message> posted = new ArrayList<>();

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessage(Message message) {
        posted.add(message);
    }

    /** As the search icons of the category tree and the book list open it. */
    private static BookSearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookSearchActivity.class);
        return Robolectric.buildActivity(BookSearchActivity.class, intent).setup().get();
    }

    private static ListView search(BookSearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_edit)).setText(text);
        activity.findViewById(R.id.search_button).performClick();
        TestCampus.idle(0);
        return activity.findViewById(R.id.result_list_view);
    }

    @Test
    public void searchingListsTheMatchesAndKeepsTheTermInTheHistory() {
        BookSearchActivity activity = open();
        ListView results = search(activity, "Java");
        TestCampus.waitFor(() -> results.getAdapter().getCount() == 2);
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("Java核心技术 卷I"));
        assertTrue(texts.toString(), texts.contains("Java编程思想"));
        assertTrue(texts.toString(), texts.contains("三楼计算机书库 TP312JA/E22 "));

        BookSearchActivity again = open();
        ListView history = again.findViewById(R.id.history_list_view);
        assertEquals(View.VISIBLE, again.findViewById(R.id.linear_history).getVisibility());
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("Java", history.getAdapter().getItem(0));
        history.performItemClick(null, 0, 0);
        ListView rerun = again.findViewById(R.id.result_list_view);
        TestCampus.waitFor(() -> rerun.getAdapter().getCount() == 2);
    }

    @Test
    public void anEmptyBoxIsRefusedAndNoMatchShowsTheNoResultPanel() {
        BookSearchActivity activity = open();
        search(activity, "");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        search(activity, "不存在的书");
        View none = activity.findViewById(R.id.rela_no_result);
        TestCampus.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.linear_result).getVisibility());
    }

    @Test
    public void tappingAResultPostsTheBooksPlaceAndCloses() {
        BookSearchActivity activity = open();
        ListView results = search(activity, "呐喊");
        TestCampus.waitFor(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        TestCampus.waitFor(() -> !posted.isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals("changeTab", posted.get(0).getData().getString("message"));
        assertEquals(2, posted.get(0).getData().getInt("floor"));
        assertArrayEquals(new double[]{112.54858, 32.96566}, posted.get(0).getData().getDoubleArray("location"), 1e-9);
    }
}
