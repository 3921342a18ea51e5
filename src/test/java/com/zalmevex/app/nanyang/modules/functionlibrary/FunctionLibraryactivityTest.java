/*
 * Checks that the function library hides modules on the main grid and shows them again. toggle
 * opens the library from a group's 更多 entry on MainActivity and finds the module's switch through
 * switchOf. It flips the switch and pauses the library, whose result code must then be
 * BACK_RECODE, and hands that result to MainActivity by hand. The test reads the grid titles
 * afterwards, including on a freshly opened main screen, to show that the choice outlasts the
 * activity.
 */
package com.zalmevex.app.nanyang.modules.functionlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.menu.activity.MainActivity;
import com.zalmevex.app.nanyang.modules.menu.activity.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunctionLibraryactivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    /** The switch of the module row with the title. */
    private static Switch switchOf(FunctionLibraryactivity library, String title) {
        // Laid out first so the library's rows exist as children.
        TestCampus.screenTexts(library);
        RecyclerView list = library.findViewById(R.id.library_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.tv);
            if (text != null && title.equals(text.getText().toString())) {
                // Returns the switch5 of the first row whose tv text matches; rows without a tv
                // view are skipped.
                return row.findViewById(R.id.switch5);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens the library from the group's "更多", switches the module and comes back to the grid. */
    private static void toggle(MainActivity main, String group, String title, boolean show) {
        MainScreen.tapMore(main, group);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<FunctionLibraryactivity> controller = Robolectric.buildActivity(FunctionLibraryactivity.class, intent).setup();
        FunctionLibraryactivity library = controller.get();
        // Idles long enough for the library to fill its list before its texts are read.
        TestCampus.idle(600);
        List<String> texts = TestCampus.screenTexts(library);
        // A library opened from a group shows its title and that group, and no 更多 entry of its
        // own.
        assertTrue(texts.toString(), texts.contains("功能库") && texts.contains(group) && !texts.contains("更多"));
        Switch toggle = switchOf(library, title);
        // The switch must start in the opposite state, so calling toggle twice in a row with the
        // same show fails here.
        assertEquals(!show, toggle.isChecked());
        toggle.performClick();
        // The result is read only after the pause, because that is the point at which the test
        // expects it to be set.
        controller.pause();
        assertEquals(FunctionLibraryactivity.BACK_RECODE, shadowOf(library).getResultCode());
        // Robolectric does not deliver a result from one built activity to another, so it is
        // passed to MainActivity here without a data intent.
        shadowOf(main).receiveResult(intent, shadowOf(library).getResultCode(), null);
        TestCampus.idle(0);
    }

    @Test
    public void switchingAModuleOffAndOnHidesAndShowsItOnTheGrid() {
        MainActivity main = MainScreen.open("20150101");
        toggle(main, "生活", "二手市场", false);
        assertFalse(MainScreen.titles(main).contains("二手市场"));
        assertTrue(MainScreen.titles(main).contains("失物招领"));
        // A new main screen for the same user also lacks the module, so the switch is stored and
        // not only applied to this grid.
        assertFalse(MainScreen.titles(MainScreen.open("20150101")).contains("二手市场"));

        toggle(main, "生活", "二手市场", true);
        assertTrue(MainScreen.titles(main).contains("二手市场"));
    }
}
