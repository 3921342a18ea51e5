/*
 * Builds a GraphHopper graph from the server's road network and stores it in a directory per map.
 * When no network data is given, or the caller asks for a stored copy, the graph is loaded from
 * disk instead. createGraph writes the nodes, edges, distances and access flags, then saves a map
 * from road name to floor in a side file. createTree builds or loads a spatial index over that
 * graph, and readNameToFloorData reads the side file back. The encoders are static and shared, so
 * every graph built here uses the same flag layout.
 */
package com.zalmevex.mapbox.routing;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.graphhopper.routing.util.CarFlagEncoder;
import com.graphhopper.routing.util.EncodingManager;
import com.graphhopper.routing.util.FlagEncoder;
import com.graphhopper.routing.util.FootFlagEncoder;
import com.graphhopper.storage.GraphBuilder;
import com.graphhopper.storage.GraphHopperStorage;
import com.graphhopper.storage.NodeAccess;
import com.graphhopper.storage.index.LocationIndex;
import com.graphhopper.storage.index.LocationIndexTree;
import com.graphhopper.util.Helper;
import com.graphhopper.util.PointList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 由路网建 GraphHopper 图与空间索引. 图按地图编号存于 files/graphhopper/地图编号, 没有网络时从那里读取;
 * 道路名称与楼层的对照存于 files/graphhopper/地图编号.floors.
 */
public class GraphHopperHelper {

    /**
     * Both encoders sit in one EncodingManager, so their flag bits do not overlap and can be
     * combined with OR on a single edge.
     */
    static final FlagEncoder footEncoder = new FootFlagEncoder();
    static final FlagEncoder carEncoder = new CarFlagEncoder();
    private static final EncodingManager encodingManager = new EncodingManager(footEncoder, carEncoder);
    /** 步行速度 km/h */
    private static final double WALK_SPEED = 5;

    /**
     * 有路网 (且不是缓存的旧数据) 时重建并保存图; 否则读取保存的图, 没有可用的图时返回 null.
     * 每条边的几何: 第一条线的首点为起点节点, 最后一条线的末点为终点节点, 中间各线为途经点.
     * walkauth / carauth 为 "1" 的道路可步行 / 行车, 行车速度取 maxSpeed.
     */
    static synchronized GraphHopperStorage createGraph(Context context, NavigationInfo info, String mapId, String type, boolean isLocation) {
        File dir = graphDir(context, mapId);
        // With no network data, or when isLocation asks for the stored copy, the saved graph is
        // tried first. If that load fails and info is present, the code falls through and
        // rebuilds.
        if (info == null || isLocation) {
            GraphHopperStorage stored = new GraphBuilder(encodingManager).setLocation(dir.getPath()).setStore(true).build();
            if (stored.loadExisting()) {
                return stored;
            }
            if (info == null) {
                return null;
            }
        }
        // Deletes the old files before create, so the new graph does not mix with stale data on
        // disk.
        Helper.removeDir(dir);
        GraphHopperStorage graph = new GraphBuilder(encodingManager).setLocation(dir.getPath()).setStore(true).create();
        NodeAccess nodes = graph.getNodeAccess();
        for (RouteEdge edge : info.getEdges()) {
            List<List<Double[]>> lines = edge.getGeom().getCoordinates();
            // Coordinates are [lon, lat] pairs, which is why index 1 is passed as the latitude
            // below.
            Double[] from = lines.get(0).get(0);
            List<Double[]> lastLine = lines.get(lines.size() - 1);
            Double[] to = lastLine.get(lastLine.size() - 1);
            // Endpoints are written by node id. A node shared by several edges takes the
            // coordinate from the last edge that sets it.
            nodes.setNode(edge.getSource(), from[1], from[0]);
            nodes.setNode(edge.getTarget(), to[1], to[0]);
            PointList pillars = edge.getPointList();
            double lat = from[1];
            double lon = from[0];
            double distance = 0;
            // Edge length is the chain start → each pillar → end. For example, 30 m to the only
            // pillar plus 40 m from it to the end gives 70 m.
            for (int i = 0; i < pillars.size(); i++) {
                distance += Helper.DIST_EARTH.calcDist(lat, lon, pillars.getLat(i), pillars.getLon(i));
                lat = pillars.getLat(i);
                lon = pillars.getLon(i);
            }
            distance += Helper.DIST_EARTH.calcDist(lat, lon, to[1], to[0]);
            RoadAttribute road = edge.getRoadAttribute();
            boolean walk = "1".equals(road.getWalkauth());
            boolean car = "1".equals(road.getCarauth());
            // Walking uses the fixed 5 km/h in both directions. The car speed is capped at the
            // encoder's maximum, so a road maxSpeed above that cap is stored as the cap.
            long flags = footEncoder.setProperties(WALK_SPEED, walk, walk)
                    | carEncoder.setProperties(Math.min(road.getMaxSpeed(), carEncoder.getMaxSpeed()), car, car);
            graph.edge(edge.getSource(), edge.getTarget())
                    .setDistance(distance).setFlags(flags).setName(edge.getName()).setWayGeometry(pillars);
        }
        // Flushing writes the graph to its directory, which a later loadExisting on the same map
        // id depends on.
        graph.flush();
        // The floor map is written even when empty. A write failure is only logged, and the graph
        // is still returned.
        Map<String, String> nameToFloor = info.getNameToFloor() == null ? new HashMap<>() : info.getNameToFloor();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(floorFile(context, mapId)), StandardCharsets.UTF_8)) {
            new Gson().toJson(nameToFloor, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return graph;
    }

    /** 图的空间索引; 读取保存的图时也读取保存的索引 */
    static LocationIndex createTree(Context context, GraphHopperStorage graph, String mapId, boolean isLocation) {
        // The index shares the graph's directory. A freshly built graph always gets a new index,
        // while a loaded one reuses its saved index and falls back to building one if none loads.
        LocationIndexTree index = new LocationIndexTree(graph, graph.getDirectory());
        if (!isLocation || !index.loadExisting()) {
            index.prepareIndex();
            index.flush();
        }
        return index;
    }

    /** 道路名称 → 楼层编号, 没有保存时为空 */
    static Map<String, String> readNameToFloorData(Context context, String fileName) {
        // fileName is used as the map id, so this reads the file that createGraph wrote for that
        // map.
        File file = floorFile(context, fileName);
        if (file.exists()) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                Map<String, String> map = new Gson().fromJson(in, new TypeToken<Map<String, String>>() {
                }.getType());
                if (map != null) {
                    return map;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new HashMap<>();
    }

    private static File graphDir(Context context, String mapId) {
        return new File(context.getFilesDir(), "graphhopper/" + mapId);
    }

    private static File floorFile(Context context, String mapId) {
        File file = new File(context.getFilesDir(), "graphhopper/" + mapId + ".floors");
        // Makes sure the graphhopper directory exists before the file is opened for writing.
        file.getParentFile().mkdirs();
        return file;
    }
}
