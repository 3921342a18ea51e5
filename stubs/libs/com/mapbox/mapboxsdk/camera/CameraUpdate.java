/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

    /** The camera this update leads to from the map's current one. */
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
