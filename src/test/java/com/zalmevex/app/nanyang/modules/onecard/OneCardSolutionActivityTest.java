/*
 * Opens the one-card screen for a user and checks its tab titles and the recharge-points map on
 * the second tab. open is package-private and shared with the two tab tests in this package. It
 * only logs in and builds the activity, leaving any waiting to the caller.
 */
package com.zalmevex.app.nanyang.modules.onecard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.mapbox.MapTests;
import com.zalmevex.mapbox.view.VectorMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The qualifiers fix the screen size and density under which the marker icon's pixel width is
 * checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OneCardSolutionActivityTest {

    /** As MainContentFragment starts it for module "66". */
    static OneCardSolutionActivity open(String userCode) {
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), userCode);
        return Robolectric.buildActivity(OneCardSolutionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OneCardSolutionActivity.class)).setup().get();
    }

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    @Test
    public void theRechargeTabMarksEachPointOnceWithItsIcon() {
        OneCardSolutionActivity activity = open("20150101");
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals("[本周流水, 充值地点, 历史流水]", titles.toString());

        tabs.getTabAt(1).select();
        VectorMapView mapView = activity.fragment2.vectorMapView;
        // Waits for the map and its two markers. MapTests.run(500) then keeps the map running, so
        // a point added a second time later would show up as an extra marker in the count below.
        MapTests.waitFor(() -> mapView.getMapboxMap() != null && mapView.getMapboxMap().getMarkers().size() == 2);
        MapTests.run(500);
        MapboxMap map = mapView.getMapboxMap();
        assertEquals(2, map.getMarkers().size());
        // Marker order is not assumed: the canteen point is picked by title. Its position is then
        // checked to within 1e-9 and its icon bitmap width in pixels.
        Marker canteen = map.getMarkers().get(0).getTitle().equals("一食堂充值点") ? map.getMarkers().get(0) : map.getMarkers().get(1);
        assertEquals(32.9686, canteen.getPosition().getLatitude(), 1e-9);
        assertEquals(112.548, canteen.getPosition().getLongitude(), 1e-9);
        assertEquals(32, canteen.getIcon().getBitmap().getWidth());
    }
}
