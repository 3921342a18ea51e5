/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.maps;

import android.view.View;

/** The stand-in map pans by dragging and has no rotate or tilt gestures; the flags are only kept. */
public final class UiSettings {

    private final View logoView;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;

    UiSettings(View logoView) {
        this.logoView = logoView;
    }

    public void setLogoEnabled(boolean enabled) {
        logoView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }
}
