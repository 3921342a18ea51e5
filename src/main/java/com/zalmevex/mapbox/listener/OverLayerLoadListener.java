/*
 * Told whether the overlay layer loaded, or why it failed.
 */
package com.zalmevex.mapbox.listener;

/**
 * 遮罩层加载的监听
 */
public interface OverLayerLoadListener {
    void loadOverLayerSuccess();

    void loadOverLayerError(Exception e);
}
