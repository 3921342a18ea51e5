/*
 * Adds one read-only status string to the map library's organization record.
 */
package com.zalmevex.school.map.bean;

/**
 * 机构 (地图库的机构加上请求状态), 也是楼宇简介接口的返回
 */
public class OrganizationBean extends com.zalmevex.mapbox.search.bean.OrganizationBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
