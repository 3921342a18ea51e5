/*
 * One navigation request: a start location, an end location and a flag for driving. Two requests
 * are equal when both locations are equal under LocationBean.equals and the mode matches, and
 * hashCode uses the same three values.
 */
package com.zalmevex.mapbox.navigation.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 一次导航: 起点、终点、是否驾车. 相同起终点与方式的导航相等 (历史记录去重)
 */
public class NavigationBean implements Serializable {
    private LocationBean startLocation;
    private LocationBean endLocation;
    /**
     * true for driving. The flag also takes part in equality, so the same two points walked and
     * driven are different entries.
     */
    private boolean carNavigation;

    public LocationBean getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(LocationBean startLocation) {
        this.startLocation = startLocation;
    }

    public LocationBean getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(LocationBean endLocation) {
        this.endLocation = endLocation;
    }

    public boolean isCarNavigation() {
        return carNavigation;
    }

    public void setCarNavigation(boolean carNavigation) {
        this.carNavigation = carNavigation;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NavigationBean)) {
            return false;
        }
        NavigationBean other = (NavigationBean) o;
        // Objects.equals makes two null locations equal, and it defers to LocationBean.equals, so
        // the locations' start, type and id fields do not affect the result.
        return carNavigation == other.carNavigation && Objects.equals(startLocation, other.startLocation)
                && Objects.equals(endLocation, other.endLocation);
    }

    @Override
    public int hashCode() {
        return Objects.hash(startLocation, endLocation, carNavigation);
    }
}
