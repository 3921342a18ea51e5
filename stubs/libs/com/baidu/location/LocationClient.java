/* Stand-in for the Baidu location SDK (com.baidu.location), not on Maven Central: the device's locator.
   There is no GPS or Baidu cloud here, so start() reports one fix read from the system properties
   campus.location.lat / campus.location.lon (default: the campus centre); a value that is not a number
   reports TypeServerError. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        main.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation();
            try {
                location.setLatitude(Double.parseDouble(System.getProperty("campus.location.lat", "32.9700103486")));
                location.setLongitude(Double.parseDouble(System.getProperty("campus.location.lon", "112.5468618051")));
                location.setLocType(BDLocation.TypeNetWorkLocation);
            } catch (NumberFormatException e) {
                location.setLatitude(Double.MIN_VALUE);
                location.setLongitude(Double.MIN_VALUE);
                location.setLocType(BDLocation.TypeServerError);
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
        main.removeCallbacksAndMessages(null);
    }
}
