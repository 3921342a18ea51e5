/* Stands in for the phone (host start), not app code: the phone's screen and fingers over the windows that
 * are showing (activity, dialogs, popup): lists visible views, finds one by id name or text, taps, paints. */
package com.zalmevex.stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Screen {
    /** The windows from bottom to top: the activity's decor view first. */
    private final List<View> roots;

    Screen(List<View> roots) {
        this.roots = roots;
    }

    /** One line per visible view worth naming: [#row] idname class "text" flags. */
    List<String> lines() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) {
                out.add("-- window " + i + " (dialog/popup):");
            }
            walk(roots.get(i), 0, null, out, null);
        }
        return out;
    }

    /** The first visible view, top window first, whose id name is key ("-": the first list), else whose
     *  text (or hint, or for a picture its description) is key, else whose text contains it. "key#n" is the
     *  n-th such view (from 1) in the same order. */
    View find(String key) {
        Matcher nth = Pattern.compile("(.+)#(\\d+)").matcher(key);
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        key = nth.matches() ? nth.group(1) : key;
        for (int pass = 0; pass < 3; pass++) {
            int seen = 0;
            for (int i = roots.size() - 1; i >= 0; i--) {
                List<View> all = new ArrayList<>();
                walk(roots.get(i), 0, null, null, all);
                for (View v : all) {
                    if ((pass == 0 ? (key.equals("-") ? isList(v) : key.equals(idName(v)))
                            : pass == 1 ? key.equals(text(v).trim()) || v instanceof ImageView && key.contentEquals(String.valueOf(v.getContentDescription()))
                            : text(v).toLowerCase().contains(key.toLowerCase())) && ++seen == n) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /** A finger on v: the nearest clickable view from v up, the tab label v sits in, or the list row v sits in. */
    static void tap(View v) {
        for (View c = v; c != null; ) {
            ViewParent p = c.getParent();
            if (p instanceof TabHost) {
                // a tab's label switches to its tab (Robolectric's TabHost puts the labels there with no listener)
                List<TabHost.TabSpec> tabs = ReflectionHelpers.getField(Shadow.extract(p), "tabSpecs");
                for (int i = 0; i < tabs.size(); i++) {
                    if (((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabs.get(i))).getIndicatorAsView() == c) {
                        ((TabHost) p).setCurrentTab(i);
                        return;
                    }
                }
            }
            if (c.isClickable() || c instanceof CompoundButton) {
                c.performClick();
                return;
            }
            if (p instanceof AbsListView || p instanceof RecyclerView || p instanceof ViewPager) {
                int row = row((ViewGroup) p, c);
                item((ViewGroup) p, row);
                return;
            }
            c = p instanceof View ? (View) p : null;
        }
        v.performClick();
    }

    /**
     * A finger put on v at (x, y) dp from its top left (its centre when x is NaN), moved by (dx, dy) dp in even
     * steps, held still (so nothing flings) and lifted: real touch events through v's window, as the screen sends.
     */
    static void gesture(View v, float x, float y, float dx, float dy) {
        float dp = v.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x0 = at[0] + (Float.isNaN(x) ? v.getWidth() / 2f : x * dp);
        float y0 = at[1] + (Float.isNaN(y) ? v.getHeight() / 2f : y * dp);
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, x0, y0);
        boolean moves = dx != 0 || dy != 0;
        for (int i = 1; moves && i <= 20; i++) {
            touch(window, down, MotionEvent.ACTION_MOVE, x0 + dx * dp * i / 20, y0 + dy * dp * i / 20);
        }
        for (int i = 0; moves && i < 6; i++) {
            touch(window, down, MotionEvent.ACTION_MOVE, x0 + dx * dp, y0 + dy * dp);
        }
        touch(window, down, MotionEvent.ACTION_UP, x0 + dx * dp, y0 + dy * dp);
    }

    /** One touch event, 20 ms after the last (the phone's clock runs on meanwhile). */
    private static void touch(View window, long down, int action, float x, float y) {
        if (action != MotionEvent.ACTION_DOWN) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Clicks row n of a list (AdapterView item click, RecyclerView row click) or turns a pager to page n. */
    static void item(ViewGroup list, int n) {
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            View row = a.getChildAt(n - a.getFirstVisiblePosition());
            a.performItemClick(row, n, a.getItemIdAtPosition(n));
        } else if (list instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) list;
            RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(n);
            if (h == null && r.getAdapter() != null && n >= 0 && n < r.getAdapter().getItemCount()) {
                // the finger scrolls the list to the row first
                r.scrollToPosition(n);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                h = r.findViewHolderForAdapterPosition(n);
            }
            if (h == null) {
                throw new IllegalArgumentException("row " + n + " is not on the screen");
            }
            h.itemView.performClick();
        } else if (list instanceof ViewPager) {
            ((ViewPager) list).setCurrentItem(n, false);
        } else {
            throw new IllegalArgumentException(idName(list) + " is not a list");
        }
    }

    /** Paints the windows into a PNG: dialogs centred over a dimmed activity, popups where they were placed. */
    void shot(String file) throws Exception {
        View base = roots.get(0);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        base.draw(canvas);
        for (View w : roots.subList(1, roots.size())) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            canvas.save();
            if ((lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL || lp.gravity == Gravity.NO_GRAVITY) {
                canvas.drawColor(0x80000000);
                canvas.translate((bmp.getWidth() - w.getWidth()) / 2f, (bmp.getHeight() - w.getHeight()) / 2f);
            } else {
                canvas.translate(lp.x, lp.y);
            }
            w.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- wrote " + file + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    /** The texts a window shows, buttons in brackets (how a toast or dialog is printed). */
    static String texts(View root) {
        List<View> all = new ArrayList<>();
        walk(root, 0, null, null, all);
        StringBuilder sb = new StringBuilder();
        for (View v : all) {
            String t = text(v);
            if (v instanceof TextView && !t.isEmpty()) {
                sb.append(sb.length() > 0 ? " | " : "").append(v instanceof android.widget.Button ? "[" + t + "]" : t);
            }
        }
        return sb.toString();
    }

    private static void walk(View v, int depth, String mark, List<String> out, List<View> found) {
        if (!v.isShown() || !onScreen(v)) {
            return;
        }
        boolean named = mark != null || worthNaming(v);
        if (named && out != null) {
            StringBuilder indent = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                indent.append("  ");
            }
            out.add(indent + (mark != null ? "#" + mark + " " : "") + describe(v));
            if (v instanceof MapView) {
                markers((MapView) v, indent + "  ", out);
            }
        }
        if (found != null) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            boolean list = isList(g);
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                walk(c, named ? depth + 1 : depth, list ? String.valueOf(row(g, c)) : null, out, found);
            }
        }
    }

    private static boolean onScreen(View v) {
        if (v.getWidth() == 0) {
            return true;
        }
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        int width = v.getResources().getDisplayMetrics().widthPixels;
        return at[0] + v.getWidth() > 0 && at[0] < width;
    }

    private static boolean worthNaming(View v) {
        if (isList(v) || v.isClickable() || v instanceof CompoundButton || v instanceof MapView) {
            return true;
        }
        boolean appId = v.getId() != View.NO_ID && !idName(v).startsWith("android:") && !idName(v).equals("-");
        if (v instanceof TextView) {
            return appId || v instanceof EditText || !text(v).isEmpty();
        }
        return appId && (v instanceof ImageView || v instanceof ProgressBar);
    }

    /** The map's markers and where a finger touches each (its icon's centre, dp from the map's top left). */
    private static void markers(MapView map, String indent, List<String> out) {
        Object mapboxMap = ReflectionHelpers.getField(map, "mapboxMap");
        float dp = map.getResources().getDisplayMetrics().density;
        for (Marker marker : ((MapboxMap) mapboxMap).getMarkers()) {
            RectF icon = ReflectionHelpers.callInstanceMethod(mapboxMap, "iconRect", ClassParameter.from(Marker.class, marker));
            out.add(indent + "marker \"" + marker.getTitle() + "\" at " + Math.round(icon.centerX() / dp)
                    + " " + Math.round(icon.centerY() / dp));
        }
    }

    /** The web views showing in a window. */
    static List<WebView> webViews(View root) {
        List<View> all = new ArrayList<>();
        walk(root, 0, null, null, all);
        List<WebView> out = new ArrayList<>();
        for (View v : all) {
            if (v instanceof WebView) {
                out.add((WebView) v);
            }
        }
        return out;
    }

    static boolean isList(View v) {
        return v instanceof AbsListView || v instanceof RecyclerView || v instanceof ViewPager;
    }

    private static int row(ViewGroup list, View child) {
        if (list instanceof AdapterView) {
            return ((AdapterView<?>) list).getPositionForView(child);
        }
        if (list instanceof RecyclerView) {
            return ((RecyclerView) list).getChildAdapterPosition(child);
        }
        return list.getWidth() > 0 ? child.getLeft() / list.getWidth() : list.indexOfChild(child);
    }

    private static String describe(View v) {
        Class<?> c = v.getClass();
        while (c.isAnonymousClass()) {
            c = c.getSuperclass();
        }
        StringBuilder sb = new StringBuilder(idName(v)).append(' ').append(c.getSimpleName());
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0 || v instanceof EditText) {
                sb.append(" \"").append(oneLine(t.getText())).append('"');
            }
            if (t.getHint() != null && t.getHint().length() > 0 && t.getText().length() == 0) {
                sb.append(" hint=\"").append(oneLine(t.getHint())).append('"');
            }
        } else if (v instanceof ImageView && v.getContentDescription() != null) {
            sb.append(" (").append(oneLine(v.getContentDescription())).append(')');
        }
        if (v instanceof CompoundButton) {
            sb.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            sb.append(" (").append(((AdapterView<?>) v).getCount()).append(" rows)");
        } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            sb.append(" (").append(((RecyclerView) v).getAdapter().getItemCount()).append(" rows)");
        } else if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            sb.append(" (page ").append(((ViewPager) v).getCurrentItem()).append(" of ")
                    .append(((ViewPager) v).getAdapter().getCount()).append(')');
        }
        if (!v.isEnabled()) {
            sb.append(" (disabled)");
        }
        if (v.isClickable()) {
            sb.append(" *");
        }
        return sb.toString();
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) {
            return "-"; // none, or one the code made (not a resource)
        }
        try {
            String pkg = v.getResources().getResourcePackageName(v.getId());
            String name = v.getResources().getResourceEntryName(v.getId());
            return "android".equals(pkg) ? "android:" + name : name;
        } catch (RuntimeException e) {
            return "-";
        }
    }

    private static String text(View v) {
        if (!(v instanceof TextView)) {
            return "";
        }
        TextView t = (TextView) v;
        CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
        return s == null ? "" : oneLine(s);
    }

    private static String oneLine(CharSequence s) {
        return s.toString().replace("\n", "\\n");
    }
}
