/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.constants;

public class MyBearingTracking {

    public static final int COMPASS = 0x00000004;
}
