/*
 * Reports offline map download progress, then success, or failure with a message and a reason.
 */
package com.zalmevex.mapbox.listener;

/**
 * 离线地图下载的回调
 */
public interface MapDownLoadCallBack {
    void onMapLoadSuccess();

    void onMapLoadError(String message, String reason);

    void onMapDownLoadProgress(double percent);
}
