/*
 * Holds coordinate helpers and shared location state. It computes great-circle distance formatted
 * as meters or kilometers, parses comma-separated coordinate text, and keeps static fields for the
 * current position, a key and a location mode that any caller can read or replace.
 */
package com.zalmevex.school.map.utils;

import android.text.TextUtils;

/**
 * Package: com.zalmevex.school.map.utils
 * Description：地图坐标系的公用操作类
 */
public class MapUtils {

    /**
     * 地球平均半径
     */
    private static final double EARTH_RADIUS = 6378137;
    public static double[] latlon = {0, 0};
    public static String key = "0";
    public static String locationWay = "0";

    /**
     * 获取两个经纬度两点之间的距离
     */
    public static String GetDistance(double lat1, double lng1,
                                     double lng2, double lat2) {

        // Haversine formula, with the second point passed longitude first. The angle is scaled by
        // EARTH_RADIUS and rounded to four decimals, so 2500 gives "2.5km", while 1000 or less
        // stays in meters, for example "800.0m".
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        if (s > 1000) {
            return s / 1000 + "km";
        }
        return s + "m";
    }


    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 坐标转换
     */
    public static double[] strToDoubule(String latlon) {
        double[] latADlon = {0, 0};

        try {
            if (TextUtils.isEmpty(latlon)) {
                return latADlon;
            }
            String split = latlon;
            // Input without a comma, such as "30.5", sets the first value before the index error
            // is caught, giving {30.5, 0}. Null or empty input returns {0, 0}.
            latADlon[0] = Double.parseDouble(split.split(",")[0]);
            latADlon[1] = Double.parseDouble(split.split(",")[1]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return latADlon;
    }


    public static double[] getLatlon() {
        return latlon;
    }

    /**
     * Copies into the shared two-slot array element by element. More than two values throws; fewer
     * values leave the remaining slots unchanged.
     */
    public static void setLatlon(double[] d) {
        for (int i = 0; i < d.length; i++) {
            latlon[i] = d[i];
        }
    }

    public static String getKey() {
        return key;
    }

    public static void setKey(String keys) {
        key = keys;
    }
}
