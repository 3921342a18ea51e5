/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.annotations;

import android.view.View;

public class InfoWindow {

    private final View view;

    InfoWindow(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
