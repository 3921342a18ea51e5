package com.zalmevex.school.map.utils.location;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.zalmevex.mapbox.location.MixLocationEngine;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class LocationUtils {

    private static LocationUtils util = null;
    private static WeakReference<Context> mWeakContext;
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results and failed fixes are dropped, and nothing is posted for them.
            if (null != location && MixLocationEngine.isFix(location)) {
                Log.i("info",location.getLatitude() + "," + location.getLongitude());
                // Every accepted fix goes to the EventBus first, then to the optional single
                // listener.
                EventBus.getDefault().post(location);
                if (locationListener!=null){
                    locationListener.onLocation(location);
                }
            }
        }
    };
    /**
     * Evaluated when getInstance first builds the instance, so init must have run by then or
     * mWeakContext is still null.
     */
    private LocationService locationService = new LocationService(mWeakContext.get());
    private LocationListener locationListener;

    public static LocationUtils getInstance() {
        if (util == null) {
            synchronized (LocationUtils.class) {
                if (util == null) {
                    util = new LocationUtils();
                }
            }
        }
        return util;
    }

    public static void init(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            Context c = context.getApplicationContext();
            // Only the application context is kept, and weakly, so an activity passed in is not
            // held.
            mWeakContext = new WeakReference<>(c);
        }
    }

    public static double[] locLonlat;


    public void stop() {
        if (locationService != null && mListener != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
    }


    public void start() {
        // Unregistering first keeps mListener from being registered twice when start is called
        // repeatedly.
        stop();
        locationService.registerListener(mListener);
        locationService.start();
    }

    //百度坐标转化为gps坐标
    public static double[] convertBaiduToGPS(BDLocation startLocation) {

        // 将百度点转化为gps点
        Gps ggpt = PositionUtil.gcj_To_Gps84(startLocation.getLatitude(), startLocation.getLongitude());

        // Latitude comes first, then longitude.
        return new double[] { ggpt.getWgLat(), ggpt.getWgLon() };
    }

    public void setLocationService(LocationService locationService) {
        this.locationService= locationService;
    }

    public LocationListener getLocationListener() {
        return locationListener;
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public interface LocationListener{
        void onLocation(BDLocation location);
    }
}
