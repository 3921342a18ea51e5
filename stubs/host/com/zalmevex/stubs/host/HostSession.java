/* Stands in for the phone (host start), not app code: one Robolectric "test" whose only test is the phone
 * in use. It launches the app, keeps the activity stack the way the system would (starts, results, finishes,
 * back), reads commands from stdin and prints screen changes, toasts and dialogs as they appear. */
package com.zalmevex.stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HostSession {
    private static final String PUSH_EXTRA = "cn.jpush.android.EXTRA";
    /** Classes of the JVM, Robolectric and the stand-ins' own host and server: a thread running only these is not the app. */
    private static final Pattern NOT_THE_APP =
            Pattern.compile("(java|javax|jdk|sun|com\\.sun|org\\.robolectric|org\\.junit|com\\.zalmevex\\.stubs)\\..*");

    /** One activity on the stack and how it was started. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    private final BlockingQueue<String> input = new LinkedBlockingQueue<>();
    private final Set<Dialog> dialogsShown = Collections.newSetFromMap(new IdentityHashMap<Dialog, Boolean>());
    private Application app;
    private Activity anyActivity;
    private int toastsSeen;
    private PhoneCalendar calendar;
    private int calendarRowsSeen;
    private final Map<WebView, String> pagesShown = new IdentityHashMap<>();
    private long clock = System.currentTimeMillis();
    private Bitmap display;

    @Test
    public void phone() throws Exception {
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    input.add(line);
                }
            } catch (Exception ignored) {
                // stdin closed
            }
            input.add("quit");
        }, "host-stdin");
        reader.setDaemon(true);
        reader.start();

        app = RuntimeEnvironment.getApplication();
        // view animations step as the screen draws them (draw() each tick), as on a phone
        ShadowView.setUseRealViewAnimations(true);
        calendar = Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        String login = System.getProperty("host.login", "");
        try {
            if (!login.isEmpty()) {
                storeLogin(login);
            }
        } catch (Throwable t) {
            crash(t);
        }
        try {
            start(launchIntent(), -1);
            System.out.println("== " + top().getClass().getSimpleName());
        } catch (Throwable t) {
            crash(t);
        }
        settle();
        while (true) {
            String line = input.poll(50, TimeUnit.MILLISECONDS);
            if (line == null || line.trim().isEmpty()) {
                // between commands the phone's time runs with the real time
                long now = System.currentTimeMillis();
                tick(now - clock);
                clock = now;
                continue;
            }
            line = line.trim();
            if (line.equals("quit")) {
                break;
            }
            try {
                command(line);
            } catch (IllegalArgumentException e) {
                System.out.println("?? " + e.getMessage());
            } catch (Throwable t) {
                crash(t);
            }
            settle();
        }
        System.out.println("-- bye");
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "screen":
                Activity top = top();
                System.out.println("== " + (top == null ? "(no activity)" : top.getClass().getSimpleName()));
                if (top != null) {
                    for (String s : screen().lines()) {
                        System.out.println(s);
                    }
                }
                break;
            case "tap":
                Screen.tap(need(rest));
                break;
            case "touch":
            case "drag": {
                // touch ID|TEXT [X Y]; drag ID|TEXT DX DY [X Y] (dp; the point is from the view's top left)
                String[] a = rest.split("\\s+");
                int at = w[0].equals("drag") ? 3 : 1;
                if (a.length != at && a.length != at + 2) {
                    throw new IllegalArgumentException("usage: touch ID|TEXT [X Y] | drag ID|TEXT DX DY [X Y] (dp)");
                }
                float[] n = new float[a.length];
                for (int i = 1; i < a.length; i++) {
                    n[i] = Float.parseFloat(a[i]);
                }
                boolean point = a.length == at + 2;
                Screen.gesture(need(a[0]), point ? n[at] : Float.NaN, point ? n[at + 1] : Float.NaN,
                        at == 3 ? n[1] : 0, at == 3 ? n[2] : 0);
                break;
            }
            case "enter": {
                // the keyboard's action key (search, done, ...) on a field
                View v = need(rest);
                if (!(v instanceof EditText)) {
                    throw new IllegalArgumentException(rest + " is not a text field");
                }
                focus(v);
                int action = ((EditText) v).getImeOptions() & EditorInfo.IME_MASK_ACTION;
                ((EditText) v).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                break;
            }
            case "location": {
                // where the phone's location fix puts it (the Baidu location stand-in reads these)
                String[] a = rest.split("\\s+");
                if (a.length != 2) {
                    throw new IllegalArgumentException("usage: location LAT LON");
                }
                System.setProperty("campus.location.lat", String.valueOf(Double.parseDouble(a[0])));
                System.setProperty("campus.location.lon", String.valueOf(Double.parseDouble(a[1])));
                break;
            }
            case "picture": {
                // a picture put on the phone, in its Pictures folder (as a camera or a download puts it)
                File from = new File(rest);
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!from.isFile() || !dir.isDirectory() && !dir.mkdirs()) {
                    throw new IllegalArgumentException("usage: picture FILE (a picture file on this machine)");
                }
                File to = new File(dir, from.getName());
                Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                to.setLastModified(System.currentTimeMillis());
                System.out.println("-- picture on the phone: " + to);
                break;
            }
            case "type": {
                String[] a = rest.split("\\s+", 2);
                View v = need(a[0]);
                if (v.getParent() instanceof NumberPicker) {
                    // typed into a picker wheel's field: the wheel takes the value when the field is left
                    NumberPicker wheel = (NumberPicker) v.getParent();
                    String[] shown = wheel.getDisplayedValues();
                    int value = shown == null ? Integer.parseInt(a[1]) : wheel.getMinValue() + Arrays.asList(shown).indexOf(a[1]);
                    if (value < wheel.getMinValue() || value > wheel.getMaxValue()) {
                        throw new IllegalArgumentException(a[1] + " is not on the wheel");
                    }
                    ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                            ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
                    break;
                }
                if (!(v instanceof TextView)) {
                    throw new IllegalArgumentException(a[0] + " takes no text");
                }
                focus(v);
                ((TextView) v).setText(a.length > 1 ? a[1] : "");
                if (v instanceof EditText) {
                    ((EditText) v).setSelection(((EditText) v).length());
                }
                break;
            }
            case "item": {
                String[] a = rest.split("\\s+");
                View v = need(a[0]);
                if (!Screen.isList(v) || a.length < 2) {
                    throw new IllegalArgumentException("usage: item LISTID N (a list on the screen)");
                }
                Screen.item((ViewGroup) v, Integer.parseInt(a[1]));
                break;
            }
            case "back":
                back();
                break;
            case "push": {
                boolean open = rest.startsWith("open ");
                String json = open ? rest.substring(5).trim() : rest;
                Intent push = new Intent(open ? "cn.jpush.android.intent.NOTIFICATION_OPENED"
                        : "cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.getPackageName());
                push.putExtra(PUSH_EXTRA, json);
                if (app.getPackageManager().queryBroadcastReceivers(push, 0).isEmpty()) {
                    System.out.println("-- no receiver in the manifest takes " + push.getAction());
                }
                app.sendBroadcast(push);
                break;
            }
            case "shot":
                if (top() == null) {
                    throw new IllegalArgumentException("nothing on the screen");
                }
                screen().shot(rest.isEmpty() ? "screen.png" : rest);
                break;
            default:
                throw new IllegalArgumentException("commands: screen | tap ID|TEXT | type ID TEXT | enter ID"
                        + " | touch ID|TEXT [X Y] | drag ID|TEXT DX DY [X Y] | item LISTID N | back | push [open] JSON"
                        + " | location LAT LON | picture FILE | shot FILE.png | quit  (ID|TEXT#N: the N-th such view)");
        }
    }

    /** A finger on a field: it takes the focus, and the activity knows it (Robolectric keeps that apart). */
    private void focus(View v) {
        v.requestFocus();
        if (v.getRootView() == top().getWindow().getDecorView()) {
            shadowOf(top()).setCurrentFocus(v);
        }
    }

    /** The view named key on the screen ("-" for the first list). */
    private View need(String key) {
        View v = top() == null ? null : screen().find(key);
        if (v == null) {
            throw new IllegalArgumentException("no view '" + key + "' on the screen");
        }
        return v;
    }

    /** The windows showing now: the top activity, its dialogs, the latest popup. */
    private Screen screen() {
        List<View> roots = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        for (Dialog d : showingDialogs()) {
            roots.add(d.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView().getRootView());
        }
        return new Screen(roots);
    }

    private List<Dialog> showingDialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == top())) {
                out.add(d);
            }
        }
        return out;
    }

    private void back() {
        List<Dialog> dialogs = showingDialogs();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else if (!dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
    }

    // ---- the activity stack, kept the way the system keeps it ----

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().activity();
    }

    private Intent launchIntent() throws Exception {
        String[] args = System.getProperty("host.args", "").trim().isEmpty() ? new String[0]
                : System.getProperty("host.args").trim().split("\n");
        if (args.length == 0) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                throw new IllegalStateException("the manifest names no launcher activity: name one on the command line");
            }
            return launch;
        }
        Intent intent = new Intent().setClassName(app, activityClass(args[0]));
        for (int i = 1; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            if (kv.length < 2) {
                throw new IllegalArgumentException("extra '" + args[i] + "' is not key=value");
            }
            if (kv[0].endsWith(":int")) {
                intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
            } else if (kv[0].endsWith(":bool")) {
                intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        return intent;
    }

    /** A full class name, ".rest" after the app package, or the simple name of an activity in the manifest. */
    private String activityClass(String name) throws Exception {
        if (name.startsWith(".")) {
            return app.getPackageName() + name;
        }
        if (!name.contains(".")) {
            ActivityInfo[] declared = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo a : declared == null ? new ActivityInfo[0] : declared) {
                if (a.name.endsWith("." + name)) {
                    return a.name;
                }
            }
        }
        return name;
    }

    private void start(Intent intent, int requestCode) throws Exception {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && top() != null) {
            // the system's permission dialog; the user allows
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(app).grantPermissions(names);
            System.out.println("-- permission dialog: " + String.join(", ", names) + " [allow]");
            // The grant array is all zeros, which is PackageManager.PERMISSION_GRANTED, for every
            // name, and no dialog is shown. Android shows a dialog where the user may also deny,
            // but this path never reports a denial.
            top().onRequestPermissionsResult(requestCode, names, new int[names.length]);
            return;
        }
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            cn = ri == null ? null : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            // An intent that resolves to no activity of this package is only printed and dropped.
            // Android would start another app's activity for it, or throw
            // ActivityNotFoundException from startActivity when nothing answers.
            System.out.println("-- started outside the app (nothing here answers): " + intent);
            return;
        }
        Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 && !stack.isEmpty()) {
            // the starter hands its own caller's request on: the result goes past it to that caller
            requestCode = stack.peek().requestCode;
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.pop());
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && find(cls) != null) {
            Entry target = find(cls);
            boolean wasTop = stack.peek() == target;
            while (stack.peek() != target) {
                close(stack.pop());
            }
            if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                target.controller.newIntent(intent);
                if (!wasTop) {
                    target.controller.restart().resume();
                }
                return;
            }
            close(stack.pop());
        }
        // Only the CLEAR_TASK, CLEAR_TOP, SINGLE_TOP and FORWARD_RESULT flags shape the stack
        // here, and manifest launch modes are not read. SINGLE_TOP without CLEAR_TOP still pushes
        // a new instance when the top is that class; Android would deliver onNewIntent to the top
        // activity and honours singleTop and singleTask launch modes.
        Entry below = stack.peek();
        if (below != null) {
            below.controller.pause();
        }
        try {
            stack.push(new Entry(Robolectric.buildActivity(cls, intent).setup(), requestCode));
        } catch (RuntimeException e) {
            if (below != null) {
                below.controller.resume();
            }
            throw e;
        }
        anyActivity = top();
        if (below != null) {
            below.controller.stop();
        }
    }

    private Entry find(Class<?> cls) {
        for (Entry e : stack) {
            if (e.activity().getClass() == cls) {
                return e;
            }
        }
        return null;
    }

    /** Pops the finished top activity and gives its result to the one below, which comes back. */
    private void finishTop() {
        Entry done = stack.pop();
        done.controller.pause();
        Entry back = stack.peek();
        if (back != null && !back.activity().isFinishing()) {
            back.controller.restart();
            if (done.requestCode >= 0) {
                ShadowActivity s = shadowOf(done.activity());
                shadowOf(back.activity()).callOnActivityResult(done.requestCode, s.getResultCode(), s.getResultIntent());
            }
            back.controller.resume();
        }
        done.controller.stop().destroy();
    }

    private void close(Entry e) {
        if (e.activity() == top()) {
            e.controller.pause();
        }
        e.controller.stop().destroy();
    }

    /** Follows what the app did to the stack since the last look; prints "== Name" when the top changed. */
    private void follow() {
        Activity before = top();
        // At most 50 starts and finishes are followed per look, and any left over wait for the
        // next tick; Android has no such cap.
        for (int guard = 0; guard < 50; guard++) {
            try {
                ShadowActivity.IntentForResult next = anyActivity == null ? null
                        : shadowOf(anyActivity).getNextStartedActivityForResult();
                if (next != null) {
                    start(next.intent, next.requestCode);
                } else if (top() != null && top().isFinishing()) {
                    finishTop();
                } else {
                    for (Iterator<Entry> it = stack.iterator(); it.hasNext(); ) {
                        Entry e = it.next();
                        if (e.activity().isFinishing()) {
                            it.remove();
                            e.controller.destroy();
                        }
                    }
                    break;
                }
            } catch (Throwable t) {
                crash(t);
            }
        }
        if (top() != before) {
            System.out.println("== " + (top() == null ? "(no activity: the app has closed)" : top().getClass().getSimpleName()));
        }
    }

    // ---- time, the network and what pops up ----

    /** Lets the phone's time run on: due messages run, then new screens, toasts, dialogs, pages, events are printed. */
    private void tick(long millis) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, millis)));
        } catch (Throwable t) {
            crash(t);
        }
        draw();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            Object text = ReflectionHelpers.getField(Shadow.extract(t), "text");
            System.out.println("-- toast: " + (text != null ? text : t.getView() != null ? Screen.texts(t.getView()) : ""));
        }
        follow();
        View decor = top() == null ? null : top().getWindow().getDecorView();
        for (WebView web : decor == null ? Collections.<WebView>emptyList() : Screen.webViews(decor)) {
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && !url.equals(pagesShown.put(web, url))) {
                System.out.println("-- web page: " + url);
            }
        }
        for (; calendarRowsSeen < calendar.rows.size(); calendarRowsSeen++) {
            if (calendar.uris.get(calendarRowsSeen).equals(CalendarContract.Events.CONTENT_URI)) {
                ContentValues event = calendar.rows.get(calendarRowsSeen);
                System.out.println("-- calendar event: " + event.getAsString(CalendarContract.Events.TITLE) + " at "
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(event.getAsLong(CalendarContract.Events.DTSTART)));
            }
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && dialogsShown.add(d)) {
                String texts = Screen.texts(d.getWindow().getDecorView());
                System.out.println("-- dialog: " + (texts.isEmpty() ? "(no text)" : texts));
            } else if (!d.isShowing() && dialogsShown.remove(d)) {
                System.out.println("-- dialog closed");
            }
        }
    }

    /** The display: paints the top window (scrolling and sliding views, a drawer, move on while painted). */
    private void draw() {
        View decor = top() == null ? null : top().getWindow().getDecorView();
        if (decor == null || decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        if (display == null || display.getWidth() != decor.getWidth() || display.getHeight() != decor.getHeight()) {
            display = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        try {
            // the frame's time, as the system's view root sets it before each draw (view animations step by it)
            ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            decor.draw(new Canvas(display));
        } catch (Throwable t) {
            crash(t);
        }
    }

    /**
     * After a command: runs the phone until the app is idle, that is no thread of the app is at work (an HTTP call,
     * a picture load, a parse) for 15 steps of 20 ms of the phone's time in a row; at most 60 s. The phone's clock
     * stands while the app waits on a thread, so a busy machine sees the same screens.
     */
    private void settle() throws InterruptedException {
        long cap = System.currentTimeMillis() + 60000;
        // The phone's clock advances only in quiet steps; on a phone, time keeps running while a
        // request is in flight, so timeouts and delayed messages can fire then.
        for (int quiet = 0; quiet < 15 && System.currentTimeMillis() < cap; ) {
            Thread.sleep(10);
            boolean busy = busy();
            quiet = busy ? 0 : quiet + 1;
            tick(busy ? 0 : 20);
        }
        clock = System.currentTimeMillis();
    }

    /** Is some thread of the app at work: inside an HTTP call, or running the app's or a library's code? */
    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (t == Thread.currentThread() || t.getName().equals("host-stdin")) {
                continue;
            }
            boolean running = t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED;
            for (StackTraceElement f : e.getValue()) {
                String c = f.getClassName();
                if (c.startsWith("okhttp3.RealCall") || c.startsWith("sun.net.www.protocol.http.HttpURLConnection")
                        || running && !NOT_THE_APP.matcher(c).matches()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void crash(Throwable t) {
        System.out.println("!! exception (a phone would close the app; here it goes on):");
        t.printStackTrace(System.out);
    }

    /** --login USERCODE:PASSWORD stores what LoginPresenter and LoginActivity store after a good login. */
    private void storeLogin(String login) throws Exception {
        String[] up = login.split(":", 2);
        if (up.length < 2) {
            throw new IllegalArgumentException("--login USERCODE:PASSWORD");
        }
        String key = "DES_KEY_PLACEHOLDER";
        String url = "http://mob.campus.example/eas/mobile/loginInterface!login?isUpdate=0"
                + "&usercode=" + URLEncoder.encode(DESUtil.encryptDES(up[0], key), "UTF-8")
                + "&password=" + URLEncoder.encode(DESUtil.encryptDES(up[1], key), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        String body;
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            body = s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
        JSONObject answer = new JSONObject(body);
        if (!"0000".equals(answer.optString("status"))) {
            System.out.println("-- login refused: " + answer.optString("errorMsg", body));
            return;
        }
        UserUtils.saveUserBean(app, body);
        UserUtils.saveUserCode(app, up[0]);
        UserUtils.savePassWord(app, up[1]);
        System.out.println("-- logged in as " + up[0]);
    }
}
