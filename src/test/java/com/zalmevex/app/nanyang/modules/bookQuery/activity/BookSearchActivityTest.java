/*
 * Drives the book search screen. `search` types a term, clicks the search button, idles and
 * returns the result list, and callers then wait on its adapter count because results arrive
 * later. The tests cover: two matches for "Java" with their shelf text; the term kept in history
 * for a new instance, where a history tap reruns it; a toast for an empty box; the no-result
 * panel; and a tapped result that closes the search and makes an already open category tree start
 * the map.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookSearchActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
    }

    /** As the search icons of the category tree and the book list open it. */
    private static BookSearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookSearchActivity.class);
        // Each call builds a new instance, so what a second call still shows must have outlived
        // the first activity.
        return Robolectric.buildActivity(BookSearchActivity.class, intent).setup().get();
    }

    private static ListView search(BookSearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_edit)).setText(text);
        activity.findViewById(R.id.search_button).performClick();
        TestCampus.idle(0);
        // The list is returned before its results arrive, so callers poll its adapter.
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
        // The trailing space is part of the shelf text on screen, and contains compares whole
        // strings.
        assertTrue(texts.toString(), texts.contains("三楼计算机书库 TP312JA/E22 "));

        BookSearchActivity again = open();
        ListView history = again.findViewById(R.id.history_list_view);
        // The history panel is visible on a fresh instance because an earlier search saved a term.
        assertEquals(View.VISIBLE, again.findViewById(R.id.linear_history).getVisibility());
        // Only one search was made in this test, so exactly one history entry is expected.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("Java", history.getAdapter().getItem(0));
        // Tapping the history row runs the same search again, filling the result list with the
        // same two books.
        history.performItemClick(null, 0, 0);
        ListView rerun = again.findViewById(R.id.result_list_view);
        TestCampus.waitFor(() -> rerun.getAdapter().getCount() == 2);
    }

    @Test
    public void anEmptyBoxIsRefusedAndNoMatchShowsTheNoResultPanel() {
        BookSearchActivity activity = open();
        search(activity, "");
        // An empty term is refused with a toast.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        search(activity, "不存在的书");
        View none = activity.findViewById(R.id.rela_no_result);
        TestCampus.waitFor(() -> none.getVisibility() == View.VISIBLE);
        // The result area is hidden while the no-result panel shows.
        assertEquals(View.GONE, activity.findViewById(R.id.linear_result).getVisibility());
    }

    @Test
    public void tappingAResultClosesTheSearchAndTheTreeOpensTheBooksFloor() {
        // The tree is opened before the search because the map start is read from the tree's
        // shadow, not from the search activity's.
        BookQueryActivity tree = BookQueryActivityTest.open();
        BookSearchActivity activity = open();
        ListView results = search(activity, "呐喊");
        TestCampus.waitFor(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        TestCampus.waitFor(activity::isFinishing);
        Intent map = shadowOf(tree).getNextStartedActivity();
        assertEquals(ConfirmLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("呐喊", map.getStringExtra("title"));
        // The -1 default makes a missing floor extra fail; this book's floor is 1.
        assertEquals(1, map.getIntExtra("floor", -1));
    }
}
