/*
 * Checks the feedback form. Submitting with an empty box toasts and keeps the screen open.
 * Submitting text closes the screen, toasts success, and leaves the logged-in user's code and the
 * entered text as the first entry of the fake server's "feedback" list.
 */
package com.zalmevex.app.nanyang.modules.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(app, "20150101");
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, new Intent(app, FeedBackActivity.class)).setup().get();
        assertTrue(TestCampus.screenTexts(activity).contains("意见反馈"));
        activity.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.feedback_content)).setText("  希望增加校车时刻表  ");
        activity.findViewById(R.id.feedback_submit).performClick();
        // Submission completes asynchronously, so the test waits for the activity to finish before
        // reading the toast and the recorded request.
        TestCampus.waitFor(activity::isFinishing);
        assertEquals("提交成功,感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject sent = TestCampus.start().section("feedback").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("20150101", sent.get("usercode").getAsString());
        assertEquals("希望增加校车时刻表", sent.get("content").getAsString());
    }
}
