/*
 * Immutable coordinate pair in degrees; the constructor takes latitude first, then longitude.
 */
package com.zalmevex.school.map.utils.location;

/**
 * WGS-84 坐标
 */
public class Gps {
    private double wgLat;
    private double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }
}
