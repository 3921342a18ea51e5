/*
 * Checks the one-card screen's first tab, the current week's records, for a user with records and
 * for one without. Both tests open the screen through OneCardSolutionActivityTest.open.
 */
package com.zalmevex.app.nanyang.modules.onecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The card's first tab, "本周流水", as OneCardSolutionActivity opens on it. */
@RunWith(RobolectricTestRunner.class)
public class FlowqueryFragmentTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    /** The texts of the first tab's page: between the tab titles and the third page's "选择日期". */
    private static List<String> week(FragmentActivity activity) {
        // Slices the screen texts between the last tab title 历史流水 and the third page's 选择日期. This
        // relies on all three pages being in the view tree in that order; if 选择日期 is missing,
        // lastIndexOf gives -1 and subList throws.
        List<String> texts = TestCampus.screenTexts(activity);
        return texts.subList(texts.indexOf("历史流水") + 1, texts.lastIndexOf("选择日期"));
    }

    @Test
    public void thisWeeksRecordsAreGroupedByDayNewestFirstUnderTheBalance() {
        FragmentActivity activity = OneCardSolutionActivityTest.open("20150101");
        TextView balance = activity.findViewById(R.id.yu_e);
        TestCampus.waitFor(() -> balance.getText().length() > 0);
        assertEquals("289.70", balance.getText().toString());
        List<String> texts = week(activity);
        // Before any tap, only the balance and the day headers show, newest day first.
        assertEquals(texts.toString(), Arrays.asList("289.70", "2017-04-19 星期三", "2017-04-18 星期二", "2017-04-17 星期一"), texts);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Child 1 of the list is the 2017-04-18 header. Tapping it expands that day's records,
        // newest first, each shown as place, time and signed amount, ahead of the next header.
        list.getChildAt(1).performClick();
        TestCampus.idle(50);
        texts = week(activity);
        assertEquals(texts.toString(), Arrays.asList("2017-04-18 星期二", "超市", "2017-04-18 17:40", "-23.80",
                "充值", "2017-04-18 09:10", "+50.00", "2017-04-17 星期一"), texts.subList(2, 10));
    }

    @Test
    public void aWeekWithoutRecordsIsToldSoAndStillShowsTheBalance() {
        FragmentActivity activity = OneCardSolutionActivityTest.open("20160202");
        // User 20160202 has no records this week. The toast appears, only the balance 70.50
        // remains on the page, and the list never gets an adapter.
        TestCampus.waitFor(() -> "未查询到本周的流水记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("70.50"), week(activity));
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
    }
}
