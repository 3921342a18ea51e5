/*
 * Holds one place returned by the keyword search in MapSearchPresenter, which Gson fills through
 * the private fields; with only getters, an instance is read-only once parsed.
 */
package com.zalmevex.mapbox.search.bean;

import java.io.Serializable;

/**
 * 地点搜索的结果; coordinate 为 "[经度,纬度]"
 */
public class SearchResultBean implements Serializable {
    private String id;
    private String name;
    private String content;
    private String coordinate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCoordinate() {
        return coordinate;
    }
}
