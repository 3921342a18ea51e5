/*
 * Receives the locate button's result: a position, or a LocationException whose code gives the
 * reason.
 */
package com.zalmevex.mapbox.listener;

import com.zalmevex.mapbox.location.LocationException;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * 定位按钮的结果
 */
public interface MapLocationListener {
    void onLocationSuccess(LatLng latLng);

    void onLocationError(LocationException e);
}
