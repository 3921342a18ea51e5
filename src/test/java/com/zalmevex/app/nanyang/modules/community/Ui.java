package com.zalmevex.app.nanyang.modules.community;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevex.app.nanyang.TestCampus;

import java.util.ArrayList;
import java.util.List;

/** Fingers for the tests of the community, market and lost & found screens. */
public final class Ui {
    private Ui() {
    }

    /** Taps the first shown text that something reacts to (the text's view or the row around it), once it shows. */
    public static void tap(Activity activity, String text) {
        View[] target = new View[1];
        TestCampus.waitFor(() -> {
            TestCampus.screenTexts(activity);
            target[0] = find(activity.getWindow().getDecorView(), text);
            return target[0] != null;
        });
        click(target[0]);
    }

    /** The shown row of a list that holds the text. */
    public static View row(Activity activity, RecyclerView list, String text) {
        View[] row = new View[1];
        TestCampus.waitFor(() -> {
            TestCampus.screenTexts(activity);
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collect(list.getChildAt(i), texts);
                if (texts.contains(text)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** Clicks the view and lets the main looper run (ButterKnife's debouncing re-arms there). */
    public static void click(View view) {
        view.performClick();
        TestCampus.idle(50);
    }

    /** Waits until the activity shows the text. */
    public static void waitForText(Activity activity, String text) {
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains(text));
    }

    /** The texts shown inside a view of the activity, in order, after laying the activity out. */
    public static List<String> texts(Activity activity, View view) {
        TestCampus.screenTexts(activity);
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
