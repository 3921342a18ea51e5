/*
 * Logs in as 20150101, then opens PutInteractionActivity for room polygon 10321101 and walks
 * through one attempt to post. A notice dialog shows first and closes on its confirm text. An
 * empty message is refused with a toast at once. A message of three spaces is sent, and the
 * server's "内容不能只有空白" toast comes back while the activity stays open with the text kept. The left
 * button finishes the activity.
 */
package com.zalmevex.school.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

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

/** Posting at a room, opened as the room's sheet opens it. */
@RunWith(RobolectricTestRunner.class)
public class PutInteractionActivityTest {
    private PutInteractionActivity activity;

    @Before
    public void setUp() {
        TestCampus.reset();
        // The login is stored before the activity is built, so it is in place from onCreate on.
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
        activity = Robolectric.buildActivity(PutInteractionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PutInteractionActivity.class).putExtra("polygonid", 10321101L))
                .setup().get();
    }

    @Test
    public void theNoticeComesFirstAnEmptyPostIsRefusedAndBlankTextGetsTheServersWord() {
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice is the latest dialog right after setup; the later clicks on the page come
        // only after it is dismissed.
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.confirm_text).performClick();
        assertFalse(notice.isShowing());

        activity.findViewById(R.id.put).performClick();
        // Asserted without waiting: the empty message is refused before any request goes out.
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.message)).setText("   ");
        activity.findViewById(R.id.put).performClick();
        // Three spaces are not empty, so they pass the local check, and the refusal has to be
        // polled for because it comes back from the server.
        TestCampus.waitFor(() -> "内容不能只有空白".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refused post keeps the activity open and leaves the text as typed, so the user can
        // edit it.
        assertEquals("   ", ((EditText) activity.findViewById(R.id.message)).getText().toString());

        activity.findViewById(R.id.btn_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
