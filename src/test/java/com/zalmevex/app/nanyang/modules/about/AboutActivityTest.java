/*
 * Exercises the settings screen: the version and cache-size labels, clearing the caches, the
 * update check against the fake server's appVersion section, the feedback, share and QR entries,
 * and logout. Each test resets TestCampus, and most log in as the same student. tap() clicks a
 * view and runs TestCampus.idle(0) so the click's results can be asserted straight after. title()
 * reads the AppCompat alert title of a dialog.
 */
package com.zalmevex.app.nanyang.modules.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.login.LoginActivity;
import com.zalmevex.app.nanyang.modules.menu.activity.MainActivity;
import com.zalmevex.app.nanyang.modules.menu.activity.MainScreen;
import com.zalmevex.mapbox.utils.ACache;
import com.zalmevex.school.map.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    /** As the drawer's "系统设置" row opens it. */
    private AboutActivity open() {
        return Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
    }

    private static void tap(AboutActivity activity, int id) {
        activity.findViewById(id).performClick();
        TestCampus.idle(0);
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void settingsShowTheVersionAndClearTheCaches() throws Exception {
        TestCampus.loginAs(app, "20150101");
        // Seeds both kinds of cache that the clear must remove: the "modelBean" entry in ACache
        // and a file inside a graphhopper folder under the app's files directory.
        ACache.get(app).put("modelBean", "menu");
        File route = new File(app.getFilesDir(), "graphhopper/1032/edges");
        route.getParentFile().mkdirs();
        // createNewFile returns true only when the file did not yet exist, so this also shows that
        // no such file was left from earlier.
        assertTrue(route.createNewFile());
        AboutActivity activity = open();
        assertTrue(TestCampus.screenTexts(activity).contains("系统设置"));
        assertEquals("V1.0", ((TextView) activity.findViewById(R.id.versionText)).getText().toString());
        assertEquals("0B", ((TextView) activity.findViewById(R.id.cache_size)).getText().toString());

        tap(activity, R.id.clear_cache);
        TestCampus.waitFor(() -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ACache.get(app).getAsObject("modelBean"));
        // Clearing removes the whole graphhopper folder, not just the file seeded inside it.
        assertFalse(new File(app.getFilesDir(), "graphhopper").exists());
    }

    @Test
    public void theUpdateCheckSaysUpToDateOrOffersTheNewVersion() {
        TestCampus.loginAs(app, "20150101");
        AboutActivity activity = open();
        tap(activity, R.id.rela_update);
        // With the default appVersion data, the check only toasts that the app is current.
        TestCampus.waitFor(() -> "已经是最新版".equals(ShadowToast.getTextOfLatestToast()));

        // Raising versionCode to "2" and versionName to "1.1" in the same appVersion section makes
        // the next check offer an update. The dialog title is built from versionName as "V1.1".
        TestCampus.start().section("appVersion").addProperty("versionCode", "2");
        TestCampus.start().section("appVersion").addProperty("versionName", "1.1");
        tap(activity, R.id.rela_update);
        TestCampus.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V1.1", title(dialog));
        // The negative button stays visible as a way to decline. Confirming opens the download
        // page through an ACTION_VIEW intent and leaves the settings screen running.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestCampus.idle(0);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://mob.campus.example/eas/app/download.html", download.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void feedbackShareAndQrCode() {
        TestCampus.loginAs(app, "20150101");
        AboutActivity activity = open();
        tap(activity, R.id.feed_back);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(activity, R.id.share_app);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.qq).performClick();
        // With no QQ client installed in the Robolectric environment, the QQ share only toasts;
        // pop_cannel then dismisses the popup.
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        popup.getContentView().findViewById(R.id.pop_cannel).performClick();
        assertFalse(popup.isShowing());

        tap(activity, R.id.share_app_qr);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        qr.findViewById(R.id.cancel).performClick();
        assertFalse(qr.isShowing());
    }

    @Test
    public void logoutForgetsTheUserClosesTheAppAndOpensTheLogin() {
        // MainScreen.open brings up the main menu as this user, which fills the "modelBean" cache
        // checked next; logout must clear it along with the stored user.
        MainActivity main = MainScreen.open("20150101");
        assertTrue(ACache.get(app).getAsObject("modelBean") != null);
        AboutActivity activity = open();
        tap(activity, R.id.exitbtn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("提示", title(dialog));
        // Confirming the "提示" dialog wipes the stored user bean, code, password and menu cache. It
        // also finishes both the main menu and the settings screen, and starts the login screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestCampus.idle(0);

        assertNull(UserUtils.getUserBean(app));
        assertNull(UserUtils.getUserCode(app));
        assertNull(UserUtils.getPassWord(app));
        assertNull(ACache.get(app).getAsObject("modelBean"));
        assertTrue(main.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
