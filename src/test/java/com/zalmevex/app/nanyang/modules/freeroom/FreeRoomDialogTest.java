/*
 * Opens a room's free-periods dialog from the free-room screen through FreeRoomActivityTest's open
 * and row helpers. The test checks the dialog title, its five period rows, the text and colour
 * that set a free period apart from a taken one, and that the back button closes the dialog.
 */
package com.zalmevex.app.nanyang.modules.freeroom;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A room's periods, opened by tapping the room on the free-room screen. */
@RunWith(RobolectricTestRunner.class)
public class FreeRoomDialogTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    @Test
    public void aRoomsPeriodsTodayShowFreeInBlue() {
        FreeRoomActivity activity = FreeRoomActivityTest.open();
        FreeRoomActivityTest.row(activity, "A教学楼").performClick();
        FreeRoomActivityTest.row(activity, "A201").findViewById(R.id.textView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        // The periods fill in after the dialog shows, so wait for five items, then idle so the
        // ListView lays out its first children before they are read.
        TestCampus.waitFor(() -> list.getAdapter().getCount() == 5);
        TestCampus.idle(50);
        assertEquals("A201  空闲时段", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.line1).getVisibility());
        // In A201's data, row 0 is a free period and row 1 a taken one.
        View free = list.getChildAt(0);
        View taken = list.getChildAt(1);
        assertEquals("第1-2节", ((TextView) free.findViewById(R.id.jieci)).getText().toString());
        TextView freeStatus = free.findViewById(R.id.status);
        assertEquals("空闲", freeStatus.getText().toString());
        // Colours are compared as resolved ints: blue5 for a free period, black for a taken one,
        // whose status shows the course name instead.
        assertEquals(activity.getResources().getColor(R.color.blue5), freeStatus.getCurrentTextColor());
        TextView takenStatus = taken.findViewById(R.id.status);
        assertEquals("数据结构", takenStatus.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.black), takenStatus.getCurrentTextColor());

        // The dialog's own back view dismisses it without any other input.
        dialog.findViewById(R.id.back).performClick();
        assertEquals(false, dialog.isShowing());
    }

}
