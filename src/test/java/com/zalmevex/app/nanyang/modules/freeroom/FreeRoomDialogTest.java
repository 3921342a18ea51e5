package com.zalmevex.app.nanyang.modules.freeroom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The room's periods, opened as FreeRoomActivity's room tap does (that screen joins with the maps part). */
@RunWith(RobolectricTestRunner.class)
public class FreeRoomDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        TestCampus.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog open(String roomName, String roomCode) {
        FreeRoomDialog dialog = new FreeRoomDialog(activity);
        dialog.createDialog(roomName);
        dialog.getData(roomCode);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aRoomsPeriodsTodayShowFreeInBlue() {
        Dialog dialog = open("A201", "A201");
        ListView list = dialog.findViewById(R.id.listView);
        TestCampus.waitFor(() -> list.getAdapter().getCount() == 5);
        TestCampus.idle(50);
        assertEquals("A201  空闲时段", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.line1).getVisibility());
        View free = list.getChildAt(0);
        View taken = list.getChildAt(1);
        assertEquals("第1-2节", ((TextView) free.findViewById(R.id.jieci)).getText().toString());
        TextView freeStatus = free.findViewById(R.id.status);
        assertEquals("空闲", freeStatus.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.blue5), freeStatus.getCurrentTextColor());
        TextView takenStatus = taken.findViewById(R.id.status);
        assertEquals("数据结构", takenStatus.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.black), takenStatus.getCurrentTextColor());

        dialog.findViewById(R.id.back).performClick();
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void anUnknownRoomIsToldThereIsNoList() {
        open("X999", "X999");
        TestCampus.waitFor(() -> "暂无列表信息!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
