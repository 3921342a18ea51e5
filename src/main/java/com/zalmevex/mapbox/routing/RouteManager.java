/*
 * Plans a route between two points that each carry a floor, and draws the part of the route on the
 * shown floor as a line on a Mapbox map. Routing runs offline or online. Offline, a navigation
 * graph fetched through MapRequest is built into a GraphHopper storage and searched with A*.
 * Online, the server's instruction JSON is turned into a GraphHopper InstructionList. Both routes
 * end in pathToPolyLine, which splits the instruction points by the floor character in each
 * instruction name, keeps them in routePositionMap and posts addNavigationFeature to draw the
 * current floor with start and end markers. Parsing and graph work run on new threads, and most
 * results reach RouteCallBack through the handler.
 */
package com.zalmevex.mapbox.routing;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.graphhopper.routing.AStar;
import com.graphhopper.routing.Path;
import com.graphhopper.routing.util.TraversalMode;
import com.graphhopper.routing.weighting.AbstractWeighting;
import com.graphhopper.routing.weighting.FastestWeighting;
import com.graphhopper.routing.weighting.ShortestWeighting;
import com.graphhopper.storage.GraphHopperStorage;
import com.graphhopper.storage.index.LocationIndex;
import com.graphhopper.storage.index.QueryResult;
import com.graphhopper.util.EdgeIteratorState;
import com.graphhopper.util.Instruction;
import com.graphhopper.util.InstructionAnnotation;
import com.graphhopper.util.InstructionList;
import com.graphhopper.util.PointList;
import com.graphhopper.util.Translation;
import com.graphhopper.util.TranslationMap;
import com.zalmevex.mapbox.AbstractManager;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mapbox.bean.ServerConfigure;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.listener.FloorChangeListener;
import com.zalmevex.mapbox.listener.MapDownLoadCallBack;
import com.zalmevex.mapbox.listener.RouteCallBack;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.models.Position;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RouteManager extends AbstractManager implements FloorChangeListener {
    /**
     * Values for the type field; navigation and its overloads check only for ONLINE_CALCULATION,
     * so any other value, including this one's partner, routes offline.
     */
    public static int ONLINE_CALCULATION = 1;
    public static int OFFLINE_CALCULATION = 2;

    private int type = OFFLINE_CALCULATION;
    /**
     * Pattern image used by the foreground line layer; it must name an image already present in
     * the map style for linePattern to draw anything.
     */
    private String lineImage = "location3";
    private final String endIcon = "结束点";
    private final String startIcon = "起始点";
    private @ColorInt
    int lineBackGroundColor = Color.parseColor("#3d93fd");
    /**
     * Width of the background line; the patterned line on top is drawn two units narrower, so with
     * the default 7 the pattern is 5 wide and the background shows as a border of 1 on each side.
     */
    private float lineWidth = 7;

    private final String LayerName = "NavigationLayer";
    private final String LayerBgName = "NavigationBgLayer";
    private final String SourceName = "NavigationSource";
    private int endFloor;
    private int startFloor;
    private ServerConfigure mServerConfigure;
    private RouteConfigure routeConfigure;
    /**
     * Route segments keyed by the one-character floor string from pathToPolyLine; each list entry
     * is one continuous run of points on that floor. The whole map is replaced in a single
     * assignment and read from onFloorChange's worker thread, hence volatile.
     */
    private volatile Map<String, ArrayList<LinkedList<Position>>> routePositionMap = new LinkedHashMap<>();
    /**
     * Kept so clearNavigationLine can find the drawn markers again by position; set only when the
     * shown floor was the end floor at drawing time.
     */
    private MarkerOptions endMarker = null;
    private MarkerOptions startMarker = null;
    /**
     * Floor currently shown, set from outside through setFloorIndex; it picks which floor's
     * segments pathToPolyLine draws and whether start or end markers are added.
     */
    private int floorIndex;

    public RouteManager() {
    }

    /**
     * @param type 1是在线 2是离线
     */
    public RouteManager(String API_URL, int type, String MAP_ID) {
        init(API_URL, type, MAP_ID);
    }

    /**
     * 离线计算路线
     */
    public RouteManager(String API_URL, String MAP_ID) {
        init(API_URL, OFFLINE_CALCULATION, MAP_ID);
    }

    /**
     * A type of -1 keeps the current type. An empty or null URL leaves mServerConfigure unset, and
     * a later onLineNavigation will then throw.
     */
    public void init(String API_URL, int type, String MAP_ID) {
        if (type != -1)
            this.type = type;
        this.mapId = MAP_ID;
        if (!TextUtils.isEmpty(API_URL)) {
            mServerConfigure = new ServerConfigure();
            mServerConfigure.setUrl(API_URL);
            setAPI_URL(API_URL);
        }
    }


    @Override
    public void attach(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /**
     * 导航
     *
     * @param type 路线类型，如 foot、car
     */
    public void navigation(LatLng start, int startFloor, LatLng end, int endFloor, String type, RouteCallBack routeCallBack) {
        // Wraps both LatLng values with their floors so both overloads share one code path.
        RouteLatLon startRouteLatLon = new RouteLatLon(start.getLatitude(), start.getLongitude(), startFloor);
        RouteLatLon endRouteLatLon = new RouteLatLon(end.getLatitude(), end.getLongitude(), endFloor);
        if (this.type == ONLINE_CALCULATION)
            onLineNavigation(startRouteLatLon, endRouteLatLon, type, routeCallBack);
        else
            offLineNavigation(startRouteLatLon, endRouteLatLon, type, routeCallBack);
    }

    /**
     * 导航
     */
    public void navigation(RouteLatLon start,RouteLatLon end, String type, RouteCallBack routeCallBack) {
        if (this.type == ONLINE_CALCULATION)
            onLineNavigation(start, end, type, routeCallBack);
        else
            offLineNavigation(start, end, type, routeCallBack);
    }


    /**
     * @param type foot 按步行计算，其余按车行计算
     */
    public void offLineNavigation(RouteLatLon start, RouteLatLon end, String type, RouteCallBack routeCallBack) {
        // Floors are stored before the request so isStart and isEnd can later decide which markers
        // to draw.
        startFloor = start.getFloor();
        endFloor = end.getFloor();
        MapRequest.getInstance().getNavigationGraph(getAPI_URL(), getMapId(), new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int id) {
                // On a request error the graph is built with no downloaded data and isLocation
                // false, on the callback's own thread. HopperNavigation then reports error 3 if
                // GraphHopperHelper cannot produce a graph.
                HopperNavigation(start, end, routeCallBack, null, type, false);
            }

            @Override
            public void onSuccess(String data, boolean isLocation) {
                // JSON parsing and graph search run on a fresh thread; every outcome is posted
                // back through the handler. A status other than "true" yields error 1 with the
                // server's errorMsg, and any parse exception yields error 2.
                Runnable runnable = () -> {
                    NavigationInfo navigationInfo = null;
                    try {
                        JsonObject jsonObject = gson.fromJson(data, JsonObject.class);
                        if (!jsonObject.get("status").getAsString().equals("true")) {
                            getHandler().post(() -> routeCallBack.onRouteError(new RouteException(jsonObject.get("errorMsg").getAsString(), 1)));
                            return;
                        }
                        navigationInfo = gson.fromJson(jsonObject.get("routeData"), NavigationInfo.class);
                    } catch (Exception e) {
                        getHandler().post(() -> routeCallBack.onRouteError(new RouteException(e.getMessage(), 2)));
                        return;
                    }
                    HopperNavigation(start, end, routeCallBack, navigationInfo, type, isLocation);
                };
                Thread thread = new Thread(runnable);
                thread.start();
            }
        });
    }

    /**
     * Builds the graph and a location index, snaps both ends to the nearest node on their own
     * floor, runs A* and hands the instructions to the callback and to pathToPolyLine. The storage
     * and the index are closed on both branches once the search is done.
     */
    final void HopperNavigation(RouteLatLon start, RouteLatLon end, RouteCallBack routeCallBack, NavigationInfo navigationInfo, String type, boolean isLocation) {
        // Default configuration when none is set: node-based traversal with weighting 2, which the
        // branch below treats as shortest distance.
        if (routeConfigure == null)
            routeConfigure = new RouteConfigure.Builder().tMode(TraversalMode.NODE_BASED).weighting(2).build();
        GraphHopperStorage graphHopperStorage = GraphHopperHelper.createGraph(context, navigationInfo, getMapId(), type, isLocation);
        if (graphHopperStorage == null) {
            handler.post(() -> routeCallBack.onRouteError(new RouteException("PLEASE DOWNLOAD DATA FIRST", 3)));
            return;
        }
        LocationIndex locationIndex = GraphHopperHelper.createTree(context, graphHopperStorage, getMapId(), isLocation);
        // FloorEdgeFilter limits snapping to edges on the point's floor, so a start on floor 2
        // will not snap to a corridor directly above or below it.
        QueryResult startPoint = locationIndex.findClosest(start.getLat(), start.getLon(), new FloorEdgeFilter(start.getFloor(), mapId, context));
        QueryResult endPoint = locationIndex.findClosest(end.getLat(), end.getLon(), new FloorEdgeFilter(end.getFloor(), mapId, context));

        // 权重 1 为最快，其余为最短
        AbstractWeighting abstractWeighting;
        // "foot" selects the foot encoder and any other string the car encoder; weighting 1 means
        // fastest and any other value means shortest. For example, "car" with the default
        // weighting 2 gives ShortestWeighting on the car encoder.
        if (type.equals("foot"))
            abstractWeighting = routeConfigure.getWeighting() == 1 ?
                    new FastestWeighting(GraphHopperHelper.footEncoder) :
                    new ShortestWeighting(GraphHopperHelper.footEncoder);
        else
            abstractWeighting = routeConfigure.getWeighting() == 1 ?
                    new FastestWeighting(GraphHopperHelper.carEncoder) :
                    new ShortestWeighting(GraphHopperHelper.carEncoder);
        AStar aStar = new AStar(graphHopperStorage, abstractWeighting, routeConfigure.gettMode());
        // findClosest reports -1 as the closest node when no edge passed the floor filter near the
        // point; either end failing this check gives error 4.
        if (startPoint.getClosestNode() != -1 && endPoint.getClosestNode() != -1) {
            Path path = aStar.calcPath(startPoint.getClosestNode(), endPoint.getClosestNode());
            TranslationMap trMap = new TranslationMap().doImport();
            Translation tr = trMap.getWithFallBack(Locale.SIMPLIFIED_CHINESE);
            InstructionList instructionList = path.calcInstructions(tr);
            handler.post(() -> {  //主线程中调用
                if (routeCallBack != null) {
                    // An empty instruction list produces no success call here; pathToPolyLine then
                    // reports NO_DATA for the same case.
                    if (instructionList.size() != 0)
                        routeCallBack.onRouteSuccess(instructionList);
                }
            });
            pathToPolyLine(path.calcInstructions(tr), routeCallBack);
            graphHopperStorage.close();
            locationIndex.close();
        } else {
            graphHopperStorage.close();
            locationIndex.close();
            handler.post(() -> {
                if (routeCallBack != null) {
                    routeCallBack.onRouteError(new RouteException("NOT CLOSEST NODE", 4));
                }
            });
        }
    }

    /**
     * 根据路径的边来创建InstructionList
     */
    private InstructionList createInstructionList(Path path) {
        // Pairs the i-th computed instruction with the i-th edge of the path and copies sign,
        // name, annotation, distance and time onto that edge's full geometry. The loop needs at
        // least as many instructions as edges, or get throws.
        TranslationMap trMap = new TranslationMap().doImport();
        Translation tr = trMap.getWithFallBack(Locale.SIMPLIFIED_CHINESE);
        InstructionList instructionList = path.calcInstructions(tr);
        List<EdgeIteratorState> edges = path.calcEdges();
        InstructionList newList = new InstructionList(tr);
        for (int i = 0; i < edges.size(); i++) {
            Instruction i1 = instructionList.get(i);
            EdgeIteratorState state = edges.get(i);
            // Mode 3 asks GraphHopper for the edge geometry including both end nodes, so
            // neighbouring instructions share their joining point.
            Instruction instruction = new Instruction(i1.getSign(), i1.getName(), i1.getAnnotation(), state.fetchWayGeometry(3));
            instruction.setDistance(i1.getDistance());
            instruction.setTime(i1.getTime());
            newList.add(instruction);
        }
        return newList;
    }

    /**
     * 下载路线数据
     */
    public void downloadRouteData(MapDownLoadCallBack back) {
        // Fetches the navigation graph and builds the graph and location index from it without
        // routing, so a later offline navigation can run. Both are closed right away; the caller
        // learns only success or failure.
        MapRequest.getInstance().getNavigationGraph(getAPI_URL(), getMapId(), new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int id) {
                if (back != null)
                    back.onMapLoadError("ROUTE_DATA_DOWNLOAD_ERROR", "ROUTE_DATA_DOWNLOAD_ERROR");
            }

            @Override
            public void onSuccess(String data, boolean isLocation) {
                Runnable runnable = () -> {
                    NavigationInfo navigationInfo;
                    try {
                        JsonObject jsonObject = gson.fromJson(data, JsonObject.class);
                        if (!jsonObject.get("status").getAsString().equals("true")) {
                            getHandler().post(() -> back.onMapLoadError("ROUTE_DATA_DOWNLOAD_ERROR", "ROUTE_DATA_DOWNLOAD_ERROR"));
                            return;
                        }
                        navigationInfo = gson.fromJson(jsonObject.get("routeData"), NavigationInfo.class);
                    } catch (Exception e) {
                        if (back != null)
                            getHandler().post(() -> back.onMapLoadError("ROUTE_DATA_DOWNLOAD_ERROR", "ROUTE_DATA_DOWNLOAD_ERROR"));
                        return;
                    }
                    // The graph is always built with the "foot" type here, whatever type a later
                    // navigation call passes.
                    GraphHopperStorage graphHopperStorage = GraphHopperHelper.createGraph(context, navigationInfo, getMapId(), "foot", false);
                    if (graphHopperStorage == null) {
                        if (back != null)
                            getHandler().post(() -> back.onMapLoadError("ROUTE_DATA_DOWNLOAD_ERROR", "ROUTE_DATA_DOWNLOAD_ERROR"));
                        return;
                    }
                    LocationIndex locationIndex = GraphHopperHelper.createTree(context, graphHopperStorage, getMapId(), isLocation);
                    graphHopperStorage.close();
                    locationIndex.close();
                    if (back != null)
                        getHandler().post(() -> back.onMapLoadSuccess());
                };
                Thread thread = new Thread(runnable);
                thread.start();
            }
        });
    }

    /**
     * The server computes the route; its response is converted on a background thread by
     * JsonToPolyLine. A request error is reported as code 5 straight from the MapRequest callback,
     * not through the handler.
     */
    public void onLineNavigation(RouteLatLon start, RouteLatLon end, String type, RouteCallBack routeCallBack) {
        if (mServerConfigure == null)
            throw new RuntimeException("请配置服务器url,目前只支持在线导航");
        startFloor = start.getFloor();
        endFloor = end.getFloor();
        MapRequest.getInstance().getNavigationPathPoints(mServerConfigure.getUrl(), String.valueOf(mapId), start, end, type, new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int id) {
                routeCallBack.onRouteError(new RouteException(e.getMessage(), 5));
            }

            @Override
            public void onSuccess(String data, boolean isLocation) {
                JsonToPolyLine(data, routeCallBack);
            }
        });
    }

    /**
     * 清除导航路线
     */
    public void clearNavigationLine() {
        // Layers are removed before the source, since Mapbox refuses to remove a source while
        // layers still use it.
        if (mapboxMap != null) {
            Source oldSource = mapboxMap.getSource(SourceName);
            Layer oldLayer = mapboxMap.getLayer(LayerName);
            Layer oldLayerBg = mapboxMap.getLayer(LayerBgName);

            if (oldLayer != null)
                mapboxMap.removeLayer(oldLayer);
            if (oldLayerBg != null)
                mapboxMap.removeLayer(oldLayerBg);
            if (oldSource != null)
                mapboxMap.removeSource(oldSource);
        }
        // The map returns Marker objects, not the stored MarkerOptions, so drawn markers are
        // matched by position: any marker at the start or end position is removed.
        if (startMarker != null || endMarker != null)
            for (Marker marker : mapboxMap.getMarkers())
                if ((startMarker != null && marker.getPosition().equals(startMarker.getPosition()))
                        || (endMarker != null && marker.getPosition().equals(endMarker.getPosition())))
                    mapboxMap.removeMarker(marker);
    }


    /**
     * Converts the server's "routing" array into an InstructionList and draws it; status "true" is
     * required, otherwise error 1 is posted, and any missing field or bad type ends in error 6.
     */
    private void JsonToPolyLine(String data, RouteCallBack back) {
        Runnable runnable = () -> {
            try {
                JsonObject jsonObject = gson.fromJson(data, JsonObject.class);
                if (jsonObject.get("status").getAsString().equals("true")) {
                    JsonArray jsonArray = jsonObject.get("routing").getAsJsonArray();
                    TranslationMap trMap = new TranslationMap().doImport();
                    Translation tr = trMap.getWithFallBack(Locale.SIMPLIFIED_CHINESE);
                    InstructionList list = new InstructionList(tr);
                    // The loop stops one before the end, so the final element of "routing" is
                    // never read; an array with a single element gives an empty list and
                    // pathToPolyLine reports NO_DATA.
                    for (int i = 0; i < jsonArray.size() - 1; i++) {
                        JsonElement jsonElement = jsonArray.get(i);
                        JsonArray pointList = jsonElement.getAsJsonObject().get("pointList").getAsJsonArray();
                        double distance = jsonElement.getAsJsonObject().get("distance").getAsDouble();
                        int sign = jsonElement.getAsJsonObject().get("sign").getAsInt();
                        long time = jsonElement.getAsJsonObject().get("time").getAsLong();
                        String name = jsonElement.getAsJsonObject().get("name").getAsString();
                        PointList pointList1 = new PointList();
                        for (int j = 0; j < pointList.size(); j++) {
                            // Each point arrives as [lon, lat] while PointList.add takes latitude
                            // first, so index 1 is passed before index 0. For example [116.3,
                            // 39.9] is stored as lat 39.9, lon 116.3.
                            pointList1.add(pointList.get(j).getAsJsonArray().get(1).getAsDouble(), pointList.get(j).getAsJsonArray().get(0).getAsDouble());
                        }
                        Instruction instruction = new Instruction(sign, "", InstructionAnnotation.EMPTY, pointList1);
                        instruction.setTime(time);
                        instruction.setDistance(distance);
                        // The name must be set because pathToPolyLine reads the floor from its
                        // sixth character.
                        instruction.setName(name);
                        list.add(instruction);
                    }
                    pathToPolyLine(list, back);
                } else
                    getHandler().post(() -> back.onRouteError(new RouteException("数据错误", 1)));
            } catch (Exception e) {
                e.printStackTrace();
                getHandler().post(() -> back.onRouteError(new RouteException(e.getMessage(), 6)));
            }

        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * 是否是起始楼层
     */
    private boolean isStart() {
        // Compares with the floor set through setFloorIndex, not with the floor the map reports.
        return this.startFloor == getFloorIndex();
    }

    private boolean isEnd() {
        return this.endFloor == getFloorIndex();
    }

    /**
     * Replaces any drawn route with the given features as two line layers sharing one source, then
     * adds start and end markers for the shown floor. It must run on the thread that owns the map,
     * which is why callers post it through the handler.
     */
    private void addNavigationFeature(double startLat, double startLon, double endLat, double endLon, List<Feature> list) {
        GeoJsonSource source = new GeoJsonSource(SourceName,
                FeatureCollection.fromFeatures(list));

        // Two layers on one source: a patterned line narrowed by 2 over a solid coloured line at
        // full width, giving the route a coloured edge.
        LineLayer lineLayer = new LineLayer(LayerName, SourceName);
        lineLayer.withProperties(PropertyFactory.linePattern(lineImage)).withProperties(PropertyFactory.lineJoin("round"))
                .withProperties(PropertyFactory.lineWidth(lineWidth - 2));
        LineLayer lineLayerBg = new LineLayer(LayerBgName, SourceName);
        lineLayerBg.withProperties(PropertyFactory.lineColor(lineBackGroundColor)).withProperties(PropertyFactory.lineWidth(lineWidth))
                .withProperties(PropertyFactory.lineJoin("round"));

        // Without a map or a context nothing is drawn, but the caller still receives no error.
        if (mapboxMap != null && context != null) {
            clearNavigationLine();
            // The layer count is taken after clearing; the background goes at count-1 and the
            // pattern at count, placing the pattern above the background near the top of the
            // stack.
            int size = mapboxMap.getLayers().size();
            mapboxMap.addSource(source);
            mapboxMap.addLayerAt(lineLayerBg, size - 1);
            mapboxMap.addLayerAt(lineLayer, size);
            // 将标注图层移到最上层
            Layer countryLabel = mapboxMap.getLayerAs("com.mapbox.annotations.points");
            mapboxMap.removeLayer(countryLabel);
            mapboxMap.addLayer(countryLabel);
            // A marker is placed only when the shown floor matches the stored start or end floor.
            if (isStart()) {
                startMarker = new MarkerOptions();
                startMarker.setTitle(startIcon);
                startMarker.setPosition(new LatLng(startLat, startLon));
                startMarker.icon(IconFactory.getInstance(context).fromResource(R.drawable.map_sdk_ic_start));
                mapboxMap.addMarker(startMarker);
            }
            if (isEnd()) {
                endMarker = new MarkerOptions();
                endMarker.setTitle(endIcon);
                endMarker.setPosition(new LatLng(endLat, endLon));
                endMarker.icon(IconFactory.getInstance(context).fromResource(R.drawable.map_sdk_ic_end));
                mapboxMap.addMarker(endMarker);
            }
        }
    }

    /**
     * Groups the instruction points per floor into routePositionMap, then draws only the segments
     * for the current floor index. Runs on whichever thread calls it and posts all map work
     * through the handler.
     */
    private void pathToPolyLine(InstructionList instructionList, RouteCallBack routeCallBack) {
        if (instructionList.size() == 0) {
            handler.post(() -> routeCallBack.onRouteError(new RouteException("NO_DATA", 3)));
            return;
        }
        // Built fresh and assigned in one step, so a reader on another thread never sees a
        // half-filled map.
        Map<String, ArrayList<LinkedList<Position>>> positionMap = new LinkedHashMap<>();
        String lastFloorIndex = "";
        for (int i = 0; i < instructionList.size(); i++) {
            Instruction instruction = instructionList.get(i);
            String name = instruction.getName();
            String floorIndex = "";
            try {
                // 名称的第 6 个字符为楼层号，空名称沿用上一条的楼层
                if (!TextUtils.isEmpty(name))
                    floorIndex = instruction.getName().substring(5, 6);
                else
                    floorIndex = instructionList.get(i - 1).getName().substring(5, 6);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PointList pointList = instruction.getPoints();
            ArrayList<LinkedList<Position>> linkedLists = positionMap.get(floorIndex);
            if (linkedLists == null) {
                linkedLists = new ArrayList<>();
                positionMap.put(floorIndex, linkedLists);
            }
            LinkedList<Position> positions = new LinkedList<>();
            for (int j = 0; j < pointList.size(); j++)
                positions.add(Position.fromLngLat(pointList.getLon(j), pointList.getLat(j)));
            // Consecutive instructions on the same floor join one segment; a floor change starts a
            // new one. For floors 3, 3, 4, 3 the result is {"3": [first two joined, fourth], "4":
            // [third]}, so the two visits to floor 3 stay separate lines.
            if (floorIndex.equals(lastFloorIndex) && linkedLists.size() > 0) {
                linkedLists.get(linkedLists.size() - 1).addAll(positions);
            } else
                linkedLists.add(positions);
            lastFloorIndex = floorIndex;
        }
        routePositionMap = positionMap;
        List<Feature> featureList = new ArrayList<Feature>(1);
        // The key is the string of the floor index, so only floors 0 to 9 can match the
        // one-character keys built above.
        ArrayList<LinkedList<Position>> linkedLists = routePositionMap.get(String.valueOf(getFloorIndex()));
        if (linkedLists == null)
            return;
        for (int j = 0; j < linkedLists.size(); j++)
            featureList.add(Feature.fromGeometry(LineString.fromCoordinates(linkedLists.get(j))));
        // Start is the first point of the first segment and end is the last point of the last
        // segment on this floor, so on a middle floor the markers sit where the route enters and
        // leaves it, if the floor matches the start or end floor.
        double startLat = linkedLists.get(0).get(0).getLatitude();
        double startLon = linkedLists.get(0).get(0).getLongitude();
        double endLat = linkedLists.get(linkedLists.size() - 1).get(linkedLists.get(linkedLists.size() - 1).size() - 1).getLatitude();
        double endLon = linkedLists.get(linkedLists.size() - 1).get(linkedLists.get(linkedLists.size() - 1).size() - 1).getLongitude();

        getHandler().post(() -> addNavigationFeature(startLat, startLon, endLat, endLon, featureList));
    }

    /**
     * 获取位置链接
     */
    private String LinkUrl(long buildId, RouteLatLon lastRouteLatLon) {
        // Builds "lat,lon,buildId-code", where code is buildId followed by floor plus 9 as text.
        // For buildId 12 and floor 1 the code is "1210", giving "lat,lon,12-1210".
        double lat = lastRouteLatLon.getLat();
        double lon = lastRouteLatLon.getLon();
        int floor = lastRouteLatLon.getFloor();
        String code = buildId + "" + (floor + 9);
        return lat + "," + lon + "," + buildId + "-" + code;
    }

    @Override
    public void onConfigureGet(MapConfigBean mapConfigBean) {

    }

    @Override
    public void onConfigureGetError(Exception e) {

    }

    @Override
    public void onFloorChange(int sourceIndex, int targetIndex) {
        // The old line and markers are cleared at once on the calling thread, before the new
        // floor's segments are built on a worker thread.
        this.clearNavigationLine();
        Runnable runnable = () -> {
            List<Feature> featureList = new ArrayList<Feature>(2);
            // Segments are looked up by sourceIndex, and the markers in addNavigationFeature still
            // depend on getFloorIndex, so the floor index should be updated before this callback
            // for markers to match the line.
            ArrayList<LinkedList<Position>> linkedLists = routePositionMap.get(String.valueOf(sourceIndex));
            if (linkedLists == null)
                return;
            for (int j = 0; j < linkedLists.size(); j++)
                featureList.add(Feature.fromGeometry(LineString.fromCoordinates(linkedLists.get(j))));
            double startLat = linkedLists.get(0).get(0).getLatitude();
            double startLon = linkedLists.get(0).get(0).getLongitude();
            double endLat = linkedLists.get(linkedLists.size() - 1).get(linkedLists.get(linkedLists.size() - 1).size() - 1).getLatitude();
            double endLon = linkedLists.get(linkedLists.size() - 1).get(linkedLists.get(linkedLists.size() - 1).size() - 1).getLongitude();
            // Drawing is posted back through the handler because addNavigationFeature changes the
            // map's layers and markers.
            getHandler().post(() -> addNavigationFeature(startLat, startLon, endLat, endLon, featureList));
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @Override
    public void onFloorChangeError(Exception e) {

    }

    public void setLineImage(String lineImage) {
        this.lineImage = lineImage;
    }

    public void setLineBackGroundColor(@ColorInt int lineBackGroundColor) {
        this.lineBackGroundColor = lineBackGroundColor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getFloorIndex() {
        return floorIndex;
    }

    /**
     * Only stored here; setting it draws nothing by itself. The stored route is redrawn through
     * onFloorChange or on the next route calculation.
     */
    public void setFloorIndex(int floorIndex) {
        this.floorIndex = floorIndex;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * The lower bound of 3 keeps the patterned line, drawn at this width minus 2, at least 1 wide.
     */
    public void setLineWidth(@FloatRange(from = 3) float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public MarkerOptions getEndMarker() {
        return endMarker;
    }

}
