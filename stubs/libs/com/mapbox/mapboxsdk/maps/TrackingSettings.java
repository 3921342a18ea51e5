/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.maps;

/** Kept only: the stand-in's camera never follows the location (the app only uses TRACKING_NONE). */
public final class TrackingSettings {

    private int myLocationTrackingMode;
    private int myBearingTrackingMode;
    private boolean locationChangeAnimationEnabled = true;

    public void setMyLocationTrackingMode(int mode) {
        myLocationTrackingMode = mode;
    }

    public void setMyBearingTrackingMode(int mode) {
        myBearingTrackingMode = mode;
    }

    public void setLocationChangeAnimationEnabled(boolean enabled) {
        locationChangeAnimationEnabled = enabled;
    }
}
