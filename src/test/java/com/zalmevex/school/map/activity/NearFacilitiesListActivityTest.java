/*
 * Opens NearFacilitiesListActivity for polygon 10320001. It checks that the title reads "附近设施" and
 * that the grid fills with four cells. Each cell's view is itself a TextView naming a facility,
 * with index 3 being 储物柜. A bottom pull after that answers only with the "无下一页" toast.
 */
package com.zalmevex.school.map.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The facilities near the library, opened as the nearby page's "see more" opens it. */
@RunWith(RobolectricTestRunner.class)
public class NearFacilitiesListActivityTest {

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    @Test
    public void theGridNamesEachFacilityAndHasNoSecondPage() {
        NearFacilitiesListActivity activity = Robolectric.buildActivity(NearFacilitiesListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NearFacilitiesListActivity.class).putExtra("polygonid", 10320001L))
                .setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        // The grid fills after setup returns, so the count is polled until all four cells are in.
        TestCampus.waitFor(() -> grid.getCount() == 4);
        assertEquals("附近设施", activity.getTitle().toString());
        // The cast holds only because the adapter's view for a cell is a bare TextView, not a
        // layout holding one.
        assertEquals("储物柜", ((TextView) grid.getAdapter().getView(3, null, grid)).getText().toString());
        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // All four facilities came in the first load, so this pull finds no next page and the
        // toast is read at once.
        assertEquals("无下一页", ShadowToast.getTextOfLatestToast());
    }
}
