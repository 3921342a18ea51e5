/*
 * Downloads a Mapbox offline region covering the area given by the map config. attach requests the
 * config, and onConfigureGet turns it into a tile-pyramid definition built from the current style,
 * the configured bounds, the map's zoom range and the screen density. downLoadMap creates a region
 * from that definition, tagged with the map id, and activates it; once a region exists, further
 * calls resume it instead. stopDownLoadMap pauses that region. Progress, completion and errors go
 * to the optional MapDownLoadCallBack, and a download asked for before the config has arrived
 * reports NOT_READY.
 */
package com.zalmevex.mapbox.offline;

import android.content.Context;

import com.zalmevex.mapbox.AbstractManager;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mapbox.listener.MapDownLoadCallBack;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionDefinition;
import com.mapbox.mapboxsdk.offline.OfflineRegionError;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;

/**
 * 地图离线下载核心类
 */

public class MapDownLoadManager extends AbstractManager {

    public final static String FLOOR_DATA_DOWNLOAD_SUCCESS = "FLOOR_DATA_DOWNLOAD_SUCCESS";
    public final static String FLOOR_DATA_DOWNLOAD_ERROR = "FLOOR_DATA_DOWNLOAD_ERROR";

    public final static String ROUTE_DATA_DOWNLOAD_SUCCESS="ROUTE_DATA_DOWNLOAD_SUCCESS";
    public final static String ROUTE_DATA_DOWNLOAD_ERROR="ROUTE_DATA_DOWNLOAD_ERROR";

    private MapDownLoadCallBack downLoadCallBack;

    /**
     * 离线下载模块类
     */
    protected OfflineManager offlineManager;

    public MapDownLoadManager(Context context) {
        this.context = context;
        // The Mapbox offline manager is a shared instance for the context.
        offlineManager = OfflineManager.getInstance(context);
    }

    @Override
    public void attach(MapboxMap mapboxMap) {
        super.attach(mapboxMap);
        // The config result comes back through onConfigureGet, which sets definition, or through
        // onConfigureGetError.
        requestMapConfig();
    }

    /**
     * 按当前配置下载离线地图
     */
    public void downLoadMap(){
        // A region already created is resumed, not created again.
        if(offlineRegion!=null){
            offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE);
            return;
        }
        // definition is still null until onConfigureGet has run, in which case the overload
        // reports NOT_READY.
        downLoadMap(definition,getMapId());
    }

    /**
     * 停止离线地图下载
     */
    public void stopDownLoadMap(){
        if(offlineRegion!=null) offlineRegion.setDownloadState(OfflineRegion.STATE_INACTIVE);
    }

    /**
     * Set only in onConfigureGet; read by the no-argument downLoadMap.
     */
    private OfflineRegionDefinition definition;

    /**
     *
     * 具体下载实现
     */
    private OfflineRegion offlineRegion;
    /**
     * Every call creates a new offline region. The map id becomes the region's metadata bytes,
     * encoded with the platform default charset.
     */
    public void downLoadMap(OfflineRegionDefinition definition,String mapId) {
        if(definition==null){
            if(downLoadCallBack!=null) downLoadCallBack.onMapLoadError("NOT_READY","NOT_READY");
            return;
        }
        offlineManager.createOfflineRegion(
                definition,
                mapId.getBytes(),
                new OfflineManager.CreateOfflineRegionCallback() {
                    @Override
                    public void onCreate(OfflineRegion offlineRegion1) {
                        // The reference is kept so stopDownLoadMap can pause the region. A
                        // region created here replaces the previous one, which is paused.
                        if(offlineRegion!=null && offlineRegion!=offlineRegion1){
                            offlineRegion.setDownloadState(OfflineRegion.STATE_INACTIVE);
                        }
                        offlineRegion=offlineRegion1;

                        offlineRegion.setObserver(
                                new OfflineRegion.OfflineRegionObserver() {
                                    @Override
                                    public void onStatusChanged(final OfflineRegionStatus status) {

                                        // Example: 30 of 120 resources completed gives 30 * 100.0
                                        // / 120 = 25.0.
                                        double percentage = status.getRequiredResourceCount() >= 0
                                                ? (double)status.getCompletedResourceCount()* 100.0 / (double)status.getRequiredResourceCount() : 0.0;

                                        // Completion takes priority. Progress is reported only
                                        // once the required count is precise, so early estimates
                                        // are not passed on.
                                        if(status.isComplete()) {
                                            if(downLoadCallBack!=null) downLoadCallBack.onMapLoadSuccess();
                                        } else if(status.isRequiredResourceCountPrecise()) {
                                            if(downLoadCallBack!=null) downLoadCallBack.onMapDownLoadProgress(percentage);
                                        }

                                    }

                                    @Override
                                    public void onError(OfflineRegionError error) {
                                        if(downLoadCallBack!=null) downLoadCallBack.onMapLoadError(error.getMessage(),error.getReason());
                                    }

                                    @Override
                                    public void mapboxTileCountLimitExceeded(long limit) {

                                    }
                                }
                        );

                        // Change the region state
                        offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE);
                    }
                    @Override
                    public void onError(String error) {
                        // The SDK gives a single string, so it is passed as both the message and
                        // the reason.
                        if(downLoadCallBack!=null) downLoadCallBack.onMapLoadError(error,error);
                    }
                }
        );
    }

    public void setDownLoadCallBack(MapDownLoadCallBack downLoadCallBack){
        this.downLoadCallBack=downLoadCallBack;
    }

    public MapDownLoadCallBack getDownLoadCallBack(){
        return downLoadCallBack;
    }

    @Override
    public void onConfigureGet(MapConfigBean mapConfigBean) {
        // The style currently loaded on the map is used, so the offline tiles match what is
        // displayed.
        String styleURL=mapboxMap.getStyleUrl();
        // Create offline definition using the current
        // style and the configured map boundaries
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(new LatLng(mapConfigBean.getLeft_bottom_lat(), mapConfigBean.getLeft_bottom_lon()))// Southwest
                .include(new LatLng(mapConfigBean.getRight_top_lat(), mapConfigBean.getRight_top_lon()))// Northeast
                .build();

        // Screen density is used as the pixel ratio, so tiles are fetched at the device's
        // resolution.
        float pixelRatio = this.getContext().getResources().getDisplayMetrics().density;

        // The zoom range comes from the map's current min and max zoom, not from the config.
        definition = new OfflineTilePyramidRegionDefinition(
                styleURL, bounds,mapboxMap.getMinZoomLevel(), mapboxMap.getMaxZoomLevel(),pixelRatio);
    }

    @Override
    public void onConfigureGetError(Exception e) {
        // String.valueOf turns a null message into the text "null" instead of passing null.
        if(downLoadCallBack!=null) downLoadCallBack.onMapLoadError(String.valueOf(e.getMessage()),String.valueOf(e.getMessage()));
    }
}
