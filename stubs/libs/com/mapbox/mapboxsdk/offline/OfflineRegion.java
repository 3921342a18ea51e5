/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.offline;

import android.os.Handler;
import android.os.Looper;

/**
 * Nothing is stored offline here (the map draws no tiles); an activated region reports at once, on the main
 * thread, that all its tiles are complete.
 */
public class OfflineRegion {

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    private final OfflineRegionDefinition definition;
    private final byte[] metadata;
    private OfflineRegionObserver observer;
    private int state = STATE_INACTIVE;

    OfflineRegion(OfflineRegionDefinition definition, byte[] metadata) {
        this.definition = definition;
        this.metadata = metadata;
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    public void setDownloadState(int state) {
        this.state = state;
        if (state != STATE_ACTIVE) {
            return;
        }
        long tiles = definition instanceof OfflineTilePyramidRegionDefinition
                ? ((OfflineTilePyramidRegionDefinition) definition).tileCount() : 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (observer != null && this.state == STATE_ACTIVE) {
                observer.onStatusChanged(new OfflineRegionStatus(tiles, tiles));
            }
        });
    }

    public interface OfflineRegionObserver {

        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        void mapboxTileCountLimitExceeded(long limit);
    }
}
