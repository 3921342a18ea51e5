/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.view.View;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

/**
 * Web Mercator with 512-dp tiles, as Mapbox GL: the world is 512 * 2^zoom dp wide, the camera target sits at
 * the view's centre and the camera bearing points up.
 */
public class Projection {

    private static final double MAX_LAT = 85.05112878;

    private final MapboxMap map;
    private final View view;

    Projection(MapboxMap map, View view) {
        this.map = map;
        this.view = view;
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera);
        double dx = (x(latLng.getLongitude()) - x(camera.target.getLongitude())) * size;
        double dy = (y(latLng.getLatitude()) - y(camera.target.getLatitude())) * size;
        double b = Math.toRadians(camera.bearing);
        return new PointF((float) (view.getWidth() / 2.0 + dx * Math.cos(b) + dy * Math.sin(b)),
                (float) (view.getHeight() / 2.0 - dx * Math.sin(b) + dy * Math.cos(b)));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera);
        double sx = point.x - view.getWidth() / 2.0;
        double sy = point.y - view.getHeight() / 2.0;
        double b = Math.toRadians(camera.bearing);
        double fx = x(camera.target.getLongitude()) + (sx * Math.cos(b) - sy * Math.sin(b)) / size;
        double fy = y(camera.target.getLatitude()) + (sx * Math.sin(b) + sy * Math.cos(b)) / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * fy)))), fx * 360 - 180);
    }

    /** latLngBounds: the box around the four corners of the view. */
    public VisibleRegion getVisibleRegion() {
        float w = view.getWidth();
        float h = view.getHeight();
        return new VisibleRegion(new LatLngBounds.Builder()
                .include(fromScreenLocation(new PointF(0, 0)))
                .include(fromScreenLocation(new PointF(w, 0)))
                .include(fromScreenLocation(new PointF(0, h)))
                .include(fromScreenLocation(new PointF(w, h)))
                .build());
    }

    private double worldSize(CameraPosition camera) {
        return 512 * Math.pow(2, camera.zoom) * view.getResources().getDisplayMetrics().density;
    }

    private static double x(double lon) {
        return (lon + 180) / 360;
    }

    private static double y(double lat) {
        double phi = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat)));
        return (1 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / Math.PI) / 2;
    }
}
