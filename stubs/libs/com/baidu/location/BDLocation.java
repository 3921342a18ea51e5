/* Stand-in for the Baidu location SDK (com.baidu.location), not on Maven Central: a location fix. */
package com.baidu.location;

public class BDLocation {

    /** A fix from GPS. */
    public static final int TypeGpsLocation = 61;
    /** A cached fix. */
    public static final int TypeCacheLocation = 65;
    /** A fix from the offline locator. */
    public static final int TypeOffLineLocation = 66;
    /** A fix from the network locator. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix: the locator failed. */
    public static final int TypeServerError = 167;

    private double latitude;
    private double longitude;
    private int locType;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
