/*
 * Drives the lost-and-found list, its search, detail, posting form and picture grid against the
 * stub campus server, logged in as a test student. setUp builds LostFoundActivity with a plain
 * intent and keeps its controller, activity and list for each test. Ui's helpers wait for rows and
 * texts and tap whatever reacts to them. Screens started for a result, such as the search and the
 * picker, get their results fed back by hand through receiveResult. Tests that re-route a server
 * path put the saved handler back in a finally block, so later requests get the normal data.
 */
package com.zalmevex.app.nanyang.modules.lostFound.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.ninegrid.NineGridView;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.community.Ui;
import com.zalmevex.app.nanyang.modules.menu.activity.SearchActivity;
import com.zalmevex.stubs.server.CampusServer;
import com.zalmevex.stubs.server.Reply;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LostFoundActivityTest {
    /**
     * Holds the files made by pictures; JUnit removes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so postingANoticeChecksTheFieldsAndUploadsThePictures can pause, stop and restart the
     * list behind the form.
     */
    private ActivityController<LostFoundActivity> controller;
    private LostFoundActivity lost;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestCampus.reset();
        // Must come before the activity is built, because setup runs it right away.
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
        // the menu opens module "74" with a plain Intent
        controller = Robolectric.buildActivity(LostFoundActivity.class).setup();
        lost = controller.get();
        list = lost.findViewById(R.id.lostfound_recyclerview);
    }

    private static void confirmDialog() {
        // Presses the positive button of the latest AlertDialog; Ui.click idles afterwards, so the
        // resulting toast or started call can be checked right after.
        Ui.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void theListPagesAndASearchNarrowsItUntilCleared() {
        // Waiting for a row from each page, then for the end-of-list text, shows that the second
        // page loaded and that no further page came.
        Ui.row(lost, list, "捡到学生证");
        Ui.row(lost, list, "捡到校园卡一张");
        Ui.waitForText(lost, "没有更多数据");

        Ui.click(Ui.row(lost, list, "捡到钥匙一串").findViewById(R.id.txt_phone));
        confirmDialog();
        // This row's number cannot be dialled, so confirming shows this toast and places no call.
        assertEquals("无效的电话号码", ShadowToast.getTextOfLatestToast());

        // The search box is a text with a click listener that starts SearchActivity for a result
        // with request code 100.
        Ui.tap(lost, "请输入搜索关键字");
        ShadowActivity.IntentForResult started = shadowOf(lost).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("钥匙");
        Ui.tap(search, "搜索");
        // SearchActivity's result code and intent are passed back by hand, since the two built
        // activities are not linked.
        shadowOf(lost).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The searched page replaces the list later, so wait until a row that doesn't match is
        // gone.
        TestCampus.waitFor(() -> !Ui.texts(lost, list).contains("捡到学生证"));
        assertTrue(Ui.texts(lost, list).contains("捡到钥匙一串"));
        assertEquals("钥匙", ((TextView) lost.findViewById(R.id.txt_key_string)).getText().toString());

        // Clearing the key reloads the full list and puts the hint back into the key field.
        Ui.click(lost.findViewById(R.id.iv_delet_key));
        Ui.row(lost, list, "捡到学生证");
        assertEquals("请输入搜索关键字", ((TextView) lost.findViewById(R.id.txt_key_string)).getText().toString());
    }

    /** A page that failed to load comes on the retry. */
    @Test
    public void aFailedPageComesOnTheRetry() {
        String path = "/eas/api/enquiringInterface/getEnquiringList.mvc";
        CampusServer server = TestCampus.start();
        CampusServer.Handler notices = TestCampus.handler(path);
        // Page 2 of the list now answers 503, while any other page goes to the normal handler
        // saved from TestCampus.handler.
        server.route(path, r -> "2".equals(r.param("page")) ? Reply.text(503, "维护中") : notices.handle(r));
        try {
            Ui.waitForText(lost, "加载失败，点击重试");
        } finally {
            server.route(path, notices);
        }
        // The failure footer is tappable, and the retry brings page 2's row.
        Ui.tap(lost, "加载失败，点击重试");
        Ui.row(lost, list, "捡到校园卡一张");
    }

    @Test
    public void aNoticesPageShowsItAndCallsThePoster() {
        Ui.click(Ui.row(lost, list, "寻找蓝色水杯"));
        Intent open = shadowOf(lost).getNextStartedActivity();
        // Tapping a row starts the detail screen with the notice id as an int extra; this row's id
        // is 3.
        assertEquals(3, open.getIntExtra("enquiringBeanId", 0));
        LostDetailActivity detail = Robolectric.buildActivity(LostDetailActivity.class, open).setup().get();
        // The content arrives with the detail request, so wait for it before reading the screen.
        Ui.waitForText(detail, "落在教学楼A201。");
        List<String> texts = TestCampus.screenTexts(detail);
        assertTrue(texts.toString(), texts.contains("寻找蓝色水杯"));
        assertTrue(texts.toString(), texts.contains("张晓明"));

        Ui.tap(detail, "联系TA");
        confirmDialog();
        Intent call = shadowOf(detail).getNextStartedActivity();
        // Confirming the contact starts ACTION_CALL, not a dial screen, to the poster's number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000003", call.getDataString());
    }

    /** Small files standing for the pictures the picker hands back. */
    private ArrayList<ImageItem> pictures(int count) throws Exception {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("photo", ".png", folder.getRoot());
            // Each file holds only four bytes; the picker's items need nothing more than a path
            // that exists.
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            ImageItem item = new ImageItem();
            item.path = file.getPath();
            items.add(item);
        }
        return items;
    }

    /** Taps a cell of the picture grid; returns what it starts. */
    private static ShadowActivity.IntentForResult tapCell(ReleaseLostActivity release, int index) {
        RecyclerView grid = release.findViewById(R.id.recyclerview);
        TestCampus.screenTexts(release);
        Ui.click(grid.getChildAt(index));
        // The tap's effect is read as the activity it started for a result.
        return shadowOf(release).getNextStartedActivityForResult();
    }

    private static String screen(ShadowActivity.IntentForResult started) {
        // The class name of the started screen tells a preview from the picker.
        return started.intent.getComponent().getClassName();
    }

    /** Taps the camera cell and hands the pictures back as the picker does. */
    private static void pick(ReleaseLostActivity release, ArrayList<ImageItem> pictures) {
        TestCampus.screenTexts(release);
        // The camera cell is the grid's last child while fewer than nine pictures are shown.
        ShadowActivity.IntentForResult picker = tapCell(release, ((RecyclerView) release.findViewById(R.id.recyclerview)).getChildCount() - 1);
        assertEquals(ImageGridActivity.class.getName(), screen(picker));
        // Handed back with the picker's result code and items extra, the way ImagePicker's grid
        // returns a choice.
        shadowOf(release).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, pictures));
    }

    @Test
    public void postingANoticeChecksTheFieldsAndUploadsThePictures() throws Exception {
        Ui.row(lost, list, "捡到学生证");
        // The ⋯ button opens a popup whose 发布 entry, relativeLayout1, starts ReleaseLostActivity,
        // as iv_release does too.
        Ui.tap(lost, "⋯");
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Ui.texts(lost, menu).contains("发布"));
        Ui.click(menu.findViewById(R.id.relativeLayout1));
        // This start is checked and consumed; the iv_release tap starts the form again, and that
        // second intent is the one the form is built from.
        assertEquals(ReleaseLostActivity.class.getName(), shadowOf(lost).getNextStartedActivity().getComponent().getClassName());
        Ui.click(lost.findViewById(R.id.iv_release));
        // The list is paused and stopped while the form runs, so it can be restarted afterwards to
        // reload.
        controller.pause().stop();
        ReleaseLostActivity release = Robolectric.buildActivity(ReleaseLostActivity.class,
                shadowOf(lost).getNextStartedActivity()).setup().get();
        // The form shows a notice dialog on opening, and confirm_text closes it.
        Dialog mention = ShadowDialog.getLatestDialog();
        assertTrue(mention.isShowing());
        Ui.click(mention.findViewById(R.id.confirm_text));
        assertFalse(mention.isShowing());

        // Each tap on 发布 checks the fields in order (title, content, phone present, phone format)
        // and toasts for the first that fails, so they are filled one at a time.
        Ui.tap(release, "发布");
        assertEquals("您还没填写标题哟！", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.txt_title)).setText("丢失校园卡");
        Ui.tap(release, "发布");
        assertEquals("您还没填写详细内容哟！", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.txt_content)).setText("在图书馆二楼丢失，卡套是红色的。");
        Ui.tap(release, "发布");
        assertEquals("您还没填写手机号码哟！", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.txt_phone)).setText("1371234");
        Ui.tap(release, "发布");
        assertEquals("请输入合法的手机号码！", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.txt_phone)).setText("13712345678");
        pick(release, pictures(2));
        TestCampus.screenTexts(release);
        // Two pictures plus the camera cell make three grid children.
        assertEquals(3, ((RecyclerView) release.findViewById(R.id.recyclerview)).getChildCount());

        Ui.tap(release, "发布");
        // A complete form uploads and finishes the form; wait for that before reading the toast.
        TestCampus.waitFor(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        controller.restart().resume();
        // After the restart the list reloads, the new notice comes first, and its two pictures
        // fill two cells of the nine-grid.
        TestCampus.waitFor(() -> Ui.texts(lost, list.getChildAt(0)).contains("丢失校园卡"));
        assertEquals(2, ((NineGridView) list.getChildAt(0).findViewById(R.id.nineGrid)).getChildCount());
    }

    /** A post the server refuses keeps the form and what was typed in it. */
    @Test
    public void aRefusedPostKeepsTheForm() {
        String path = "/eas/api/enquiringInterface!add";
        CampusServer server = TestCampus.start();
        CampusServer.Handler add = TestCampus.handler(path);
        // The add path answers HTTP 200 with a JSON body whose code is 500, so the refusal comes
        // from the body and not from the status.
        server.route(path, r -> Reply.text(200, "{\"code\":500,\"status\":\"false\",\"message\":\"服务器繁忙\"}"));
        try {
            ReleaseLostActivity release = Robolectric.buildActivity(ReleaseLostActivity.class).setup().get();
            ((EditText) release.findViewById(R.id.txt_title)).setText("丢失校园卡");
            ((EditText) release.findViewById(R.id.txt_content)).setText("在图书馆二楼丢失。");
            ((EditText) release.findViewById(R.id.txt_phone)).setText("13712345678");
            Ui.tap(release, "发布");
            // String.valueOf is used because the latest toast may still be null.
            TestCampus.waitFor(() -> "服务器繁忙".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertFalse(release.isFinishing());
            // The title typed before the refusal is still in the form.
            assertEquals("丢失校园卡", ((EditText) release.findViewById(R.id.txt_title)).getText().toString());
        } finally {
            // Restores the saved add handler even if an assertion fails.
            server.route(path, add);
        }
    }

    /** With nine pictures there is no camera cell: the last picture opens the preview, and a delete brings the cell back. */
    @Test
    public void aFullPictureGridPreviewsItsLastPicture() throws Exception {
        // Built on its own with a plain intent, without going through the list.
        ReleaseLostActivity release = Robolectric.buildActivity(ReleaseLostActivity.class).setup().get();
        // The notice dialog shown on opening is dismissed directly.
        ShadowDialog.getLatestDialog().dismiss();
        // Picks add up: four, then five, make nine pictures, the limit at which the camera cell is
        // no longer shown.
        pick(release, pictures(4));
        pick(release, pictures(5));
        RecyclerView grid = release.findViewById(R.id.recyclerview);
        TestCampus.screenTexts(release);
        assertEquals(9, grid.getChildCount());
        // The ninth cell holds a picture, so its delete mark shows.
        assertEquals(View.VISIBLE, grid.getChildAt(8).findViewById(R.id.iv_delet).getVisibility());
        // Any picture cell, the last one as well as the first, opens ImagePreviewDelActivity.
        assertEquals(ImagePreviewDelActivity.class.getName(), screen(tapCell(release, 8)));
        assertEquals(ImagePreviewDelActivity.class.getName(), screen(tapCell(release, 0)));

        // Deleting the last picture leaves eight, and the camera cell returns as the ninth child.
        Ui.click(grid.getChildAt(8).findViewById(R.id.iv_delet));
        TestCampus.screenTexts(release);
        assertEquals(9, grid.getChildCount());
        // The camera cell shows no delete mark and opens the picker again.
        assertEquals(View.GONE, grid.getChildAt(8).findViewById(R.id.iv_delet).getVisibility());
        assertEquals(ImageGridActivity.class.getName(), screen(tapCell(release, 8)));
    }
}
