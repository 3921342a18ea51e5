/*
 * Tests the sign-in manager screen that the sign menu opens for activities (3) or meetings (4).
 * Logged in as user 10001, the test lists the user's sign-ins of the chosen type and checks how
 * each row shows its schedule and its open or closed state. It then closes one and deletes another
 * through confirm dialogs, and opens the statistics screen from a row. The helpers re-lay the
 * screen before reading row buttons, because rows are rebuilt after each change.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignManagerActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "10001");
    }

    /** As SignMenuActivity's tiles open it: 3 "活动管理", 4 "会议管理". */
    private static SignManagerActivity open(int id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignManagerActivity.class)
                .putExtra(SignManagerActivity.ID, id).putExtra(SignManagerActivity.NAME, name);
        return Robolectric.buildActivity(SignManagerActivity.class, intent).setup().get();
    }

    private static void confirm() {
        // Takes the most recent dialog, so it must be called right after the tap that opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestCampus.idle(0);
    }

    private static Button rowButton(SignManagerActivity activity, int row, int id) {
        // Lays the screen out first, so child rows reflect the adapter's latest data.
        TestCampus.screenTexts(activity);
        return ((ListView) activity.findViewById(R.id.listView)).getChildAt(row).findViewById(id);
    }

    @Test
    public void mySignInsAreListedByTypeAndCanBeClosedOrDeleted() {
        SignManagerActivity activity = open(3, "活动管理");
        assertEquals("活动管理", activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.listView);
        TestCampus.waitFor(() -> list.getAdapter() != null);
        List<String> texts = TestCampus.screenTexts(activity);
        // Only sign-ins of type 3 are listed: two of them.
        assertEquals(2, list.getCount());
        assertTrue(texts.toString(), texts.contains("程序设计竞赛宣讲") && texts.contains("仅一次")
                && texts.contains("2026-12-20 14:00 - 2026-12-20 16:00") && texts.contains("图书馆报告厅"));
        // A daily sign-in shows only its hours.
        assertTrue(texts.toString(), texts.contains("社团招新") && texts.contains("每天") && texts.contains("09:00 - 17:00"));
        assertEquals("关闭", rowButton(activity, 0, R.id.close).getText().toString());
        // The button offers the opposite of the current state: 关闭 for an open sign-in, 开启 for a
        // closed one.
        assertEquals("开启", rowButton(activity, 1, R.id.close).getText().toString());

        rowButton(activity, 0, R.id.close).performClick();
        assertEquals("是否确定关闭?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        // Closing first reports success, then redraws the row so its button offers to open it
        // again.
        TestCampus.waitFor(() -> "关闭成功".equals(ShadowToast.getTextOfLatestToast()));
        TestCampus.waitFor(() -> "开启".equals(rowButton(activity, 0, R.id.close).getText().toString()));

        rowButton(activity, 1, R.id.delete).performClick();
        confirm();
        // After the delete, only the first sign-in is left.
        TestCampus.waitFor(() -> list.getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestCampus.screenTexts(activity).contains("程序设计竞赛宣讲"));

        // statistics opens with its bound views; its handlers do nothing yet
        rowButton(activity, 0, R.id.btn_statistics).performClick();
        TestCampus.idle(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Statistics opens with no extras, so it is not told which sign-in it belongs to.
        assertNull(started.getExtras());
        SignStatisticsActivity statistics = Robolectric.buildActivity(SignStatisticsActivity.class, started).setup().get();
        assertEquals("签到统计", statistics.getTitle().toString());
        statistics.findViewById(R.id.btn_signed).performClick();
        TestCampus.idle(0);
        assertTrue(TestCampus.screenTexts(statistics).contains("已签到"));
        // The date field stays empty.
        assertEquals("", ((TextView) statistics.findViewById(R.id.text_now_date)).getText().toString());
    }
}
