/*
 * Drives the library category tree screen. `open` builds the activity and waits until the
 * first-level category "工业技术" is on screen. `tap` finds a view by its exact text and climbs to the
 * nearest ancestor with a click listener. The first test checks which BookListActivity intent a
 * tap starts and that the tree stays expanded. `locate` follows a book from the tree through the
 * list screen to the map, reading the floor through ConfirmLocationActivityTest.show. `open` is
 * also reused by BookSearchActivityTest, and every test first logs in as 20150101.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookQueryActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
    }

    /** As MainContentFragment opens menu module "63". */
    static BookQueryActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookQueryActivity.class);
        BookQueryActivity activity = Robolectric.buildActivity(BookQueryActivity.class, intent).setup().get();
        // The tree fills in after the activity is set up, so returning before the category text
        // appears would leave the callers' taps with nothing to find.
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains("工业技术"));
        return activity;
    }

    /** Taps the row showing the text (the tree's rows take the clicks). */
    static void tap(Activity activity, String text) {
        // Waiting on the text first means the search below runs only once the row has been drawn.
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains(text));
        View view = find(activity.getWindow().getDecorView(), text);
        // The label that carries the text usually has no listener of its own, so the loop walks up
        // to the row that does; it assumes such an ancestor exists.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling lets the work posted by the click run, so the next lookup or assertion sees its
        // effect.
        TestCampus.idle(0);
    }

    /**
     * Depth-first search in child order; the first TextView whose whole text equals the argument
     * wins, and partial matches are skipped. It returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCategoryTreeOpensTheBookListOfACategory() {
        BookQueryActivity activity = open();
        List<String> texts = TestCampus.screenTexts(activity);
        // Passing the full text list as the message shows the whole screen when a category is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("图书查询", "工业技术", "文学", "数理科学和化学", "综合性图书")));

        tap(activity, "工业技术");
        tap(activity, "自动化技术、计算机技术");
        // getNextStartedActivity also removes the intent, so the later read at the leafless
        // category sees only that category's start.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("TP", list.getStringExtra("keyword"));
        assertEquals("自动化技术、计算机技术", list.getStringExtra("typename"));
        // A sibling under the same parent is still shown, so starting the list left the expanded
        // branch open.
        assertTrue(TestCampus.screenTexts(activity).contains("无线电电子学、电信技术"));

        // a first-level category without subcategories opens its list at once
        tap(activity, "综合性图书");
        // Polling for the start is needed here because the list for a leafless category may be
        // started after the tap's idle has returned.
        TestCampus.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        list = shadowOf(activity).getNextStartedActivity();
        assertEquals("Z", list.getStringExtra("keyword"));
        assertEquals("综合性图书", list.getStringExtra("typename"));
    }

    @Test
    public void locatingABookFromTheTreeShowsItsFloorOnTheMap() {
        BookQueryActivity activity = open();
        // the shelf of TP is on the third floor (floor index 2)
        locate(activity, 2, "Java核心技术 卷I", "工业技术", "自动化技术、计算机技术");
        // a first-level category without subcategories: Z is on the first floor
        locate(activity, 0, "十万个为什么", "综合性图书");
    }

    /**
     * Taps each category in `path`, runs BookListActivity with the very intent the tree sent, and
     * picks the first book. The list's result 101 is then handed back to the tree, and the map
     * intent it starts is checked. For example, the path 工业技术 → 自动化技术、计算机技术 should end on floor
     * index 2.
     */
    private static void locate(BookQueryActivity activity, int floorIndex, String book, String... path) {
        for (String category : path) {
            tap(activity, category);
        }
        // the last map start is logged as a start for a result too: wait for the list's
        TestCampus.waitFor(() -> {
            // peek does not remove the entry, so the intent is only taken below once the head of
            // the queue is the list's.
            ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
            return next != null && next.intent.getComponent().getClassName().equals(BookListActivity.class.getName());
        });
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Building from the tree's own intent gives the list the same keyword and typename extras
        // the tree chose.
        BookListActivity list = Robolectric.buildActivity(BookListActivity.class, started.intent).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        // The adapter is set only once the books have loaded, and clicking before that would have
        // no row to pick.
        TestCampus.waitFor(() -> listView.getAdapter() != null);

        // A null view with position 0 and id 0 stands for tapping the first book.
        listView.performItemClick(null, 0, 0);
        TestCampus.waitFor(list::isFinishing);
        assertEquals(101, shadowOf(list).getResultCode());
        // The tree only starts ConfirmLocationActivity from its result handler, so the list's
        // result must be forwarded with the original request intent.
        shadowOf(activity).receiveResult(started.intent, 101, shadowOf(list).getResultIntent());

        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(book, map.getStringExtra("name"));
        // show asserts the camera and title itself; here only the floor chosen for the book's
        // shelf is compared.
        assertEquals(floorIndex, ConfirmLocationActivityTest.show(map).getFloorIndex());
    }
}
