/*
 * One navigation endpoint: a name, a coordinate, a floor index, a start flag, and a source type
 * with an id for points that came from search. toRouteLatLon turns it into the routing type and
 * takes the floor from the id when the point is an indoor search result. Equality uses only name,
 * latitude, longitude and floor, which is what lets history lists match entries.
 */
package com.zalmevex.mapbox.navigation.bean;

import com.zalmevex.mapbox.routing.RouteLatLon;

import java.io.Serializable;
import java.util.Objects;

/**
 * 导航的起点或终点
 */
public class LocationBean implements Serializable {
    private String name;
    private double lat;
    private double lon;
    /** 楼层序号, 0 为底层 (室外) */
    private int floor;
    /**
     * Whether this is the start point rather than the end. It is not part of equals.
     */
    private boolean start;
    /** 2: 来自搜索结果 */
    private int type;
    /** 搜索结果的编号, 第 5、6 位为楼层编码: "00" 室外, "1n" 第 n 层 (序号) */
    private String id;

    public LocationBean() {
    }

    public LocationBean(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** 搜索得到的点, 楼层取自编号中的楼层编码 */
    public RouteLatLon toRouteLatLon() {
        // Search results (type 2) whose id has '1' as its fifth character take their floor from
        // the sixth: for an id whose fifth and sixth characters are '1' and '3', routeFloor is 3.
        // Other ids, and every other type, keep the stored floor.
        int routeFloor = floor;
        if (type == 2 && id != null && id.length() >= 6 && id.charAt(4) == '1') {
            routeFloor = id.charAt(5) - '0';
        }
        return new RouteLatLon(lat, lon, routeFloor);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocationBean)) {
            return false;
        }
        LocationBean other = (LocationBean) o;
        // Coordinates are compared with exact double equality. start, type and id are ignored, so
        // two beans that differ only in those count as equal.
        return lat == other.lat && lon == other.lon && floor == other.floor && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal beans land in the same hash
        // bucket.
        return Objects.hash(name, lat, lon, floor);
    }
}
