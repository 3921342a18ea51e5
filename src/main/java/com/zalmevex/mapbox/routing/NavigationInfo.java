package com.zalmevex.mapbox.routing;

import java.util.List;
import java.util.Map;

/**
 * 服务器下发的路网 (routeData): 道路边, 以及名称中不含楼层号的道路所在的楼层
 */
public class NavigationInfo {
    private List<RouteEdge> edges;
    /** 道路名称 → 楼层编号 (第 6 位为楼层序号) */
    private Map<String, String> nameToFloor;

    public List<RouteEdge> getEdges() {
        return edges;
    }

    public Map<String, String> getNameToFloor() {
        return nameToFloor;
    }
}
