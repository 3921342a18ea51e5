/*
 * A location failure that carries an integer code telling which of the four cases occurred,
 * alongside the usual message.
 */
package com.zalmevex.mapbox.location;

/**
 * 定位失败: 地图未就绪、无定位权限、不在地图范围内、无定位数据
 */
public class LocationException extends Exception {

    /**
     * Codes run from 1 to 4. getErrorCode returns whatever the thrower passed, without checking it
     * against this set.
     */
    public static final int NOT_READY = 1;
    public static final int PERMISSION_DEFINE = 2;
    public static final int NOT_IN_BOX = 3;
    public static final int NO_DATA = 4;

    private final int errorCode;

    public LocationException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
