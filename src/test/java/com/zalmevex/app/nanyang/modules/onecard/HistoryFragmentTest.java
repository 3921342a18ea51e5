/*
 * Tests the one-card screen's third tab, where a date is picked in a dialog and that day's records
 * are listed. setUp opens the screen and selects the tab before each test. pick drives the dialog
 * and day reads the page's texts.
 */
package com.zalmevex.app.nanyang.modules.onecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The card's third tab, "历史流水": the records of a picked day. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        TestCampus.reset();
        activity = OneCardSolutionActivityTest.open("20150101");
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
    }

    /** The texts of the third tab's page, from its "选择日期" on. */
    private List<String> day() {
        List<String> texts = TestCampus.screenTexts(activity);
        // Starts at the last 选择日期, so the button's own text is always the first element. A day
        // with no rows therefore yields just that one string.
        return texts.subList(texts.lastIndexOf("选择日期"), texts.size());
    }

    /** Taps "选择日期", turns the year, month and day wheels and confirms. */
    private void pick(int year, int month, int day) {
        activity.findViewById(R.id.historyBtn).performClick();
        TestCampus.idle(20);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        // NumberPickers are met in collect's depth-first order and get year, month and day in
        // turn. A fourth picker would overrun values and throw. The month is set as given: 4 gives
        // the April records these tests expect.
        int wheel = 0;
        int[] values = {year, month, day};
        for (View view : views) {
            if (view instanceof NumberPicker) {
                ((NumberPicker) view).setValue(values[wheel++]);
            }
        }
        // Every Button whose text is 确定 is clicked, confirming the picked date.
        for (View view : views) {
            if (view instanceof Button && "确定".equals(((Button) view).getText().toString())) {
                view.performClick();
            }
        }
    }

    /**
     * Adds each view before its children and walks the whole tree, so views ends up in pre-order
     * with the decor view first.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void aPickedDayShowsItsRecordsNewestFirst() {
        pick(2017, 4, 17);
        // Waits until a record follows the button text. The two meals of 2017-04-17 then appear
        // newest first.
        TestCampus.waitFor(() -> day().size() > 1);
        assertEquals(Arrays.asList("选择日期", "餐费", "2017-04-17 12:05", "-13.00", "餐费", "2017-04-17 07:30", "-5.50"), day());
    }

    @Test
    public void aDayWithoutRecordsIsToldSoAndEmptiesTheList() {
        // Picking 04-14 fills the list first, as its +100.00 row shows. Picking 04-16, which has
        // no records, then proves the list is emptied rather than left holding the previous day.
        pick(2017, 4, 14);
        TestCampus.waitFor(() -> day().contains("+100.00"));
        pick(2017, 4, 16);
        TestCampus.waitFor(() -> "未查询到当前的流水记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("选择日期"), day());
    }
}
