/*
 * Hides the logo view inside a map view.
 */
package com.zalmevex.mapbox.utils;

import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;

/**
 * 地图 logo 的处理
 */
public class IconUtils {

    /** 隐藏 Mapbox 的 logo */
    public static void replaceLogo(MapView mapView) {
        View logo = mapView.findViewById(com.mapbox.mapboxsdk.R.id.logoView);
        // The lookup gives null if the map view holds no view with that id, and then nothing
        // changes.
        if (logo != null) {
            logo.setVisibility(View.GONE);
        }
    }
}
