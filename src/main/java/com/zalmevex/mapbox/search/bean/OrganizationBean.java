/*
 * Gson shape of one organisation under a department. It is Serializable so it can be passed
 * between screens.
 */
package com.zalmevex.mapbox.search.bean;

import java.io.Serializable;

/**
 * 部门下的机构; coordinate 为 "[经度,纬度]"
 */
public class OrganizationBean implements Serializable {
    private String gid;
    private String name;
    private String content;
    private String address;
    /**
     * Kept as the raw "[lon,lat]" string, so callers must parse it themselves.
     */
    private String coordinate;
    private String telephone;

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getTelephone() {
        return telephone;
    }
}
