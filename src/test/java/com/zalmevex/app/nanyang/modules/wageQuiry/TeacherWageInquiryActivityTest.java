/*
 * Opens the wage list for a logged-in user and checks what it shows: months newest first with the
 * paid amount for teacher "10001", and the toast "没有数据" for student "20150101". setUp only resets
 * the campus state; each test logs in inside open, so the user can differ per test.
 */
package com.zalmevex.app.nanyang.modules.wageQuiry;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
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

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeacherWageInquiryActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    /** Opens the wages as the menu does (module "61"). */
    private TeacherWageInquiryActivity open(String userCode) {
        // The login happens before the build, so the screen starts with this user.
        TestCampus.loginAs(context, userCode);
        return Robolectric.buildActivity(TeacherWageInquiryActivity.class,
                new Intent(context, TeacherWageInquiryActivity.class)).setup().get();
    }

    @Test
    public void aTeacherSeesHisWagesNewestMonthFirst() {
        TeacherWageInquiryActivity activity = open("10001");
        ListView list = activity.findViewById(R.id.listView);
        // The texts are read only after the list has an adapter.
        TestCampus.waitFor(() -> list.getAdapter() != null);
        List<String> texts = TestCampus.screenTexts(activity);
        // The six texts from "2017-03" on are month and amount pairs, newest month first, each
        // followed by its "实发" amount.
        int at = texts.indexOf("2017-03");
        assertEquals(texts.toString(), Arrays.asList("2017-03", "实发5737.60", "2017-02", "实发5487.60", "2017-01", "实发5487.60"),
                texts.subList(at, at + 6));
    }

    @Test
    public void someoneWithoutWagesIsToldThereIsNoData() {
        open("20150101");
        TestCampus.waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
