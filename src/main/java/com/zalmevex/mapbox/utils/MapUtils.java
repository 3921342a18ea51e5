/*
 * Computes the great-circle distance between two points given in degrees, using the haversine
 * formula.
 */
package com.zalmevex.mapbox.utils;

/**
 * 地图坐标的计算
 */
public class MapUtils {

    private static final double EARTH_RADIUS_KM = 6378.137;

    /** 两点间的球面距离, 单位千米 */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Two equator points one degree of longitude apart give s of about 0.01745 radians, which
        // times 6378.137 km is about 111.3 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS_KM;
    }
}
