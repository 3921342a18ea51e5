/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static Mapbox instance;
    private Context context;

    private Mapbox() {
    }

    /**
     * Called by the Application; keeps the application context (the access token has no use here). A later
     * call (a new Application, as in each Robolectric test) replaces the context.
     */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Null until getInstance has run. */
    public static Context getApplicationContext() {
        return instance == null ? null : instance.context;
    }
}
