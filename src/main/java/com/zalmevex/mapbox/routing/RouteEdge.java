/*
 * Holds one routing edge as loaded data: source and target node ids, a direction value, a route
 * id, a name, road attributes and a MultiLineString geometry. getPointList turns the geometry's
 * inner parts into a GraphHopper PointList.
 */
package com.zalmevex.mapbox.routing;

import com.graphhopper.util.PointList;
import com.zalmevex.mapbox.bean.geojson.MultiLineString;

import java.util.List;

public class RouteEdge {
    private double direction;
    private MultiLineString geom;
    private int source;
    private int target;
    private RoadAttribute roadAttribute;
    private long routeid;

    private String name;

    public double getDirection() {
        return direction;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public MultiLineString getGeom() {
        return geom;
    }

    public void setGeom(MultiLineString geom) {
        this.geom = geom;
    }

    /**
     * 取除首尾两条线以外各线的点
     */
    public PointList getPointList(){
        PointList list = new PointList();
        // The first and last parts are skipped, so a geometry with two or fewer parts yields an
        // empty list. With four parts, only parts 1 and 2 are copied, in order.
        if(geom!=null && geom.getCoordinates().size()!=2){
            for(int i=1;i<geom.getCoordinates().size()-1;i++){
                // The unchecked cast through raw List treats each part as a list of coordinate
                // arrays. A part of another shape fails only when an element is read.
                List<Double[]> lineL = (List<Double[]>) (List) geom.getCoordinates().get(i);
                for(Double[] points:lineL){
                    list.add(points[1].doubleValue(), points[0].doubleValue());//PointList的顺序是(纬度,经度)
                }
            }
        }
        return list;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public long getRouteid() {
        return routeid;
    }

    public void setRouteid(long routeid) {
        this.routeid = routeid;
    }

    public RoadAttribute getRoadAttribute() {
        return roadAttribute;
    }

    public void setRoadAttribute(RoadAttribute roadAttribute) {
        this.roadAttribute = roadAttribute;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
