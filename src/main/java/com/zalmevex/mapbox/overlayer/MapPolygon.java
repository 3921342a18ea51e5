/*
 * One polygon of the overlay layer, filled by Gson from the server's JSON. The geometry stays raw
 * JSON and the centre point is stored separately after parsing.
 */
package com.zalmevex.mapbox.overlayer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.services.commons.geojson.Point;

/**
 * 遮罩层上的一个多边形 (建筑): 编号、GeoJSON 几何、中心点、名称、地址、介绍
 */
public class MapPolygon {
    private String polygonid;
    private JsonObject geom;
    /**
     * Kept as a raw JsonElement because its JSON shape is not fixed here.
     */
    private JsonElement centro;
    private String name;
    private String address;
    private String content;
    /**
     * transient, so Gson neither reads nor writes it. It stays null until setCenterPoint is
     * called.
     */
    private transient Point centerPoint;

    public String getPolygonid() {
        return polygonid;
    }

    public JsonObject getGeom() {
        return geom;
    }

    public JsonElement getCentro() {
        return centro;
    }

    public Point getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(Point centerPoint) {
        this.centerPoint = centerPoint;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }
}
