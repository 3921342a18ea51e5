/*
 * Drives the zero-report screens under Robolectric against the data that TestCampus resets and
 * logs user "10001" into before each test. The tests cover the plan list opened as a push opens
 * it, its keyword round trip through SearchActivity, the plan detail, and the report form with its
 * picture grid. Screens are built with open, lists are bound by laying them out through
 * TestCampus.screenTexts, and main-looper time is advanced with TestCampus.idle or waitFor so
 * posted work and replies finish before assertions. Sent reports are read back from the "zeroplan"
 * section of TestCampus.start(), whose plans one test also edits directly.
 */
package com.zalmevex.app.nanyang.modules.zeroplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.menu.activity.SearchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZeroPlanActivityTest {
    /**
     * Holds the picture files that pick writes; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Resetting before the login gives every test the same plans and no stored reports, and
        // the sent report's usercode is checked against "10001".
        TestCampus.reset();
        TestCampus.loginAs(app, "10001");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs the creation and resume steps and makes the window visible, so views exist
        // and can be found and laid out before the test touches them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays the screen out (so the list binds its rows) until the list holds that many items. */
    private static void waitForRows(Activity activity, RecyclerView list, int count) {
        // Each poll lays the screen out again, because the RecyclerView binds rows only on layout,
        // then compares the adapter's data size, read through BaseQuickAdapter, with the expected
        // count.
        TestCampus.waitFor(() -> {
            TestCampus.screenTexts(activity);
            return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count;
        });
    }

    private static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition has no holder for a row that was never laid out, so
        // every caller lays the list out first, through waitForRows or screenTexts.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // idle(0) runs the work the click posted without moving the clock forward.
        TestCampus.idle(0);
    }

    @Test
    public void thePushOpensTheListWhichPagesSearchesAndOpensAPlan() {
        // MyReceiver, push type "4" (the menu's module "77" starts it the same way, without the flags)
        Intent push = new Intent(app, ZeroPlanActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ZeroPlanActivity activity = open(ZeroPlanActivity.class, push);
        RecyclerView list = activity.findViewById(R.id.lostfound_recyclerview);
        // Six plans must be bound; the texts then include both an ongoing and an ended plan and a
        // plan date.
        waitForRows(activity, list, 6);
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2017年12月安全稳定工作零报告", "进行中", "2017-12-01",
                "国庆假期值班情况零报告", "已结束")));

        activity.findViewById(R.id.rl_sousuo).performClick();
        TestCampus.idle(0);
        // Pops the intent that the search bar's click started, so a later call sees only newer
        // starts.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // 1000 goes in as the result code with the keyword under "keyString"; Robolectric supplies
        // the request code the list used when it started the search.
        shadowOf(activity).receiveResult(search, 1000, new Intent().putExtra("keyString", "学生"));
        // The keyword leaves two plans, and the keyword itself is shown on the screen as well.
        waitForRows(activity, list, 2);
        texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("学生", "2017年12月学生思想动态零报告", "2017年10月学生思想动态零报告")));

        tap(list, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZeroDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first filtered row is plan 2; the default of 0 makes a missing "zeroPlanId" extra
        // fail the check.
        assertEquals(2, detail.getIntExtra("zeroPlanId", 0));
    }

    @Test
    public void aPlanShowsItsDetailAndStartsTheReport() {
        // Opens the same plan 2 that the list test tapped, as the list passes it.
        ZeroDetailActivity activity = open(ZeroDetailActivity.class, new Intent(app, ZeroDetailActivity.class).putExtra("zeroPlanId", 2));
        TextView title = activity.findViewById(R.id.txt_title);
        // The title is empty until the plan's detail has loaded, so waiting for any text waits for
        // that load.
        TestCampus.waitFor(() -> title.length() > 0);
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2017年12月学生思想动态零报告", "学生处", "2017-12-01", "进行中",
                "各学院报告本月学生思想动态，重点关注毕业班学生。")));

        activity.findViewById(R.id.txt_call).performClick();
        TestCampus.idle(0);
        Intent report = shadowOf(activity).getNextStartedActivity();
        // The form receives the department, title, description and plan id as extras; openReport
        // builds the same extras by hand.
        assertEquals(ZeroRelease.class.getName(), report.getComponent().getClassName());
        assertEquals("学生处", report.getStringExtra("txtName"));
        assertEquals("2017年12月学生思想动态零报告", report.getStringExtra("title"));
        assertEquals("各学院报告本月学生思想动态，重点关注毕业班学生。", report.getStringExtra("info"));
        assertEquals(2, report.getIntExtra("zeroPlanId", 0));
    }

    /** Opens the report as ZeroDetailActivity does for plan 1. */
    private ZeroRelease openReport() {
        // Plan 1's fields, passed the way ZeroDetailActivity passes them.
        return open(ZeroRelease.class, new Intent(app, ZeroRelease.class).putExtra("txtName", "保卫处")
                .putExtra("title", "2017年12月安全稳定工作零报告")
                .putExtra("info", "请各单位于12月25日前上报本月安全稳定情况，无情况也须零报告。").putExtra("zeroPlanId", 1));
    }

    /** Taps the grid's camera cell and answers as the picker does, with that many small pictures. */
    private void pick(ZeroRelease activity, RecyclerView grid, int count) throws IOException {
        // Lays the grid out so the holder of its last cell exists before the tap.
        TestCampus.screenTexts(activity);
        // While the grid is not full its last cell opens the picker; with no pictures that is cell
        // 0, and with two it is cell 2.
        tap(grid, grid.getAdapter().getItemCount() - 1);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each file holds five bytes ending in its index, so no two files have the same
            // content.
            File file = temp.newFile("photo" + i + ".png");
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            ImageItem item = new ImageItem();
            item.path = file.getPath();
            items.add(item);
        }
        // Answers as ImagePicker does, with RESULT_CODE_ITEMS and the list under
        // EXTRA_RESULT_ITEMS.
        shadowOf(activity).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // Lays the grid out again so the cells of the new pictures are bound.
        TestCampus.screenTexts(activity);
    }

    @Test
    public void aReportNeedsAnExplanationAndIsSentWithItsPictures() throws IOException {
        ZeroRelease activity = openReport();
        assertTrue(TestCampus.screenTexts(activity).containsAll(Arrays.asList("保卫处", "2017年12月安全稳定工作零报告")));
        // With the explanation still empty, sending only shows the missing-explanation toast.
        activity.findViewById(R.id.txt_get).performClick();
        TestCampus.idle(0);
        assertEquals("亲、您还没填写说明哟！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.txt_explain)).setText("本月发现一处消防通道堵塞，已整改。");
        // Chooses the situation; without a choice the form refuses to send, as a later test shows.
        activity.findViewById(R.id.no_situation).performClick();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        pick(activity, grid, 2);
        // Two pictures plus the cell that opens the picker make three.
        assertEquals(3, grid.getAdapter().getItemCount());
        activity.findViewById(R.id.txt_get).performClick();
        // The send completes after posted work, so the test waits for both the success toast and
        // the screen finishing.
        TestCampus.waitFor(() -> "上报成功".equals(ShadowToast.getTextOfLatestToast()) && activity.isFinishing());

        JsonObject report = TestCampus.start().section("zeroplan").getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("10001", report.get("usercode").getAsString());
        // The situation chosen with no_situation arrives as status 1, next to the sender, the
        // explanation and one URL for each of the two pictures.
        assertEquals(1, report.get("status").getAsInt());
        assertEquals("本月发现一处消防通道堵塞，已整改。", report.get("situation").getAsString());
        assertEquals(2, report.getAsJsonArray("imgUrls").size());
    }

    /** The picker offers the slots left; leaving it puts back the nine that a later report may pick. */
    @Test
    public void aLaterReportMayPickNinePicturesAgain() throws IOException {
        ZeroRelease first = openReport();
        RecyclerView grid = first.findViewById(R.id.recyclerview);
        pick(first, grid, 2);
        // Cell 2 opens the picker with 9 − 2 = 7 slots left on the shared ImagePicker instance.
        tap(grid, 2);
        assertEquals(7, ImagePicker.getInstance().getSelectLimit());
        // Cancelling the picker returns no items; the second form then finds the shared limit back
        // at 9 rather than 7.
        shadowOf(first).receiveResult(shadowOf(first).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        ZeroRelease second = openReport();
        TestCampus.screenTexts(second);
        // On an empty grid, cell 0 is the one that opens the picker.
        tap(second.findViewById(R.id.recyclerview), 0);
        assertEquals(9, ImagePicker.getInstance().getSelectLimit());
    }

    @Test
    public void aReportWithoutTheSituationChosenIsNotSentAndStaysOpen() {
        ZeroRelease activity = openReport();
        ((EditText) activity.findViewById(R.id.txt_explain)).setText("本月无情况。");
        activity.findViewById(R.id.txt_get).performClick();
        // One second of looper time lets any posted send run, so the empty report list shows that
        // nothing was sent.
        TestCampus.idle(1000);
        assertEquals("亲、您还没选择情况哟！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, TestCampus.start().section("zeroplan").getAsJsonArray("reports").size());
    }

    @Test
    public void aReportToAPlanThatHasEndedStaysOpen() {
        ZeroRelease activity = openReport();
        ((EditText) activity.findViewById(R.id.txt_explain)).setText("本月无情况。");
        activity.findViewById(R.id.no_situation).performClick();
        // Plan 1 is marked as status 2 after the form is filled but before the send, so the send
        // meets an ended plan and gets the ended toast.
        TestCampus.start().section("zeroplan").getAsJsonArray("plans").get(0).getAsJsonObject().addProperty("status", 2);
        activity.findViewById(R.id.txt_get).performClick();
        TestCampus.waitFor(() -> "该零报告已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFullGridOpensThePreviewOfItsLastPicture() throws IOException {
        ZeroRelease activity = openReport();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        pick(activity, grid, 9);
        // Nine pictures fill the grid and no cell for the picker remains, so cell 8 is the last
        // picture.
        assertEquals(9, grid.getAdapter().getItemCount());
        tap(grid, 8);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewDelActivity.class.getName(), preview.getComponent().getClassName());
        // The preview opens at that picture's position, 8; the default of −1 makes a missing extra
        // fail the check.
        assertEquals(8, preview.getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, -1));
    }
}
