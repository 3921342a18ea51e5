/*
 * Exercises the fire-safety thematic map under Robolectric on a fixed 360x640dp xxhdpi screen, so
 * the layout sizes, and the projected screen points used for presses, are the same on every run.
 * Each test logs in first, then open builds the activity with the map config, title, base URL, map
 * id and user id extras. Tests wait for markers, then press points, zoom, switch floors, resize
 * the map or deliver a search result, and check which marker positions remain. The two tests that
 * reroute a server path save the original handler first and put it back in finally, so later tests
 * get the normal replies.
 */
package com.zalmevex.mapbox.thematic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.mapbox.MapTests;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.mapbox.view.VectorMapView;
import com.zalmevex.school.map.utils.UserUtils;
import com.zalmevex.stubs.server.CampusServer;
import com.zalmevex.stubs.server.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FireControlThematicActivityTest {

    /**
     * The Robolectric application, used for the login, for building intents and for resource
     * lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestCampus.reset();
        // Login has to come before open, because open reads the user code from UserUtils for the
        // USER_ID extra.
        TestCampus.loginAs(context, "zhuantitu");
    }

    /** Opened as MainActivity's first top button opens it. */
    private FireControlThematicActivity open() {
        // Title, base URL and map id come from the app module's resources, so the test follows
        // whatever those resources hold.
        return Robolectric.buildActivity(FireControlThematicActivity.class, new Intent(context, FireControlThematicActivity.class)
                .putExtra("load_map_config", MapTests.mapConfig())
                .putExtra(FireControlThematicActivity.TITLE, context.getString(com.zalmevex.app.nanyang.R.string.thematic_title))
                .putExtra(FireControlThematicActivity.BASE_URL, context.getString(com.zalmevex.app.nanyang.R.string.fs_pcApiUrl))
                .putExtra(FireControlThematicActivity.MID, context.getResources().getInteger(com.zalmevex.app.nanyang.R.integer.thematic_mid))
                .putExtra(FireControlThematicActivity.USER_ID, UserUtils.getUserCode(context))).setup().get();
    }

    /**
     * Collects marker positions so tests can check, by LatLng equality, which points are drawn.
     */
    private static List<LatLng> positions(MapboxMap map) {
        List<LatLng> positions = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            positions.add(marker.getPosition());
        }
        return positions;
    }

    @Test
    public void outdoorPointsShowAtOnceIndoorOnesPerFloorWhenZoomedInAndAPointOpensItsDetails() {
        FireControlThematicActivity activity = open();
        assertTrue(TestCampus.screenTexts(activity).contains("消防专题图"));
        VectorMapView mapView = activity.findViewById(R.id.vectorMap);
        // At the starting zoom exactly two markers are expected, before any floor is involved.
        MapTests.waitFor(() -> mapView.getMapboxMap() != null && mapView.getMapboxMap().getMarkers().size() == 2);
        MapboxMap map = mapView.getMapboxMap();
        LatLng hydrant = new LatLng(32.9692, 112.5462);
        assertTrue(positions(map).contains(hydrant));

        // Converts the hydrant's coordinates to pixels. The press is aimed 20 px above that anchor
        // point, and the test relies on that spot opening the point's prompt.
        PointF p = map.getProjection().toScreenLocation(hydrant);
        MapTests.press(mapView, p.x, p.y - 20);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否查看设备详情？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // In this dialog the negative button is the one that leads on. Pressing it makes the
        // activity start the details screen, and the wait covers the asynchronous load behind it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MapTests.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent is built into a real activity so the details screen's texts can be
        // read.
        ThematicPointDetailsActivity details = Robolectric.buildActivity(ThematicPointDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        List<String> texts = TestCampus.screenTexts(details);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("教学楼前消火栓", "型号: SS100/65", "检查日期: 2018-05-01")));
        // Model and check date are shown but the asset number is not, so only some of the point's
        // columns reach the screen.
        assertFalse(texts.toString(), texts.contains("资产编号: XF-0001"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.imageView).getVisibility());

        View zoom = mapView.getZoomView();
        // Three presses in the upper quarter of the zoom view zoom in far enough for indoor points
        // and the floor picker to appear.
        for (int i = 0; i < 3; i++) {
            MapTests.press(zoom, zoom.getWidth() / 2f, zoom.getHeight() / 4f);
        }
        // Zoomed in, the marker count rises from two to three and includes the point at 32.9697,
        // 112.5466.
        MapTests.waitFor(() -> map.getMarkers().size() == 3);
        assertTrue(positions(map).contains(new LatLng(32.9697, 112.5466)));
        ListView floors = mapView.getFloorView().findViewById(R.id.floor_list);
        // Picking the second floor brings in a point at a different latitude while the total stays
        // at three, so the floor's point replaces the earlier one rather than adding to it.
        floors.performItemClick(floors.getChildAt(1), 1, 1);
        MapTests.waitFor(() -> positions(map).contains(new LatLng(32.9701, 112.5466)));
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void aPointWhoseIconFailsStillLeavesTheOtherPointsOnTheMap() {
        CampusServer.Handler icons = TestCampus.handler("/map_icon");
        AtomicInteger requests = new AtomicInteger();
        // Because of the short-circuit, the counter only advances for hydrant requests. The first
        // of them gets a 404, and every other icon request, including any hydrant retry, goes to
        // the saved handler.
        TestCampus.start().route("/map_icon", r -> "hydrant".equals(r.param("name")) && requests.getAndIncrement() == 0
                ? Reply.text(404, "没有图标") : icons.handle(r));
        try {
            FireControlThematicActivity activity = open();
            VectorMapView mapView = activity.findViewById(R.id.vectorMap);
            // With that one icon failing, the map settles at a single marker and the hydrant's
            // position is absent. The other point is still placed.
            MapTests.waitFor(() -> mapView.getMapboxMap() != null && mapView.getMapboxMap().getMarkers().size() == 1);
            assertFalse(positions(mapView.getMapboxMap()).contains(new LatLng(32.9692, 112.5462)));
        } finally {
            // Puts the saved handler back so this test's routing cannot reach later tests.
            TestCampus.start().route("/map_icon", icons);
        }
    }

    @Test
    public void columnsThatAreNotJsonCloseTheWaitAndOpenNoDetails() {
        CampusServer.Handler columns = TestCampus.handler("/app/clumnDefine_loadByCid");
        // The columns endpoint answers 200 with an HTML page, so a JSON parse of the reply cannot
        // succeed.
        TestCampus.start().route("/app/clumnDefine_loadByCid", r -> Reply.text(200, "<html>维护中</html>"));
        try {
            FireControlThematicActivity activity = open();
            VectorMapView mapView = activity.findViewById(R.id.vectorMap);
            MapTests.waitFor(() -> mapView.getMapboxMap() != null && mapView.getMapboxMap().getMarkers().size() == 2);
            MapboxMap map = mapView.getMapboxMap();
            PointF p = map.getProjection().toScreenLocation(new LatLng(32.9692, 112.5462));
            MapTests.press(mapView, p.x, p.y - 20);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // The waiting dialog must close even though the columns reply was unusable.
            MapTests.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Runs 300 ms more, so a details screen started late would still be caught by the next
            // check.
            MapTests.run(300);
            assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        } finally {
            TestCampus.start().route("/app/clumnDefine_loadByCid", columns);
        }
    }

    @Test
    public void aSearchPickKeepsThePointsOnTheMap() {
        FireControlThematicActivity activity = open();
        VectorMapView mapView = activity.findViewById(R.id.vectorMap);
        MapTests.waitFor(() -> mapView.getMapboxMap() != null && mapView.getMapboxMap().getMarkers().size() == 2);
        // The search icon starts the search screen. Its result is then delivered by hand in the
        // same shape the search screen returns: code 100 and a SearchBeans list.
        activity.findViewById(R.id.search).performClick();
        SearchBean library = new SearchBean();
        library.setName("图书馆");
        library.setLocation(new double[]{112.5435, 32.974});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 100,
                new Intent().putExtra("SearchBeans", new ArrayList<>(Arrays.asList(library))));
        MapTests.run(300);
        List<LatLng> positions = positions(mapView.getMapboxMap());
        // The picked place shows as a marker at latitude 32.974, longitude 112.5435 (the bean
        // stores longitude first), and the hydrant's marker stays.
        assertTrue(positions.toString(), positions.contains(new LatLng(32.9692, 112.5462)) && positions.contains(new LatLng(32.974, 112.5435)));
    }

    @Test
    public void theZoomButtonsStayWhenTheMapIsResized() {
        FireControlThematicActivity activity = open();
        VectorMapView mapView = activity.findViewById(R.id.vectorMap);
        MapTests.waitFor(() -> mapView.getMapboxMap() != null);
        // Halves the map's height and lays it out again. The zoom view must stay visible and keep
        // its click listener.
        mapView.getLayoutParams().height = mapView.getHeight() / 2;
        mapView.requestLayout();
        MapTests.run(300);
        assertEquals(View.VISIBLE, mapView.getZoomView().getVisibility());
        assertTrue(mapView.getZoomView().getZoomClickListener() != null);
    }

    @Test
    public void theLegendListsTheKindsOfPointsAndTheMenuAllPointsOfTheMap() {
        FireControlThematicActivity activity = open();
        // Legend and menu each start an activity, and each intent is built into a real activity so
        // its list can be checked once the adapter is set.
        activity.findViewById(R.id.legend).performClick();
        ThematicLegendActivity legend = Robolectric.buildActivity(ThematicLegendActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView kinds = legend.findViewById(R.id.listview);
        MapTests.waitFor(() -> kinds.getAdapter() != null);
        assertTrue(TestCampus.screenTexts(legend).containsAll(Arrays.asList("图例查看", "消火栓", "灭火器")));

        activity.findViewById(R.id.menu).performClick();
        ThematicPointListActivity list = Robolectric.buildActivity(ThematicPointListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView points = list.findViewById(R.id.listview);
        MapTests.waitFor(() -> points.getAdapter() != null);
        assertTrue(TestCampus.screenTexts(list).containsAll(Arrays.asList("设备列表", "教学楼前消火栓", "图书馆消火栓",
                "教学楼大厅灭火器", "二楼走廊灭火器")));
    }
}
