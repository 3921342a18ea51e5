/*
 * Exercises the launcher's login screen against the stub campus server. A good login stores the
 * user, finishes the screen and starts MainActivity, whose grid then shows the student's modules.
 * Empty fields and a wrong password are refused with toasts, and HTML replies from the login
 * routes are checked one route at a time. A forced update found on opening can only be accepted.
 * setUp resets the campus and grants MainScreen.PERMISSIONS, and tearDown registers LoginApi on
 * the server again after a test has replaced its login routes.
 */
package com.zalmevex.app.nanyang.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.menu.activity.MainActivity;
import com.zalmevex.app.nanyang.modules.menu.activity.MainScreen;
import com.zalmevex.school.map.utils.UserUtils;
import com.zalmevex.stubs.server.CampusServer;
import com.zalmevex.stubs.server.LoginApi;
import com.zalmevex.stubs.server.Reply;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestCampus.reset();
        // Granted before any activity is built, so permission checks made by the login or main
        // screen already pass.
        shadowOf(app).grantPermissions(MainScreen.PERMISSIONS);
    }

    @After
    public void tearDown() {
        // Puts the login routes back on the server, since
        // aReplyThatIsNoJsonDoesNotLeaveTheLoginHanging replaces two of them.
        new LoginApi().register(TestCampus.start());
    }

    /** The launcher: LoginActivity with no extras. */
    private LoginActivity open() {
        // Built from the package's launch intent, so the test starts the same component with the
        // same intent the launcher would use.
        return Robolectric.buildActivity(LoginActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private static void login(LoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.login_username)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        // One idle after the click runs the work the click posted; server replies can still be
        // pending, so callers wait again for what they check.
        activity.findViewById(R.id.login_login_btn).performClick();
        TestCampus.idle(0);
    }

    @Test
    public void aStudentLogsInAndTheMainScreenDrawsHisModules() {
        LoginActivity activity = open();
        login(activity, "20150101", "s123456");
        // Success finishes the login screen, so wait for that before reading what was stored for
        // the user.
        TestCampus.waitFor(activity::isFinishing);
        assertEquals("20150101", UserUtils.getUserCode(app));
        assertEquals("张晓明", UserUtils.getUserName(app));
        // The main screen is only recorded as started, so it is built from that intent to check
        // what it draws.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView grid = mainActivity.findViewById(R.id.recyclerView);
        // Wait for the grid's adapter, which comes only after the modules load, before reading its
        // texts.
        TestCampus.waitFor(() -> grid.getAdapter() != null);
        List<String> texts = TestCampus.screenTexts(mainActivity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("学习", "课程表", "成绩查询", "生活", "一卡通")));
        // This title is checked among the grid's module titles, not among all screen texts, so a
        // match elsewhere on screen cannot hide it.
        assertFalse(texts.toString(), MainScreen.titles(mainActivity).contains("工资查询"));

        // A second launch shows both fields filled with the last login, so the credentials were
        // kept.
        LoginActivity again = open();
        assertEquals("20150101", ((EditText) again.findViewById(R.id.login_username)).getText().toString());
        assertEquals("s123456", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivity activity = open();
        login(activity, "20150101", "");
        // An empty password is refused at once, before any request, so the toast is there without
        // waiting.
        assertEquals("用户名或者密码不能为空", ShadowToast.getTextOfLatestToast());

        login(activity, "20150101", "wrong");
        // Three toasts in all: the empty-field one plus two for the wrong password, one with the
        // error and a last one containing 登录失败.
        TestCampus.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("登录失败"));
        assertFalse(activity.isFinishing());
        // A refused login leaves no user stored.
        assertNull(UserUtils.getUserBean(app));
    }

    @Test
    public void aReplyThatIsNoJsonDoesNotLeaveTheLoginHanging() {
        CampusServer server = TestCampus.start();
        // This route now answers HTML instead of JSON, yet the login still finishes and stores the
        // user code.
        server.route("/app/login_cheackUser", r -> Reply.bytes("text/html", "<html>维护中</html>".getBytes(StandardCharsets.UTF_8)));
        LoginActivity activity = open();
        login(activity, "10001", "t123456");
        TestCampus.waitFor(activity::isFinishing);
        assertEquals("10001", UserUtils.getUserCode(app));

        // When the other login route also answers HTML, the login fails with a 登录失败 toast and the
        // screen stays open.
        server.route("/eas/mobile/loginInterface!login", r -> Reply.bytes("text/html", "<html>维护中</html>".getBytes(StandardCharsets.UTF_8)));
        LoginActivity second = open();
        login(second, "10001", "t123456");
        // The null check is needed because no toast may have shown yet while the request runs.
        TestCampus.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("登录失败"));
        assertFalse(second.isFinishing());
    }

    @Test
    public void aForcedUpdateOnOpeningCanOnlyBeTakenAndClosesTheApp() {
        // The stub's appVersion section is edited before the screen opens, so the version check
        // made on opening sees versionCode 2 with needUpdate Y.
        JsonObject version = TestCampus.start().section("appVersion");
        version.addProperty("versionCode", "2");
        version.addProperty("versionName", "2.0");
        version.addProperty("needUpdate", "Y");
        LoginActivity activity = open();
        TestCampus.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled and hides its negative button, so the update can only be
        // accepted.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An idle lets the click's work run before the started intent and the finishing state are
        // read.
        TestCampus.idle(0);
        assertEquals("http://mob.campus.example/eas/app/download.html", shadowOf(activity).getNextStartedActivity().getDataString());
        // Accepting opens the download page and finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
