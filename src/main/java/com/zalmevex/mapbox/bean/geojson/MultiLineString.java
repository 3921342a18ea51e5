package com.zalmevex.mapbox.bean.geojson;

import java.util.List;

/**
 * GeoJSON MultiLineString: 每条线为 [经度, 纬度] 点的列表
 */
public class MultiLineString {
    private List<List<Double[]>> coordinates;

    public List<List<Double[]>> getCoordinates() {
        return coordinates;
    }
}
