/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.style.layers;

public final class Property {

    public static final String NONE = "none";
    public static final String VISIBLE = "visible";

    private Property() {
    }
}
