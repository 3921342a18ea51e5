/*
 * Drives the sign menu screen under Robolectric, with the campus state reset and user "10001"
 * logged in before each test. openMenu builds the menu the way its caller launches it, and tap
 * clicks a view and returns the next intent the menu started. Both helpers are static, so other
 * sign tests reuse them to reach their screens from the menu. The one test checks where each tile
 * leads, the extras the two management tiles pass, and where the report popup's manual row goes.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignMenuActivityTest {

    /** As MainContentFragment starts it for module "44". */
    static Activity openMenu() {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // attached before any of them is looked up.
        return Robolectric.buildActivity(SignMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignMenuActivity.class)).setup().get();
    }

    /** Taps a view of the menu and returns what it started. */
    static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestCampus.idle(0);
        // getNextStartedActivity removes the intent it returns, so each tap sees only what its own
        // click started; it gives null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "10001");
    }

    @Test
    public void theTilesOpenTheSignScreensAndTheManual() {
        Activity menu = openMenu();
        Intent activities = tap(menu, R.id.linear_activity_sign_manager);
        assertEquals(SignManagerActivity.class.getName(), activities.getComponent().getClassName());
        // Both management tiles open the same screen and differ only in the ID and NAME extras: 3
        // with "活动管理" here, and 4 with "会议管理" below.
        assertEquals(3, activities.getIntExtra(SignManagerActivity.ID, 0));
        assertEquals("活动管理", activities.getStringExtra(SignManagerActivity.NAME));
        Intent meetings = tap(menu, R.id.linear_meeting_sign_manager);
        assertEquals(4, meetings.getIntExtra(SignManagerActivity.ID, 0));
        assertEquals("会议管理", meetings.getStringExtra(SignManagerActivity.NAME));
        assertEquals(StartSignActivity.class.getName(), tap(menu, R.id.linear_start_sign).getComponent().getClassName());
        assertEquals(SignRecordActivity.class.getName(), tap(menu, R.id.relative_sign_record).getComponent().getClassName());
        assertEquals(VisualizationSignActivity.class.getName(), tap(menu, R.id.relative_visualization_sign).getComponent().getClassName());

        menu.findViewById(R.id.iv_report).performClick();
        TestCampus.idle(0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // The popup's first row is gone on this screen, so only the second row, the manual, is
        // there to tap.
        assertEquals(View.GONE, content.findViewById(R.id.relativeLayout1).getVisibility());
        content.findViewById(R.id.relativeLayout2).performClick();
        Intent manual = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals("使用手册", manual.getStringExtra("title"));
        assertEquals("http://campus.example/eas/mobile/profileManage_view4", manual.getStringExtra("linkUrl"));
        // Tapping the manual row also dismisses the popup.
        assertFalse(popup.isShowing());
    }
}
