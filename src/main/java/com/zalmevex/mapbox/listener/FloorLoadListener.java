/*
 * Told whether the floor list loaded, or why it failed.
 */
package com.zalmevex.mapbox.listener;

/**
 * 楼层信息加载的监听
 */
public interface FloorLoadListener {
    void loadFloorSuccess();

    void loadFloorError(Exception e);
}
