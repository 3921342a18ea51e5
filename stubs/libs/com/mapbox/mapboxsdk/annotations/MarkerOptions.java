/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/** Builds one Marker: getMarker() is the very marker that MapboxMap.addMarker(this) puts on the map. */
public final class MarkerOptions {

    private final Marker marker = new Marker();

    public MarkerOptions icon(Icon icon) {
        marker.setIcon(icon);
        return this;
    }

    public void setIcon(Icon icon) {
        marker.setIcon(icon);
    }

    public void setPosition(LatLng position) {
        marker.setPosition(position);
    }

    public LatLng getPosition() {
        return marker.getPosition();
    }

    public void setTitle(String title) {
        marker.setTitle(title);
    }

    public Marker getMarker() {
        return marker;
    }
}
