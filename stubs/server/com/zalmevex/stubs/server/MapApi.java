/* Part of the stand-in campus server: the campus map hosts (any host, e.g. map.campus.example), answered from the
 * section "maps": keys {key: package}, zones {mapId: camera box and zooms}, buildings [{no, name, address, content,
 * ring}], floors {mapId: [{layerName, name}]}, rooms {layerName: [{no, name, ring}]}, routes {mapId: {nodes [[lon,lat]],
 * edges [{from, to, name (floor digit at index 5), car, speed, via}]}}, departments, organizations {pid, building, ...},
 * icons {name: colour}, thematic {mid: {categories [{categoryid, name, icon, columns}], points [{pointid, categoryid,
 * floorid, name, lat, lon, <column values>, images}]}}. Ids: building mapId+"00"+no, room layerName+no. */
package com.zalmevex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

public class MapApi implements Api {
    private static final String API = "/lqmap/";
    private CampusServer server;

    /** Style and floor GeoJSON paths carry map id, floor, package and key: one route each, from the seed's lists. */
    @Override
    public void register(CampusServer server) {
        this.server = server;
        JsonObject seed = server.section("maps");
        for (Map.Entry<String, JsonElement> key : seed.getAsJsonObject("keys").entrySet()) {
            String keyUrl = "/" + key.getValue().getAsString() + "/" + key.getKey();
            for (String mapId : seed.getAsJsonObject("zones").keySet()) {
                server.route(API + "stylejson/" + mapId + keyUrl, r -> style(mapId, keyUrl));
                for (JsonElement floor : floors(seed, mapId)) {
                    String layer = floor.getAsJsonObject().get("layerName").getAsString();
                    server.route(API + "geojson/" + mapId + "/" + layer + keyUrl, r -> floorGeoJson(mapId, layer));
                }
            }
        }
        server.route(API + "mapZone", this::mapZone);
        server.route(API + "floors", this::floors);
        server.route(API + "transparentPolygons", this::transparentPolygons);
        server.route(API + "routeData", this::routeData);
        server.route("/map_getParentDepartments", r -> list(maps().getAsJsonArray("departments")));
        server.route("/map_search", this::search);
        server.route("/map_getOrganizations", this::organizations);
        server.route("/map_icon", this::icon);
        server.route("/app/category_list", this::categories);
        server.route("/app/point_list", this::points);
        server.route("/app/point_detial", this::pointDetail);
        server.route("/app/clumnDefine_loadByCid", this::columns);
    }

    private JsonObject maps() {
        return server.section("maps");
    }

    private static JsonArray floors(JsonObject maps, String mapId) {
        JsonObject floors = maps.getAsJsonObject("floors");
        return floors.has(mapId) ? floors.getAsJsonArray(mapId) : new JsonArray();
    }

    /** Vector maps (with floors): the source "indoor" holds the first floor's GeoJSON; raster maps: the icon layer. */
    private Reply style(String mapId, String keyUrl) {
        JsonObject zone = maps().getAsJsonObject("zones").getAsJsonObject(mapId);
        JsonObject style = new JsonObject();
        style.addProperty("version", 8);
        style.add("center", point(zone.get("center_lon").getAsDouble(), zone.get("center_lat").getAsDouble()));
        style.add("zoom", zone.get("default_zoom"));
        JsonObject sources = new JsonObject();
        JsonArray layers = new JsonArray();
        JsonArray floors = floors(maps(), mapId);
        if (floors.size() > 0) {
            JsonObject indoor = new JsonObject();
            indoor.addProperty("type", "geojson");
            indoor.addProperty("data", "../../../geojson/" + mapId + "/"
                    + floors.get(0).getAsJsonObject().get("layerName").getAsString() + keyUrl);
            sources.add("indoor", indoor);
            layers.add(layer("floor_fill", "fill", "indoor", "fill-color", "#BBDEFB"));
            layers.add(layer("floor_label", "symbol", "indoor", "text-field", "{name}"));
        } else {
            JsonArray icons = new JsonArray();
            for (JsonElement b : maps().getAsJsonArray("buildings")) {
                JsonObject properties = new JsonObject();
                properties.add("name", b.getAsJsonObject().get("name"));
                icons.add(feature(geometry("Point", centroid(b.getAsJsonObject())), properties));
            }
            JsonObject source = new JsonObject();
            source.addProperty("type", "geojson");
            source.add("data", collection(icons));
            sources.add("raster_icons", source);
            layers.add(layer("raster_map_icon", "symbol", "raster_icons", "text-field", "{name}"));
        }
        style.add("sources", sources);
        style.add("layers", layers);
        return Reply.json(style);
    }

    private static JsonObject layer(String id, String type, String source, String property, String value) {
        JsonObject layer = new JsonObject();
        layer.addProperty("id", id);
        layer.addProperty("type", type);
        layer.addProperty("source", source);
        layer.addProperty("source-layer", "floor");
        JsonObject group = new JsonObject();
        group.addProperty(property, value);
        layer.add("symbol".equals(type) ? "layout" : "paint", group);
        return layer;
    }

    /** The first floor holds the buildings (categoryid 1), every floor its rooms (categoryid 2). */
    private Reply floorGeoJson(String mapId, String layer) {
        JsonArray features = new JsonArray();
        if (floors(maps(), mapId).get(0).getAsJsonObject().get("layerName").getAsString().equals(layer)) {
            for (JsonElement b : maps().getAsJsonArray("buildings")) {
                features.add(area(b.getAsJsonObject(), mapId + "00", "1"));
            }
        }
        JsonObject rooms = maps().getAsJsonObject("rooms");
        if (rooms.has(layer)) {
            for (JsonElement room : rooms.getAsJsonArray(layer)) {
                features.add(area(room.getAsJsonObject(), layer, "2"));
            }
        }
        return Reply.json(collection(features));
    }

    private static JsonObject area(JsonObject item, String idPrefix, String categoryid) {
        JsonObject properties = new JsonObject();
        properties.addProperty("polygonid", idPrefix + item.get("no").getAsString());
        properties.add("name", item.get("name"));
        properties.addProperty("categoryid", categoryid);
        return feature(polygon(item), properties);
    }

    /** mapId -> {status: boolean, mapZone} */
    private Reply mapZone(Request request) {
        JsonObject zones = maps().getAsJsonObject("zones");
        String mapId = request.param("mapId", "");
        JsonObject reply = new JsonObject();
        reply.addProperty("status", zones.has(mapId));
        if (zones.has(mapId)) {
            reply.add("mapZone", zones.get(mapId));
        }
        return Reply.json(reply);
    }

    /** mapId -> {status, data: [{layerName, name}]}, no floors for a flat map */
    private Reply floors(Request request) {
        return list(floors(maps(), request.param("mapId", "")));
    }

    /** mapId -> {status, transparentPolygons: [{polygonid, geom, centro, name, address, content}]} (the buildings) */
    private Reply transparentPolygons(Request request) {
        String mapId = request.param("mapId", "");
        JsonArray polygons = new JsonArray();
        if (maps().getAsJsonObject("zones").has(mapId)) {
            for (JsonElement element : maps().getAsJsonArray("buildings")) {
                JsonObject b = element.getAsJsonObject();
                JsonObject polygon = new JsonObject();
                polygon.addProperty("polygonid", mapId + "00" + b.get("no").getAsString());
                polygon.add("geom", polygon(b));
                polygon.add("centro", geometry("Point", centroid(b)));
                for (String key : new String[]{"name", "address", "content"}) {
                    polygon.add(key, b.get(key));
                }
                polygons.add(polygon);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", String.valueOf(polygons.size() > 0));
        reply.add("transparentPolygons", polygons);
        return Reply.json(reply);
    }

    /**
     * mapId -> {status, errorMsg, routeData: {edges, nameToFloor}}. An edge's geometry is a MultiLineString whose
     * first and last lines hold its end nodes and whose lines between hold the points it passes; walking is allowed
     * everywhere, driving where "car" is true, at "speed" km/h.
     */
    private Reply routeData(Request request) {
        JsonObject routes = maps().getAsJsonObject("routes");
        String mapId = request.param("mapId", "");
        JsonObject reply = new JsonObject();
        reply.addProperty("status", String.valueOf(routes.has(mapId)));
        if (!routes.has(mapId)) {
            reply.addProperty("errorMsg", "没有该地图的路网");
            return Reply.json(reply);
        }
        JsonArray nodes = routes.getAsJsonObject(mapId).getAsJsonArray("nodes");
        JsonArray edges = new JsonArray();
        for (JsonElement element : routes.getAsJsonObject(mapId).getAsJsonArray("edges")) {
            JsonObject e = element.getAsJsonObject();
            boolean car = e.has("car") && e.get("car").getAsBoolean();
            JsonArray lines = new JsonArray();
            lines.add(single(nodes.get(e.get("from").getAsInt())));
            if (e.has("via")) {
                for (JsonElement via : e.getAsJsonArray("via")) {
                    lines.add(single(via));
                }
            }
            lines.add(single(nodes.get(e.get("to").getAsInt())));
            JsonObject road = new JsonObject();
            road.addProperty("walkauth", "1");
            road.addProperty("carauth", car ? "1" : "0");
            road.addProperty("maxSpeed", car ? e.get("speed").getAsFloat() : 0);
            JsonObject edge = new JsonObject();
            edge.addProperty("routeid", edges.size() + 1);
            edge.add("source", e.get("from"));
            edge.add("target", e.get("to"));
            edge.add("name", e.get("name"));
            edge.add("geom", geometry("MultiLineString", lines));
            edge.add("roadAttribute", road);
            edges.add(edge);
        }
        JsonObject data = new JsonObject();
        data.add("edges", edges);
        data.add("nameToFloor", new JsonObject());
        reply.addProperty("errorMsg", "");
        reply.add("routeData", data);
        return Reply.json(reply);
    }

    /** keywords, zoneid -> {status, data: [{id, name, content, coordinate "[lon,lat]"}]}: the buildings and rooms named so */
    private Reply search(Request request) {
        String keywords = request.param("keywords", "").trim();
        String mapId = request.param("zoneid", "");
        JsonArray found = new JsonArray();
        if (!keywords.isEmpty()) {
            for (JsonElement b : maps().getAsJsonArray("buildings")) {
                addIfNamed(found, b.getAsJsonObject(), mapId + "00", b.getAsJsonObject().get("address").getAsString(), keywords);
            }
            for (JsonElement floor : floors(maps(), mapId)) {
                String layer = floor.getAsJsonObject().get("layerName").getAsString();
                JsonObject rooms = maps().getAsJsonObject("rooms");
                for (JsonElement room : rooms.has(layer) ? rooms.getAsJsonArray(layer) : new JsonArray()) {
                    addIfNamed(found, room.getAsJsonObject(), layer, floor.getAsJsonObject().get("name").getAsString(), keywords);
                }
            }
        }
        return list(found);
    }

    private static void addIfNamed(JsonArray found, JsonObject item, String idPrefix, String content, String keywords) {
        if (item.get("name").getAsString().contains(keywords)) {
            JsonObject result = new JsonObject();
            result.addProperty("id", idPrefix + item.get("no").getAsString());
            result.add("name", item.get("name"));
            result.addProperty("content", content);
            result.addProperty("coordinate", centroid(item).toString());
            found.add(result);
        }
    }

    /** pid, zoneid -> {status, data: [{gid, name, content, address, coordinate, telephone}]}: located at their building */
    private Reply organizations(Request request) {
        String pid = request.param("pid", "");
        String mapId = request.param("zoneid", "");
        JsonArray found = new JsonArray();
        JsonArray all = maps().getAsJsonArray("organizations");
        for (int i = 0; i < all.size(); i++) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (!o.get("pid").getAsString().equals(pid)) {
                continue;
            }
            JsonObject building = building(o.get("building").getAsString());
            JsonObject result = new JsonObject();
            result.addProperty("gid", mapId + "00" + building.get("no").getAsString() + (i + 1));
            result.add("name", o.get("name"));
            result.add("content", o.get("content"));
            result.add("address", building.get("name"));
            result.addProperty("coordinate", centroid(building).toString());
            result.add("telephone", o.get("telephone"));
            found.add(result);
        }
        return list(found);
    }

    private JsonObject building(String no) {
        for (JsonElement b : maps().getAsJsonArray("buildings")) {
            if (b.getAsJsonObject().get("no").getAsString().equals(no)) {
                return b.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no building " + no);
    }

    /** name -> a 48 px PNG disc in the icon's colour */
    private Reply icon(Request request) throws Exception {
        JsonObject icons = maps().getAsJsonObject("icons");
        String name = request.param("name", "");
        if (!icons.has(name)) {
            return Reply.text(404, "no icon " + name);
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.decode(icons.get(name).getAsString()));
        g.fillOval(2, 2, 44, 44);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }

    /* The thematic endpoints also get a "secret" (a DES token whose key is empty in the app): not checked. */

    private JsonObject thematic(String mid) {
        JsonObject thematic = maps().getAsJsonObject("thematic");
        return mid != null && thematic.has(mid) ? thematic.getAsJsonObject(mid) : null;
    }

    /** mid -> {status, data: [{icon, name}]}: the legend */
    private Reply categories(Request request) {
        JsonObject map = thematic(request.param("mid"));
        JsonArray legend = new JsonArray();
        for (JsonElement c : map == null ? new JsonArray() : map.getAsJsonArray("categories")) {
            JsonObject item = new JsonObject();
            item.add("icon", c.getAsJsonObject().get("icon"));
            item.add("name", c.getAsJsonObject().get("name"));
            legend.add(item);
        }
        return list(legend);
    }

    /** mid, floorid -> {status, data: [{pointid, name, icon, lat, lon}]}: the points whose floor id starts so */
    private Reply points(Request request) {
        JsonObject map = thematic(request.param("mid"));
        String floorId = request.param("floorid", "-");
        JsonArray found = new JsonArray();
        for (JsonElement p : map == null ? new JsonArray() : map.getAsJsonArray("points")) {
            JsonObject point = p.getAsJsonObject();
            if (point.get("floorid").getAsString().startsWith(floorId)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"pointid", "name", "lat", "lon"}) {
                    item.add(key, point.get(key));
                }
                item.add("icon", category(map, point.get("categoryid").getAsString()).get("icon"));
                found.add(item);
            }
        }
        return list(found);
    }

    /** pointid -> {status: boolean, categoryid, name, images: [{path}], <column>: value ...} */
    private Reply pointDetail(Request request) {
        String id = request.param("pointid", "");
        for (Map.Entry<String, JsonElement> map : maps().getAsJsonObject("thematic").entrySet()) {
            for (JsonElement p : map.getValue().getAsJsonObject().getAsJsonArray("points")) {
                JsonObject point = p.getAsJsonObject();
                if (point.get("pointid").getAsString().equals(id)) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("status", true);
                    for (Map.Entry<String, JsonElement> field : point.entrySet()) {
                        if (!field.getKey().equals("images")) {
                            reply.add(field.getKey(), field.getValue());
                        }
                    }
                    JsonArray images = new JsonArray();
                    for (JsonElement path : point.has("images") ? point.getAsJsonArray("images") : new JsonArray()) {
                        JsonObject image = new JsonObject();
                        image.add("path", path);
                        images.add(image);
                    }
                    reply.add("images", images);
                    return Reply.json(reply);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.addProperty("categoryid", "");
        return Reply.json(reply);
    }

    /** categoryid -> {status, data: [{columnName, columnCnname, isShow}]} */
    private Reply columns(Request request) {
        String categoryid = request.param("categoryid", "");
        for (Map.Entry<String, JsonElement> map : maps().getAsJsonObject("thematic").entrySet()) {
            JsonObject category = category(map.getValue().getAsJsonObject(), categoryid);
            if (category != null) {
                return list(category.getAsJsonArray("columns"));
            }
        }
        return list(new JsonArray());
    }

    private static JsonObject category(JsonObject map, String categoryid) {
        for (JsonElement c : map.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("categoryid").getAsString().equals(categoryid)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /* ------------------------------ GeoJSON and list helpers ------------------------------ */

    /** {status: "true", data} */
    private static Reply list(JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "true");
        reply.add("data", data);
        return Reply.json(reply);
    }

    private static JsonArray point(double lon, double lat) {
        JsonArray point = new JsonArray();
        point.add(new JsonPrimitive(lon));
        point.add(new JsonPrimitive(lat));
        return point;
    }

    /** The mean of a ring's corners (the closing point left out), as [lon, lat] rounded to 1e-7. */
    private static JsonArray centroid(JsonObject item) {
        JsonArray ring = item.getAsJsonArray("ring");
        double lon = 0;
        double lat = 0;
        for (int i = 0; i < ring.size() - 1; i++) {
            lon += ring.get(i).getAsJsonArray().get(0).getAsDouble();
            lat += ring.get(i).getAsJsonArray().get(1).getAsDouble();
        }
        return point(Math.round(lon / (ring.size() - 1) * 1e7) / 1e7, Math.round(lat / (ring.size() - 1) * 1e7) / 1e7);
    }

    private static JsonObject polygon(JsonObject item) {
        JsonArray rings = new JsonArray();
        rings.add(item.getAsJsonArray("ring"));
        return geometry("Polygon", rings);
    }

    private static JsonArray single(JsonElement position) {
        JsonArray line = new JsonArray();
        line.add(position);
        return line;
    }

    private static JsonObject geometry(String type, JsonElement coordinates) {
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", type);
        geometry.add("coordinates", coordinates);
        return geometry;
    }

    private static JsonObject feature(JsonObject geometry, JsonObject properties) {
        JsonObject feature = new JsonObject();
        feature.addProperty("type", "Feature");
        feature.add("geometry", geometry);
        feature.add("properties", properties);
        return feature;
    }

    private static JsonObject collection(JsonArray features) {
        JsonObject collection = new JsonObject();
        collection.addProperty("type", "FeatureCollection");
        collection.add("features", features);
        return collection;
    }
}
