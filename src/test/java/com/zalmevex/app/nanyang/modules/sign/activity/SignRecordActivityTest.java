/*
 * Checks the sign record screen for student "20150101", opened with no extras. It waits until the
 * tabs and the first records are in place, checks the tab titles, scrolls the list to its end so
 * the rest is paged in, and then switches tabs to check the other open type's records. Every check
 * after a change polls with TestCampus.waitFor rather than reading the screen once.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignRecordActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
    }

    @Test
    public void recordsShowPerOpenTypeAndPageOnScrolling() {
        // as SignMenuActivity's tile opens it (no extras)
        SignRecordActivity activity = Robolectric.buildActivity(SignRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignRecordActivity.class)).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        RecyclerView records = activity.findViewById(R.id.recycler_view);
        // The wait needs both three tabs and at least one adapter row, so the titles and screen
        // texts read below are already present.
        TestCampus.waitFor(() -> tabs.getTabCount() == 3 && records.getAdapter().getItemCount() > 0);
        // 就寝 is closed: no tab
        assertEquals("早操", tabs.getTabAt(0).getText().toString());
        assertEquals("活动", tabs.getTabAt(1).getText().toString());

        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("晨跑打卡") && texts.contains("东操场") && texts.contains("2026-12-09 06:44"));
        // seven records, five a page: the end of the list loads the rest
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains("没有更多数据"));
        assertTrue(TestCampus.screenTexts(activity).contains("2026-12-01 06:41"));
        // Five records come on the first page and two on the next; the adapter then holds one row
        // beyond the seven records, the one showing "没有更多数据".
        assertEquals(7 + 1, records.getAdapter().getItemCount());

        // the second tab is the second open type, 活动 (not 就寝, the second type of all)
        tabs.getTabAt(1).select();
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains("社团招新"));
        texts = TestCampus.screenTexts(activity);
        // The absence of "查寝" shows that no record of the closed type is listed under the second
        // tab.
        assertTrue(texts.toString(), texts.contains("学生活动中心") && texts.contains("2026-09-10 10:12") && !texts.contains("查寝"));
    }
}
