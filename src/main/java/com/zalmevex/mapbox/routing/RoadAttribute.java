/*
 * Mutable serializable record of ten road properties: string codes, two flags and three float
 * measures. Each field has one getter and one setter, and no value is checked.
 */
package com.zalmevex.mapbox.routing;

import java.io.Serializable;

public class RoadAttribute implements Serializable {
    private String carauth;

    /**
     * The accessors are isBridge() and setBridge(), dropping the is prefix for the setter as the
     * JavaBean boolean pattern expects.
     */
    private boolean isBridge;

    private boolean isSingle;

    /**
     * Float fields start at 0.0f and string fields at null until set, so an unset value reads the
     * same as a real zero or an absent code.
     */
    private float maxSpeed;

    private String pavementType;

    private String planeness;

    private float slope;

    private String walkauth;

    private float width;

    private String edgeType;

    public String getCarauth() {
        return carauth;
    }

    public void setCarauth(String carauth) {
        this.carauth = carauth;
    }

    public boolean isBridge() {
        return isBridge;
    }

    public void setBridge(boolean bridge) {
        isBridge = bridge;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getPavementType() {
        return pavementType;
    }

    public void setPavementType(String pavementType) {
        this.pavementType = pavementType;
    }

    public String getPlaneness() {
        return planeness;
    }

    public void setPlaneness(String planeness) {
        this.planeness = planeness;
    }

    public float getSlope() {
        return slope;
    }

    public void setSlope(float slope) {
        this.slope = slope;
    }

    public String getWalkauth() {
        return walkauth;
    }

    public void setWalkauth(String walkauth) {
        this.walkauth = walkauth;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getEdgeType() {
        return edgeType;
    }

    public void setEdgeType(String edgeType) {
        this.edgeType = edgeType;
    }
}
