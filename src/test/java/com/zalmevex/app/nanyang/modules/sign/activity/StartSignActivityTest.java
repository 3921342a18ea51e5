/*
 * Fills in and submits the start-sign form as user "10001", reaching it through the sign menu's
 * tile so it receives the same intent the menu sends. The helpers drive each kind of input: choose
 * picks an entry from a bottom sheet dialog, pickTime sets the two wheels of a time picker and
 * confirms, pickPlace answers the location picker's request with a result intent, and text reads a
 * field back. One test walks the whole form, including custom recipients picked in
 * DepFrameActivity, then finds the new meeting in the meeting manager. The other checks the order
 * in which the form refuses incomplete input.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartSignActivityTest {
    /**
     * Built anew in setUp for each test, so no form state carries over between tests.
     */
    private Activity activity;

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "10001");
        // Reusing the menu's intent starts the form with whatever extras the menu puts on it.
        Intent intent = SignMenuActivityTest.tap(SignMenuActivityTest.openMenu(), R.id.linear_start_sign);
        activity = Robolectric.buildActivity(StartSignActivity.class, intent).setup().get();
    }

    private ShadowActivity.IntentForResult tap(int id) {
        activity.findViewById(id).performClick();
        TestCampus.idle(0);
        // Returns the next activity started for a result, which pickPlace and the recipient picker
        // answer; it is null when the click only opened a dialog.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row and picks one entry of the bottom sheet it opens. */
    private void choose(int row, int entry) {
        tap(row);
        // The entry is looked up in the latest dialog, the sheet the row's click just showed, not
        // in the activity's own views.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        TestCampus.idle(0);
    }

    /** Taps a time field and picks hour and minute on the time picker. */
    private void pickTime(int field, int hour, int minute) {
        tap(field);
        // The wheels are found by walking the dialog's whole decor view, without relying on their
        // ids.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        collect(root, views);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View view : views) {
            if (view instanceof NumberPicker) {
                wheels.add((NumberPicker) view);
            }
        }
        // Exactly two wheels are expected, hour first and minute second; so 8 and 30 end up as
        // "08:30" in the field.
        assertEquals(2, wheels.size());
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        for (View view : views) {
            // The confirm button is matched by its text "确定"; contentEquals compares against the
            // CharSequence without turning it into a String.
            if (view instanceof Button && "确定".contentEquals(((Button) view).getText())) {
                view.performClick();
            }
        }
        TestCampus.idle(0);
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        // A NumberPicker is itself a ViewGroup; its inner views are skipped, so each wheel is
        // collected once, as a whole.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** The place picker's answer, as ChooseSignLocationActivity gives it. */
    private void pickPlace(String name, double lat, double lon) {
        ShadowActivity.IntentForResult picker = tap(R.id.edit_location);
        assertEquals(ChooseSignLocationActivity.class.getName(), picker.intent.getComponent().getClassName());
        // 100 is passed as the result code; receiveResult finds the request code used for
        // picker.intent and delivers the "latLng" and "feature_name" extras to onActivityResult.
        shadowOf(activity).receiveResult(picker.intent, 100,
                new Intent().putExtra("latLng", new LatLng(lat, lon)).putExtra("feature_name", name));
    }

    @Test
    public void aDailyMeetingIsStartedForPickedStaff() {
        assertEquals("发起签到", activity.getTitle().toString());
        ((EditText) activity.findViewById(R.id.edit_sign_name)).setText("实验室安全培训");
        pickPlace("信息楼301", 32.9651, 112.5497);
        assertEquals("信息楼301", text(R.id.edit_location));
        choose(R.id.relative_repeat_mode, R.id.mode_every_day);
        assertEquals("每天", text(R.id.text_repeat_mode));
        pickTime(R.id.edit_sign_start_time, 8, 30);
        pickTime(R.id.edit_sign_end_time, 10, 0);
        assertEquals("08:30", text(R.id.edit_sign_start_time));
        assertEquals("10:00", text(R.id.edit_sign_end_time));
        choose(R.id.relative_sign_type, R.id.type4);
        assertEquals("会议", text(R.id.text_sign_type));

        // custom recipients: the staff of 教务处, picked in DepFrameActivity
        tap(R.id.relative_sign_notification);
        // In the notification sheet, type4 is the custom entry: it sets "自定义" and also starts
        // DepFrameActivity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.type4).performClick();
        TestCampus.idle(0);
        assertEquals("自定义", text(R.id.text_notification_type));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is built from the exact intent the form started, so it sees the form's
        // extras.
        DepFrameActivity frame = Robolectric.buildActivity(DepFrameActivity.class, pick.intent).setup().get();
        ((TabLayout) frame.findViewById(R.id.tl_tab)).getTabAt(1).select();
        // The row "教务处(2)" appears only once tab 1's list has loaded; its count matches the two
        // people the form later reports as picked.
        TestCampus.waitFor(() -> TestCampus.screenTexts(frame).contains("教务处(2)"));
        // Each matching text's parent row holds its own checkBox; checking the department row
        // gives "已选2人", so both members count.
        for (View row : rowsWithText(frame, "教务处(2)")) {
            row.findViewById(R.id.checkBox).performClick();
        }
        TestCampus.idle(0);
        assertEquals("已选2人", ((TextView) frame.findViewById(R.id.bottom_text)).getText().toString());
        ArrayList<View> confirm = new ArrayList<>();
        frame.getToolbar().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        // The picker's result code and intent are read from its shadow and delivered back to the
        // form, closing the round trip the form started.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(frame).getResultCode(), shadowOf(frame).getResultIntent());

        tap(R.id.btn_start_sign);
        // Success shows as the toast "发起成功" together with the form finishing itself.
        TestCampus.waitFor(() -> "发起成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());

        // it is among my meetings now
        Intent meetings = new Intent(RuntimeEnvironment.getApplication(), SignManagerActivity.class)
                .putExtra(SignManagerActivity.ID, 4).putExtra(SignManagerActivity.NAME, "会议管理");
        // ID 4 with "会议管理" is what the meeting tile sends, so this is the list a sign of type "会议"
        // should join.
        SignManagerActivity manager = Robolectric.buildActivity(SignManagerActivity.class, meetings).setup().get();
        TestCampus.waitFor(() -> TestCampus.screenTexts(manager).contains("实验室安全培训"));
        List<String> texts = TestCampus.screenTexts(manager);
        // The two picked times appear joined as "08:30 - 10:00".
        assertTrue(texts.toString(), texts.contains("08:30 - 10:00") && texts.contains("信息楼301"));
    }

    @Test
    public void aPlaceIsNeededAndTheServerRefusesWhatIsMissing() {
        tap(R.id.btn_start_sign);
        // The place is checked first: with nothing filled in, the toast asks only for a location
        // and is there right after the tap, without waiting.
        assertEquals("请选择位置", ShadowToast.getTextOfLatestToast());

        pickPlace("图书馆报告厅", 32.9656, 112.5486);
        tap(R.id.btn_start_sign);
        // With a place set, the name is refused next and then the type; these toasts are waited
        // for, unlike the first one.
        TestCampus.waitFor(() -> "请输入签到名称".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.edit_sign_name)).setText("讲座");
        tap(R.id.btn_start_sign);
        TestCampus.waitFor(() -> "请选择签到类型".equals(ShadowToast.getTextOfLatestToast()));
        // None of these refusals closes the form.
        assertTrue(!activity.isFinishing());
    }

    /**
     * Returns the parent of each view whose text matches; callers expect those parents to be list
     * rows holding a checkBox.
     */
    private static List<View> rowsWithText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        List<View> rows = new ArrayList<>();
        for (View view : found) {
            rows.add((View) view.getParent());
        }
        return rows;
    }
}
