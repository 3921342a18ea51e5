package com.zalmevex.app.nanyang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.google.gson.JsonObject;
import com.zalmevex.school.map.utils.UserUtils;
import com.zalmevex.stubs.server.CampusServer;
import com.zalmevex.stubs.server.LoginApi;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The tests' campus: the stand-in server with its seed data, reached through the proxy settings. */
public final class TestCampus {
    private static CampusServer server;

    private TestCampus() {
    }

    /** Starts the server once (per class loader) and points the JVM's HTTP proxy at it. */
    public static synchronized CampusServer start() {
        if (server == null) {
            try {
                server = new CampusServer(CampusServer.dataFile(), 0).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        return server;
    }

    /** The server's own handler of the path, to put back after a test has replaced it. */
    public static CampusServer.Handler handler(String path) {
        Map<String, CampusServer.Handler> routes = ReflectionHelpers.getField(start(), "routes");
        return routes.get(path);
    }

    /**
     * Starts the server if needed and puts its data back as seeded. Glide gets a new engine too: a load that the last
     * test left half-way (its answer to the main looper dropped when that test ended) would hold every later load of
     * the same picture.
     */
    public static CampusServer reset() {
        start().reset();
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
        return server;
    }

    /** Stores what a successful login stores: the userBean JSON as loginInterface!login returns it, user_code, pass_word. */
    public static void loginAs(Context context, String userCode) {
        JsonObject user = start().user(userCode);
        if (user == null) {
            throw new IllegalArgumentException("no user " + userCode + " in the seed data");
        }
        UserUtils.saveUserBean(context, LoginApi.userBean(user).toString());
        UserUtils.saveUserCode(context, userCode);
        UserUtils.savePassWord(context, user.get("password").getAsString());
    }

    /** Lets the main looper's clock run in ~20 ms steps until the condition holds; fails after ~30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            step();
        }
    }

    /** Lets the given time pass on the main looper's clock (with real pauses for server answers and worker threads). */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 20) {
            step();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lays the activity's window out on a phone-sized screen and returns the texts it shows, in order. */
    public static List<String> screenTexts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
