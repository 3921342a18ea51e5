/*
 * Walks through the address book: a root list of departments from the fake server's "directory"
 * data, a department's people, the breadcrumb row in R.id.linear, the back key and the person
 * popup. Which rows the popup shows depends on the title the screen was opened with. The static
 * open() and popup helpers are shared with the search test. popup() returns the latest PopupWindow
 * recorded for the application, so popupText and popupRowShown read the most recently shown card.
 */
package com.zalmevex.app.nanyang.modules.adress.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
    }

    /** As MainContentFragment starts it for modules "67" and "79". */
    static AddressBookActivity open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressBookActivity.class).putExtra("title", title);
        return Robolectric.buildActivity(AddressBookActivity.class, intent).setup().get();
    }

    static PopupWindow popup() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getLatestPopupWindow();
    }

    static String popupText(int id) {
        return ((TextView) popup().getContentView().findViewById(id)).getText().toString();
    }

    static boolean popupRowShown(int id) {
        return popup().getContentView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void browsingDepartmentsShowsPeopleAndTheirPopup() {
        AddressBookActivity activity = open("通讯录");
        assertEquals("通讯录", activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.listView);
        // The root level lists three departments, each labelled with a count in brackets, such as
        // "教务处(2)".
        TestCampus.waitFor(() -> list.getCount() == 3);
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("计算机与信息工程学院(3)") && texts.contains("教务处(2)"));

        // Opening the first department lists its people and adds a second breadcrumb, whose label
        // " > 计算机与信息工程学院 " keeps its spaces.
        shadowOf(list).performItemClick(0);
        TestCampus.waitFor(() -> list.getCount() == 3 && TestCampus.screenTexts(activity).contains("李建国"));
        LinearLayout crumbs = activity.findViewById(R.id.linear);
        assertEquals(2, crumbs.getChildCount());
        assertEquals(" > 计算机与信息工程学院 ", ((TextView) crumbs.getChildAt(1)).getText().toString());

        // At the people level, clicking a row opens the popup card instead of another level.
        shadowOf(list).performItemClick(0);
        assertTrue(popup().isShowing());
        assertEquals("李建国", popupText(R.id.name));
        assertEquals("13800010001", popupText(R.id.phone));
        // "通讯录" keeps only the phone rows
        assertTrue(popupRowShown(R.id.line3) && popupRowShown(R.id.line4));
        assertTrue(!popupRowShown(R.id.line1) && !popupRowShown(R.id.line5) && !popupRowShown(R.id.line7));
        popup().dismiss();

        // the root breadcrumb goes back to the departments; loaded levels come back without asking again
        crumbs.getChildAt(0).performClick();
        // No waitFor is needed here, since the department rows are on screen as soon as the trail
        // is back to one entry.
        assertEquals(1, crumbs.getChildCount());
        assertTrue(TestCampus.screenTexts(activity).contains("教务处(2)"));
        shadowOf(list).performItemClick(1);
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains("王强"));

        // back goes up one level, then leaves
        activity.onBackPressed();
        // Back from 教务处 drops its breadcrumb and shows the departments, and a second back at the
        // root finishes the activity.
        assertEquals(1, crumbs.getChildCount());
        assertTrue(TestCampus.screenTexts(activity).contains("计算机与信息工程学院(3)"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromAnEmptyDepartmentGoesUpToTheDepartments() {
        // Adds a fourth department, d04, with an empty children array to the "2" array of the
        // directory data before the screen loads, so it appears as row 3.
        JsonObject empty = new JsonObject();
        empty.addProperty("code", "d04");
        empty.addProperty("name", "档案馆");
        empty.add("children", new JsonArray());
        TestCampus.start().section("directory").getAsJsonArray("2").add(empty);
        AddressBookActivity activity = open("通讯录");
        ListView list = activity.findViewById(R.id.listView);
        TestCampus.waitFor(() -> list.getCount() == 4);
        shadowOf(list).performItemClick(3);
        LinearLayout crumbs = activity.findViewById(R.id.linear);
        // Even with no people, opening it adds a breadcrumb and empties the list, and back must
        // still step up to the departments rather than finish.
        TestCampus.waitFor(() -> crumbs.getChildCount() == 2);
        assertEquals(0, list.getCount());

        activity.onBackPressed();
        assertEquals(1, crumbs.getChildCount());
        assertTrue(TestCampus.screenTexts(activity).contains("教务处(2)"));
    }

    @Test
    public void anotherTitleShowsTheWholeCardAndCallsTheNumber() {
        // Any title other than "通讯录" keeps every row of the card, here checked through code, sex,
        // department, professional title and resign.
        AddressBookActivity activity = open("教职工通讯录");
        ListView list = activity.findViewById(R.id.listView);
        TestCampus.waitFor(() -> list.getCount() == 3);
        shadowOf(list).performItemClick(0);
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains("李建国"));
        shadowOf(list).performItemClick(0);

        assertEquals("10001", popupText(R.id.code));
        assertEquals("男", popupText(R.id.sex));
        assertEquals("计算机与信息工程学院", popupText(R.id.department));
        assertEquals("教授", popupText(R.id.professionaltitle));
        assertEquals("院长", popupText(R.id.resign));
        assertTrue(popupRowShown(R.id.line1) && popupRowShown(R.id.line7));

        // With CALL_PHONE granted, the call button shows a confirm dialog. Its positive button
        // starts ACTION_CALL with a tel: URI of the number shown in the card.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        popup().getContentView().findViewById(R.id.dialog_call_phone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestCampus.idle(0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800010001", call.getDataString());
    }
}
