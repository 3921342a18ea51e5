/*
 * One device point: an id, name, relative icon path and coordinates, plus an icon bitmap attached
 * later. getLatLng builds a fresh LatLng from lat and lon on every call.
 */
package com.zalmevex.mapbox.thematic.bean;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * 专题图上的一个设备点; icon 为相对服务地址的图标路径, 图标图片下载后存于 iconBitmap
 */
public class ThematicPointBean {
    private int pointid;
    private String name;
    private String icon;
    private double lat;
    private double lon;
    /**
     * transient keeps the bitmap out of Gson and Java serialization, so it is null on each newly
     * parsed point until setIconBitmap is called.
     */
    private transient Bitmap iconBitmap;

    public int getPointid() {
        return pointid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lon);
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }
}
