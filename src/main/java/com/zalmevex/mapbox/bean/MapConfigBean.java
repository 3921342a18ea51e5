/*
 * Maps the map's extent and zoom settings: the latitude and longitude of the bottom-left and
 * top-right corners, the center point, and the minimum, maximum and default zoom levels. Field
 * names keep the JSON's underscore form, so Gson fills them without annotations.
 */
package com.zalmevex.mapbox.bean;

/**
 * 地图范围配置: 左下与右上角、中心点、缩放级别
 */
public class MapConfigBean {
    private double left_bottom_lat;
    private double left_bottom_lon;
    private double right_top_lat;
    private double right_top_lon;
    private double center_lat;
    private double center_lon;
    private double min_zoom;
    private double max_zoom;
    private double default_zoom;

    public double getLeft_bottom_lat() {
        return left_bottom_lat;
    }

    public double getLeft_bottom_lon() {
        return left_bottom_lon;
    }

    public double getRight_top_lat() {
        return right_top_lat;
    }

    public double getRight_top_lon() {
        return right_top_lon;
    }

    public double getCenter_lat() {
        return center_lat;
    }

    public double getCenter_lon() {
        return center_lon;
    }

    public double getMin_zoom() {
        return min_zoom;
    }

    public double getMax_zoom() {
        return max_zoom;
    }

    public double getDefault_zoom() {
        return default_zoom;
    }
}
