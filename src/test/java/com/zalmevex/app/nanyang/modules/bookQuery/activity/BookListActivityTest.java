/*
 * Tests the library category list, opened with a keyword and a category name. It shows a first
 * page of ten books that grows by bottom refresh and resets by top refresh, and closes its loading
 * dialog whether or not books arrive. setUp logs in as a student before each test.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookListActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
    }

    /** As BookQueryPresenter opens the list of a category. */
    private static BookListActivity open(String keyword, String typename) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class)
                .putExtra("keyword", keyword).putExtra("typename", typename);
        return Robolectric.buildActivity(BookListActivity.class, intent).setup().get();
    }

    @Test
    public void aCategoryListPagesByTenUntilItsEnd() {
        BookListActivity activity = open("TP", "自动化技术、计算机技术");
        ListView list = activity.findViewById(R.id.listView);
        SwipyRefreshLayout refresh = activity.findViewById(R.id.swipyrefreshlayout);
        TestCampus.waitFor(() -> list.getAdapter() != null);
        // The first page holds ten books and the loading dialog is already closed. The first text
        // on screen is the category name, and the location line is matched exactly, trailing space
        // included.
        assertEquals(10, list.getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<String> texts = TestCampus.screenTexts(activity);
        assertEquals(texts.toString(), "自动化技术、计算机技术", texts.get(0));
        assertTrue(texts.toString(), texts.contains("Java核心技术 卷I"));
        assertTrue(texts.toString(), texts.contains("Cay S. Horstmann"));
        assertTrue(texts.toString(), texts.contains("三楼计算机书库 TP312JA/H78 "));

        // A bottom refresh appends the remaining two books, giving 12, and stops the refresh
        // spinner.
        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        TestCampus.waitFor(() -> list.getAdapter().getCount() == 12);
        assertFalse(refresh.isRefreshing());

        // The spinner is switched on by hand, so the next check shows that an empty further page
        // also stops it, besides toasting "无数据" and keeping all 12 rows.
        refresh.setRefreshing(true);
        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        TestCampus.waitFor(() -> "无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refresh.isRefreshing());
        assertEquals(12, list.getAdapter().getCount());

        // A top refresh reloads from the first page, replacing the list with its ten books.
        activity.onRefresh(SwipyRefreshLayoutDirection.TOP);
        TestCampus.waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void aCategoryWithoutBooksClosesTheLoadingDialog() {
        BookListActivity activity = open("TN", "无线电电子学、电信技术");
        TestCampus.waitFor(() -> "无数据".equals(ShadowToast.getTextOfLatestToast()));
        // With no books, the dialog still closes and the list is left without an adapter.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(null, list.getAdapter());
    }
}
