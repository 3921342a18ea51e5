/*
 * Drives the timetable screen under Robolectric for a student, a teacher and a user code absent
 * from the campus data. It checks which course cells appear, which week cell of the grid is marked
 * selected, how far the week strip is scrolled, and which tip or toast shows. Each test starts
 * from TestCampus.reset(). open() logs in before building the activity and then blocks until an
 * expected course text is on screen, so assertions run only after the first week has loaded.
 */
package com.zalmevex.app.nanyang.modules.ScheduleQuery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.mapbox.utils.DensityUtils;
import com.zalmevex.school.map.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleQueryActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    /** Opens the timetable as the menu does (module "45") and waits for the first week's courses. */
    private ScheduleQueryActivity open(String userCode, String course) {
        TestCampus.loginAs(context, userCode);
        ScheduleQueryActivity activity = Robolectric.buildActivity(ScheduleQueryActivity.class,
                new Intent(context, ScheduleQueryActivity.class)).setup().get();
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains(course));
        return activity;
    }

    /**
     * A week counts as selected when its cell's weekText is not visible, and grid children are
     * indexed from zero, so week 9 is child 8. The result of the screenTexts call is discarded; it
     * is made only for its effect before the grid is read.
     */
    private static boolean selected(ScheduleQueryActivity activity, int week) {
        TestCampus.screenTexts(activity);
        GridView grid = activity.findViewById(R.id.gridView);
        return grid.getChildAt(week - 1).findViewById(R.id.weekText).getVisibility() != View.VISIBLE;
    }

    @Test
    public void aStudentSeesTheCurrentWeekSelectedAndItsCourses() {
        ScheduleQueryActivity activity = open("20150101", "A203\n软件工程导论");
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("A201\n数据结构"));
        assertTrue(texts.toString(), texts.contains("体育馆\n体育(四)"));
        // The student sees the current week's courses but not the week-5 course C102, and gets no
        // schedule tip, unlike the teacher.
        assertFalse(texts.toString(), texts.contains("C102\n大学英语(四)"));
        assertFalse(texts.contains(context.getString(R.string.schedule_tip)));
        assertTrue(selected(activity, 9));
        assertFalse(selected(activity, 8));
        HorizontalScrollView strip = activity.findViewById(R.id.horizontalScrollView);
        // The strip is expected to be scrolled by exactly five widths of 74 dp, converted to
        // pixels by DensityUtils.
        assertEquals(DensityUtils.dp2px(context, 74) * 5, strip.getScrollX());
    }

    @Test
    public void tappingAWeekSelectsAndLoadsIt() {
        ScheduleQueryActivity activity = open("20150101", "A203\n软件工程导论");
        GridView grid = activity.findViewById(R.id.gridView);
        // Child 4, position 4 and id 4 all name the fifth cell, which is week 5 by the
        // week-minus-one indexing in selected().
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains("C102\n大学英语(四)"));
        // Loading week 5 leaves none of the week-9 cells on screen.
        assertFalse(TestCampus.screenTexts(activity).contains("A203\n软件工程导论"));
        assertTrue(selected(activity, 5));
        assertFalse(selected(activity, 9));
    }

    @Test
    public void aTeacherSeesHisCoursesAndATipThatClearCloses() {
        ScheduleQueryActivity activity = open("10001", "A201\n数据库原理");
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("A203\n软件工程导论"));
        assertFalse(texts.toString(), texts.contains("B305\n操作系统"));
        // Only the teacher gets the schedule tip, and the clear button hides tipLayout2 as GONE,
        // not merely INVISIBLE.
        assertTrue(texts.contains(context.getString(R.string.schedule_tip)));
        activity.findViewById(R.id.clear).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tipLayout2).getVisibility());
    }

    @Test
    public void anUnknownUserIsToldTheDataIsWrong() {
        TestCampus.loginAs(context, "20150101");
        // Logging in as a known student and then overwriting only the stored user code makes the
        // screen query with a code the data does not know. The activity is not kept, because only
        // the toast is checked.
        UserUtils.saveUserCode(context, "20990909");
        Robolectric.buildActivity(ScheduleQueryActivity.class, new Intent(context, ScheduleQueryActivity.class)).setup();
        TestCampus.waitFor(() -> "数据错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
