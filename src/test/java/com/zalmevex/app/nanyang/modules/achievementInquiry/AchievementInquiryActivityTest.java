/*
 * Checks the grades screen, where semesters appear as groups of an ExpandableListView. Clicking a
 * group expands it and fills in its courses and scores, while a student with no semesters gets a
 * "没有数据" toast. open() logs in and builds the activity without any extras.
 */
package com.zalmevex.app.nanyang.modules.achievementInquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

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
public class AchievementInquiryActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    private AchievementInquiryActivity open(String userCode) {
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), userCode);
        return Robolectric.buildActivity(AchievementInquiryActivity.class).setup().get();
    }

    @Test
    public void expandingASemesterShowsItsCoursesAndScores() {
        AchievementInquiryActivity activity = open("20150101");
        ExpandableListView list = activity.findViewById(R.id.expandablelistview);
        TestCampus.waitFor(() -> list.getExpandableListAdapter() != null);
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("2016-2017学年第二学期"));
        assertTrue(texts.toString(), texts.contains("2016-2017学年第一学期"));

        // Clicking the second group row expands group 1, and its three courses arrive after the
        // expansion, hence the wait for both conditions. Score lines read as "分数" followed by the
        // number, as in "分数58".
        list.performItemClick(list.getChildAt(1), 1, 1);
        TestCampus.waitFor(() -> list.isGroupExpanded(1) && list.getExpandableListAdapter().getChildrenCount(1) == 3);
        texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("离散数学"));
        assertTrue(texts.toString(), texts.contains("分数58"));
        // The first group, never expanded, still reports zero children.
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void aStudentWithoutSemestersIsToldThereIsNoData() {
        open("20160202");
        TestCampus.waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
