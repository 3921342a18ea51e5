/*
 * Walks the notice-composing screen through validation, recipient picking, reminder time, a
 * picture, and sending, as user 10001. The recipient picker is simulated by handing
 * StartNoticeActivity result 1 with teacher JSON for the intent it started for DepFrameActivity.
 * The image picker is simulated with an ImageItem list pointing at a small file in a temporary
 * folder. After sending, the test checks that the form is reset, reads the message from the stub
 * server's "notices" section, and opens the recipient's inbox to find the title.
 */
package com.zalmevex.app.nanyang.modules.campusnotify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.sign.activity.DepFrameActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The recipients come back as DepFrameActivity returns them (result 1: teacher, student, custom, count). */
@RunWith(RobolectricTestRunner.class)
public class StartNoticeActivityTest {
    /**
     * The folder and the picture written into it are removed after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(app, "10001");
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestCampus.idle(0);
    }

    /**
     * Depth-first search for a TextView with exactly this text; it is used to reach the dialog's
     * "确定" button through the dialog window's views.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aNoticeNeedsItsFieldsAndGoesToThePickedPeopleWithItsPicture() throws Exception {
        // MainContentFragment, module "78"
        Activity activity = Robolectric.buildActivity(StartNoticeActivity.class,
                new Intent(app, StartNoticeActivity.class).putExtra("title", "发送通知")).setup().get();
        tap(activity, R.id.txt_get);
        // Fields are filled one at a time, so each send names the next missing item in the order
        // title, content, recipients.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.txt_title)).setText("关于教研室会议的通知");
        tap(activity, R.id.txt_get);
        assertEquals("请输入通知内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.txt_content)).setText("周五下午三点在二楼会议室开会。");
        tap(activity, R.id.txt_get);
        assertEquals("请选择发送范围", ShadowToast.getTextOfLatestToast());

        tap(activity, R.id.chose_person);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(DepFrameActivity.class.getName(), picker.getComponent().getClassName());
        // A true default makes an absent extra fail; the teacher picker is asked not to show
        // students.
        assertFalse(picker.getBooleanExtra("isShowStudents", true));
        // The tree holds one checked last-level node with code zhuantitu, which becomes the "to"
        // list ["zhuantitu"] checked below.
        String teachers = "{\"isCheck\":false,\"child\":[{\"code\":\"zhuantitu\",\"name\":\"专题图\",\"count\":1,"
                + "\"isLastLevel\":true,\"isCheck\":true,\"child\":[]}]}";
        shadowOf(activity).receiveResult(picker, 1, new Intent().putExtra("teacher", teachers).putExtra("student", "")
                .putExtra("custom", "").putExtra("count", 1));
        // The count extra 1 becomes "已选择1人".
        assertEquals("已选择1人", ((TextView) activity.findViewById(R.id.chose_person_num)).getText().toString());

        // Turning the reminder on shows the date row and makes a time required before sending.
        tap(activity, R.id.switch1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.date_layout).getVisibility());
        tap(activity, R.id.txt_get);
        assertEquals("请选择提醒时间", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.date_layout);
        // Confirming the dialog as opened fills date_text in the format the regex checks.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(((TextView) activity.findViewById(R.id.date_text)).getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));

        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Laying out creates the grid's view holders; position 0 is the add cell that opens the
        // image picker.
        TestCampus.screenTexts(activity);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent images = shadowOf(activity).getNextStartedActivity();
        File photo = temp.newFile("meeting.png");
        // Only a PNG signature is written, so the file exists with content.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(activity).receiveResult(images, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // Two items: the picked picture plus the add cell.
        assertEquals(2, grid.getAdapter().getItemCount());

        tap(activity, R.id.txt_get);
        TestCampus.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) activity.findViewById(R.id.txt_title)).getText().toString());
        // After a send the form is reset, so the title is empty and the recipient label is back to
        // "请选择".
        assertEquals("请选择", ((TextView) activity.findViewById(R.id.chose_person_num)).getText().toString());

        // The sent notice is read from index 12 of the stub's message array.
        JsonObject sent = TestCampus.start().section("notices").getAsJsonArray("messages").get(12).getAsJsonObject();
        assertEquals("关于教研室会议的通知", sent.get("title").getAsString());
        // Compared as JSON text, so the recipients must be exactly one code.
        assertEquals("[\"zhuantitu\"]", sent.get("to").toString());
        // The reminder is sent in yyyy-MM-dd HH:mm:ss form, unlike the on-screen format.
        assertTrue(sent.get("remind").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(1, sent.getAsJsonArray("imgUrls").size());
        // Logging in as the recipient and opening the inbox checks delivery end to end.
        TestCampus.loginAs(app, "zhuantitu");
        CampusNotifyActivity inbox = Robolectric.buildActivity(CampusNotifyActivity.class, new Intent(app, CampusNotifyActivity.class)).setup().get();
        TestCampus.waitFor(() -> TestCampus.screenTexts(inbox).contains("关于教研室会议的通知"));
    }
}
