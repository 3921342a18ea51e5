/*
 * Covers the main menu screen: its banner, drawer header and score, and the drawer rows and top
 * buttons that start other screens. It also covers picking and uploading a head image, the back
 * key with the drawer open, and the permission prompt. Most tests open the screen through
 * MainScreen.open with a user id. deniedPermissionsAreToldOf instead logs in, builds MainActivity
 * itself, and reads the permission request from the application's shadow. Navigation checks go
 * through tap, which clicks a view, runs pending work and returns the next started Intent to
 * compare by class name.
 */
package com.zalmevex.app.nanyang.modules.menu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.yanzhenjie.permission.PermissionActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.about.AboutActivity;
import com.zalmevex.app.nanyang.modules.map.RasterMapActivity;
import com.zalmevex.app.nanyang.modules.map.VectorMapActivity;
import com.zalmevex.app.nanyang.modules.notify.NoticeActivity;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.mapbox.thematic.activity.FireControlThematicActivity;
import com.zalmevex.school.map.activity.MyDynamicsActivity;
import com.zalmevex.school.map.activity.MyPrivateletterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application context is used for the login, the cache dir holding the picture, and the
     * permission Intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen it started. */
    private static Intent tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // A click may post work. Idling runs it before the started Intent is read.
        TestCampus.idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theMainScreenShowsBannerDrawerHeaderAndScore() {
        MainActivity activity = MainScreen.open("20150101");
        ViewPager banner = activity.findViewById(R.id.pagerHeader);
        // The banner and the score both load asynchronously. The score counts as filled once it
        // ends with "分", and it must then be digits followed by "分".
        TestCampus.waitFor(() -> banner.getAdapter() != null && text(activity, R.id.my_score).endsWith("分"));
        assertEquals(3, banner.getAdapter().getCount());
        assertTrue(text(activity, R.id.my_score), text(activity, R.id.my_score).matches("\\d+分"));
        assertEquals("张晓明", text(activity, R.id.name));
        assertEquals("计算机与信息工程学院  软件工程1501班", text(activity, R.id.textView));
        // headImg's image address is read from its private "uri" field by reflection. For this
        // student it is the photo URL named after the student id.
        assertEquals("http://app.campus.example/eas/upload/photo/20150101.jpg",
                ReflectionHelpers.getField(activity.findViewById(R.id.headImg), "uri"));

        // Raising the fixture's appVersion versionCode to "2" before opening as user "10001" must
        // bring up an AlertDialog with a visible negative button.
        TestCampus.start().section("appVersion").addProperty("versionCode", "2");
        MainActivity teacher = MainScreen.open("10001");
        assertEquals("李建国", text(teacher, R.id.name));
        assertEquals("计算机与信息工程学院", text(teacher, R.id.textView));
        TestCampus.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void drawerRowsAndTopButtonsOpenTheirScreens() {
        MainActivity activity = MainScreen.open("20150101");
        // Drawer rows 2 to 5 open private letters, dynamics, notices and about. Top layouts 1 to 4
        // open the thematic screen with the user id, the raster map, navigation options for map
        // "1032", and the vector map.
        assertEquals(MyPrivateletterActivity.class.getName(), tap(activity, R.id.relativeLayout2).getComponent().getClassName());
        assertEquals(MyDynamicsActivity.class.getName(), tap(activity, R.id.relativeLayout3).getComponent().getClassName());
        assertEquals(NoticeActivity.class.getName(), tap(activity, R.id.relativeLayout4).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tap(activity, R.id.relativeLayout5).getComponent().getClassName());

        Intent thematic = tap(activity, R.id.topLayout1);
        assertEquals(FireControlThematicActivity.class.getName(), thematic.getComponent().getClassName());
        assertEquals("20150101", thematic.getStringExtra(FireControlThematicActivity.USER_ID));
        assertEquals(RasterMapActivity.class.getName(), tap(activity, R.id.topLayout2).getComponent().getClassName());
        Intent route = tap(activity, R.id.topLayout3);
        assertEquals(NavigationOptionsActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("1032", ((LoadMapConfig) route.getSerializableExtra("load_map_config")).getMapId());
        assertEquals(VectorMapActivity.class.getName(), tap(activity, R.id.topLayout4).getComponent().getClassName());
    }

    @Test
    public void aNewHeadImageIsPickedAndUploaded() throws Exception {
        MainActivity activity = MainScreen.open("20150101");
        activity.findViewById(R.id.headImg).performClick();
        TestCampus.idle(0);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());

        // An 8×8 PNG is written to the cache dir, so the picked ImageItem points to a real file.
        File picture = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = picture.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Replies the way the picker's result is read: RESULT_CODE_ITEMS, with the item list under
        // EXTRA_RESULT_ITEMS.
        shadowOf(activity).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        TestCampus.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the upload, the header shows the local file URI. The fixture's student record must
        // hold a photo path of the form "uploads/<digits>/me.png".
        assertEquals("file://" + picture.getAbsolutePath(), ReflectionHelpers.getField(activity.findViewById(R.id.headImg), "uri"));
        JsonObject me = TestCampus.start().user("20150101").getAsJsonArray("studentdata").get(0).getAsJsonObject();
        assertTrue(me.get("photo").getAsString(), me.get("photo").getAsString().matches("uploads/\\d+/me.png"));
    }

    @Test
    public void backClosesTheDrawerFirstAndLeavesOnASecondPress() {
        MainActivity activity = MainScreen.open("20150101");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The drawer closes over time. Each pass idles 20 ms, reads the screen texts and draws the
        // decor view into a 1080×1920 bitmap canvas. With at most 30 passes, the drawer gets about
        // 600 ms to close.
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            TestCampus.idle(20);
            TestCampus.screenTexts(activity);
            activity.getWindow().getDecorView().draw(frame);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // The first back press only closes the drawer: no toast, and the activity is not
        // finishing.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The second press shows the exit hint without finishing. The third finishes the activity
        // on ACTION_DOWN alone, with no ACTION_UP sent.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionsAreToldOf() {
        TestCampus.loginAs(app, "20150101");
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // The permission Intent is read from the application's shadow and must target
        // PermissionActivity.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity dialog = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        String[] asked = ask.getStringArrayExtra("KEY_INPUT_PERMISSIONS");
        // Every requested permission is answered as denied, with request code 1. The app must then
        // toast "拒绝权限可能导致部分功能异常".
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dialog.onRequestPermissionsResult(1, asked, denied);
        TestCampus.idle(0);
        assertEquals("拒绝权限可能导致部分功能异常", ShadowToast.getTextOfLatestToast());
    }
}
