/*
 * Top-level Gson shape of the overlay response: a status string and the list of polygons to show.
 */
package com.zalmevex.mapbox.overlayer;

import java.util.List;

/**
 * 遮罩层数据: {"status":"true","transparentPolygons":[...]}
 */
public class OverLayerListBean {
    private String status;
    private List<MapPolygon> transparentPolygons;

    public String getStatus() {
        return status;
    }

    public List<MapPolygon> getTransparentPolygons() {
        return transparentPolygons;
    }
}
