/*
 * Checks RouteManager's walking routes over the test campus data and FloorEdgeFilter's choice of
 * edges for each floor. navigate wires a RouteManager with a context, Gson and a main-looper
 * handler, starts a route, and waits until the callback stores either the instruction list or the
 * error. names and distance read the stored route. The last test builds a two-edge graph straight
 * from JSON with GraphHopperHelper and asks filters for floors 0, 1 and 2 which edges they accept.
 */
package com.zalmevex.mapbox.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.graphhopper.storage.GraphHopperStorage;
import com.graphhopper.util.EdgeIterator;
import com.graphhopper.util.Instruction;
import com.graphhopper.util.InstructionList;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.mapbox.MapTests;
import com.zalmevex.mapbox.listener.RouteCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so these start null and only the callback sets one
     * of them.
     */
    private InstructionList route;
    private RouteException error;

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    private void navigate(RouteLatLon start, RouteLatLon end) {
        RouteManager manager = new RouteManager("http://map.campus.example/lqmap/", "1032");
        manager.setContext(context);
        manager.setGson(new Gson());
        // The handler posts to the main looper, which MapTests.waitFor advances, so the callback
        // can arrive while the test waits.
        manager.setHandler(new Handler(Looper.getMainLooper()));
        manager.navigation(start, end, "foot", new RouteCallBack() {
            @Override
            public void onRouteSuccess(InstructionList instructions) {
                route = instructions;
            }

            @Override
            public void onRouteError(RouteException e) {
                error = e;
            }
        });
        // Returns once either a route or an error has been stored.
        MapTests.waitFor(() -> route != null || error != null);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Instruction instruction : route) {
            // Instructions without a name are left out, so the list holds only named roads.
            if (!instruction.getName().isEmpty()) {
                names.add(instruction.getName());
            }
        }
        return names;
    }

    private double distance() {
        double distance = 0;
        for (Instruction instruction : route) {
            // Adds up the distances of all instructions; the first test expects 985 metres within
            // 20.
            distance += instruction.getDistance();
        }
        return distance;
    }

    @Test
    public void twoPointsOnOneFloorAreJoinedByTheRoadsOfThatFloor() {
        // from the south gate to the library door: up the south road, west and north along the library road
        navigate(new RouteLatLon(32.9662, 112.5451, 0), new RouteLatLon(32.9735, 112.5436, 0));
        List<String> names = names();
        assertTrue(names.toString(), names.get(0).equals("103210校园南路") && names.contains("103210图书馆路"));
        for (String name : names) {
            // Character 5 of each name is the floor digit; in "103210校园南路" it is '0', so every
            // road of this route lies on floor 0.
            assertEquals(name, '0', name.charAt(5));
        }
        assertEquals(Instruction.FINISH, route.get(route.size() - 1).getSign());
        assertEquals(985, distance(), 20);
    }

    @Test
    public void aPointOnTheUpperFloorIsReachedByTheStairs() {
        navigate(new RouteLatLon(32.9662, 112.5451, 0), new RouteLatLon(32.97015, 112.5472, 1));
        List<String> names = names();
        assertTrue(names.toString(), names.contains("103210教学楼大厅") && names.contains("103211楼梯")
                && names.contains("103211二楼走廊"));
        // In "103211二楼走廊" character 5 is '1', so the route ends on the upper floor.
        assertEquals('1', names.get(names.size() - 1).charAt(5));
    }

    @Test
    public void aFloorWithoutRoadsHasNoClosestNode() {
        // Floor 5 has no roads near the start, so the error callback reports "NOT CLOSEST NODE".
        navigate(new RouteLatLon(32.9662, 112.5451, 5), new RouteLatLon(32.9735, 112.5436, 0));
        assertEquals("NOT CLOSEST NODE", error.getMessage());
    }

    @Test
    public void theFloorFilterReadsTheFloorDigitOfANameOrLooksTheNameUp() {
        // One edge carries its floor digit in its name; the other, "北楼楼梯", has none and is mapped
        // through nameToFloor to "103211", whose character 5 is '1'.
        NavigationInfo info = new Gson().fromJson("{\"edges\":["
                + "{\"source\":0,\"target\":1,\"name\":\"103210校园路\",\"roadAttribute\":{\"walkauth\":\"1\"},"
                + "\"geom\":{\"coordinates\":[[[112.54,32.96]],[[112.541,32.96]]]}},"
                + "{\"source\":1,\"target\":2,\"name\":\"北楼楼梯\",\"roadAttribute\":{\"walkauth\":\"1\"},"
                + "\"geom\":{\"coordinates\":[[[112.541,32.96]],[[112.541,32.961]]]}}],"
                + "\"nameToFloor\":{\"北楼楼梯\":\"103211\"}}", NavigationInfo.class);
        // The filters take the same name, "filtertest", as the graph they read.
        GraphHopperStorage graph = GraphHopperHelper.createGraph(context, info, "filtertest", "foot", false);
        FloorEdgeFilter ground = new FloorEdgeFilter(0, "filtertest", context);
        FloorEdgeFilter upper = new FloorEdgeFilter(1, "filtertest", context);
        EdgeIterator edges = graph.getAllEdges();
        int seen = 0;
        while (edges.next()) {
            boolean stairs = edges.getName().equals("北楼楼梯");
            // The road is accepted only on floor 0 and the stairs only on floor 1.
            assertEquals(edges.getName(), !stairs, ground.accept(edges));
            assertEquals(edges.getName(), stairs, upper.accept(edges));
            seen++;
        }
        // Exactly the two edges in the JSON are visited.
        assertEquals(2, seen);
        // Edge 0, fetched directly by id, is refused by a filter for floor 2, which matches
        // neither edge's floor.
        assertFalse(new FloorEdgeFilter(2, "filtertest", context).accept(graph.getEdgeIteratorState(0, Integer.MIN_VALUE)));
        // Closes the graph storage built for this test.
        graph.close();
    }
}
