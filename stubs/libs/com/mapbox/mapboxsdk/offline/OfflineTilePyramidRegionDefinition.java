/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class OfflineTilePyramidRegionDefinition implements OfflineRegionDefinition {

    final String styleUrl;
    final LatLngBounds bounds;
    final double minZoom;
    final double maxZoom;
    final float pixelRatio;

    public OfflineTilePyramidRegionDefinition(String styleUrl, LatLngBounds bounds, double minZoom, double maxZoom,
                                              float pixelRatio) {
        this.styleUrl = styleUrl;
        this.bounds = bounds;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.pixelRatio = pixelRatio;
    }

    /** Number of 512-pixel tiles covering the bounds at each whole zoom from minZoom to maxZoom. */
    long tileCount() {
        long count = 0;
        for (int z = (int) Math.floor(minZoom); z <= (int) Math.floor(maxZoom); z++) {
            long tiles = 1L << z;
            long x0 = tile(tiles, (bounds.getLonWest() + 180) / 360);
            long x1 = tile(tiles, (bounds.getLonEast() + 180) / 360);
            long y0 = tile(tiles, mercatorY(bounds.getLatNorth()));
            long y1 = tile(tiles, mercatorY(bounds.getLatSouth()));
            count += (x1 - x0 + 1) * (y1 - y0 + 1);
        }
        return count;
    }

    private static long tile(long tiles, double fraction) {
        return Math.max(0, Math.min(tiles - 1, (long) Math.floor(fraction * tiles)));
    }

    private static double mercatorY(double lat) {
        double phi = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat)));
        return (1 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / Math.PI) / 2;
    }
}
