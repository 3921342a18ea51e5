package com.zalmevex.app.nanyang.modules.menu.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.MainTextBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The main screen in the shell's tests: opened as after a login, its module grid read and tapped. */
public final class MainScreen {
    /** What LoginActivity and MainActivity ask for (AndPermission), allowed beforehand. */
    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    private MainScreen() {
    }

    /** Logs the user in (as a successful login stores it), allows the permissions, opens MainActivity and waits for the grid. */
    public static MainActivity open(String userCode) {
        Application app = RuntimeEnvironment.getApplication();
        TestCampus.loginAs(app, userCode);
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        TestCampus.waitFor(() -> grid(activity).getAdapter() != null);
        return activity;
    }

    public static RecyclerView grid(MainActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The titles of the grid's rows (group headers and modules), in order. */
    public static List<String> titles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) grid(activity).getAdapter()).getData()) {
            titles.add(((MainTextBean) item).getTitle());
        }
        return titles;
    }

    /** The row at the position, scrolled into view and laid out. */
    private static RecyclerView.ViewHolder row(MainActivity activity, int position) {
        grid(activity).scrollToPosition(position);
        TestCampus.screenTexts(activity);
        return grid(activity).findViewHolderForAdapterPosition(position);
    }

    /** Taps the first row with the title. */
    public static void tap(MainActivity activity, String title) {
        tapRow(activity, titles(activity).indexOf(title));
    }

    /** Taps the "更多" item of the group with the title. */
    public static void tapMore(MainActivity activity, String group) {
        List<String> titles = titles(activity);
        tapRow(activity, titles.subList(titles.indexOf(group), titles.size()).indexOf("更多") + titles.indexOf(group));
    }

    private static void tapRow(MainActivity activity, int position) {
        row(activity, position).itemView.performClick();
        TestCampus.idle(0);
    }

    /** The badge of the module row with that title: its text, or null when hidden. */
    public static String badge(MainActivity activity, String title) {
        TextView badge = row(activity, titles(activity).indexOf(title)).itemView.findViewById(R.id.red_radius);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }
}
