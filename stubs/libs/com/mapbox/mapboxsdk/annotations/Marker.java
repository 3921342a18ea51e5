/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class Marker {

    private LatLng position;
    private String title;
    private Icon icon;
    private MapboxMap mapboxMap;
    private InfoWindow infoWindow;
    private boolean infoWindowShown;

    public LatLng getPosition() {
        return position;
    }

    /** Redraws the map the marker is on. */
    public void setPosition(LatLng position) {
        this.position = position;
        if (mapboxMap != null) {
            mapboxMap.updateMarker(this);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setMapboxMap(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /** Null until the window was first shown. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** The default window: the title on a white label, a child of the map view placed over the marker; a tap closes it. */
    public InfoWindow showInfoWindow(MapboxMap mapboxMap, MapView mapView) {
        if (infoWindow == null) {
            TextView view = new TextView(mapView.getContext());
            int pad = Math.round(8 * mapView.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad / 2, pad, pad / 2);
            view.setBackgroundColor(Color.WHITE);
            view.setTextColor(Color.BLACK);
            view.setOnClickListener(v -> mapboxMap.deselectMarker(this));
            infoWindow = new InfoWindow(view);
        }
        if (infoWindow.getView() instanceof TextView) {
            ((TextView) infoWindow.getView()).setText(title);
        }
        if (infoWindow.getView().getParent() == null) {
            mapView.addView(infoWindow.getView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        infoWindowShown = true;
        return infoWindow;
    }

    public void hideInfoWindow() {
        if (infoWindow != null && infoWindow.getView().getParent() instanceof ViewGroup) {
            ((ViewGroup) infoWindow.getView().getParent()).removeView(infoWindow.getView());
        }
        infoWindowShown = false;
    }
}
