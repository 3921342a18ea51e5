/*
 * Acts as the map's LocationEngine by wrapping Baidu's LocationClient. activate starts the client
 * and announces onConnected. Each Baidu result that is a real fix is transformed by the correction
 * matrix if one is set, stored as the last location and pushed to every registered listener.
 * deactivate stops the client, and the request and remove update methods do nothing because
 * updates flow once the client runs.
 */
package com.zalmevex.mapbox.location;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.mapbox.services.android.telemetry.location.LocationEngine;
import com.mapbox.services.android.telemetry.location.LocationEngineListener;
import com.mapbox.services.android.telemetry.location.LocationEnginePriority;

import org.joml.Matrix3x2d;
import org.joml.Vector2d;

/**
 * 地图的定位源: 取百度定位的结果, 经校正矩阵 (作用于 (纬度, 经度)) 换算后交给地图和监听者.
 */
public class MixLocationEngine extends LocationEngine {

    private final LocationClient client;
    /**
     * Baidu calls this on its own schedule after start, and it is the only place where
     * lastLocation changes.
     */
    private final BDAbstractLocationListener baiduListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Failure results are dropped, so listeners and lastLocation keep the previous fix.
            if (!isFix(bdLocation)) {
                return;
            }
            // Latitude goes in x and longitude in y, so the matrix maps (lat, lon) pairs. For
            // example, a pure translation by (0.001, 0.002) shifts latitude by 0.001 and longitude
            // by 0.002.
            Vector2d point = new Vector2d(bdLocation.getLatitude(), bdLocation.getLongitude());
            if (matrix != null) {
                // With no matrix set, Baidu's coordinates pass through unchanged.
                matrix.transformPosition(point);
            }
            Location location = new Location("mix");
            location.setLatitude(point.x);
            location.setLongitude(point.y);
            // The time is the device clock at receipt, not Baidu's own timestamp.
            location.setTime(System.currentTimeMillis());
            lastLocation = location;
            for (LocationEngineListener listener : locationListeners) {
                listener.onLocationChanged(location);
            }
        }
    };
    private Matrix3x2d matrix;
    private Location lastLocation;

    /** Whether a Baidu result is a position: a GPS, network, offline or cached fix, not a failure. */
    public static boolean isFix(BDLocation location) {
        int locType = location.getLocType();
        return locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation;
    }
    private boolean connected;

    /**
     * Uses the application context so the long-lived client does not hold on to an Activity.
     */
    public MixLocationEngine(Context context) {
        client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(baiduListener);
    }

    /**
     * @param priority 定位精度, 见 {@link #getLocationDefaultOptions()}
     * @param mapId    地图编号 (各地图共用同一定位源)
     */
    public MixLocationEngine(Context context, int priority, String mapId) {
        this(context);
        setPriority(priority);
    }

    public static int getLocationDefaultOptions() {
        return LocationEnginePriority.HIGH_ACCURACY;
    }

    public void startLocation() {
        activate();
    }

    public void stopLocation() {
        deactivate();
    }

    public void setMatrix(Matrix3x2d matrix) {
        this.matrix = matrix;
    }

    /** 可多次调用: 已在定位时只再通知一次已连接 */
    @Override
    public void activate() {
        client.start();
        // connected is set before listeners hear onConnected, so a listener that checks
        // isConnected in that callback sees true.
        connected = true;
        for (LocationEngineListener listener : locationListeners) {
            listener.onConnected();
        }
    }

    @Override
    public void deactivate() {
        client.stop();
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public Location getLastLocation() {
        // Null until the first fix arrives, and deactivate does not reset it.
        return lastLocation;
    }

    /** 定位启动后结果自动送达, 无需另外请求 */
    @Override
    public void requestLocationUpdates() {
    }

    @Override
    public void removeLocationUpdates() {
    }

    @Override
    public Type obtainType() {
        return Type.ANDROID;
    }
}
