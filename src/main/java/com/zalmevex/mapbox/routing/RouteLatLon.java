/*
 * Immutable endpoint passed to routing: latitude, longitude and a floor index.
 */
package com.zalmevex.mapbox.routing;

/**
 * 路径的起点或终点: 纬度、经度、楼层序号
 */
public class RouteLatLon {
    private final double lat;
    private final double lon;
    private final int floor;

    public RouteLatLon(double lat, double lon, int floor) {
        this.lat = lat;
        this.lon = lon;
        this.floor = floor;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getFloor() {
        return floor;
    }
}
