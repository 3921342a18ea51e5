/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Keeps the regions in memory for the life of the process. */
public class OfflineManager {

    private static OfflineManager instance;
    private final List<OfflineRegion> regions = new ArrayList<>();

    private OfflineManager() {
    }

    public static synchronized OfflineManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineManager();
        }
        return instance;
    }

    /** The callback runs on the main thread. */
    public void createOfflineRegion(OfflineRegionDefinition definition, byte[] metadata,
                                    CreateOfflineRegionCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (definition == null) {
            main.post(() -> callback.onError("No region definition"));
            return;
        }
        OfflineRegion region = new OfflineRegion(definition, metadata);
        regions.add(region);
        main.post(() -> callback.onCreate(region));
    }

    public interface CreateOfflineRegionCallback {

        void onCreate(OfflineRegion offlineRegion);

        void onError(String error);
    }
}
