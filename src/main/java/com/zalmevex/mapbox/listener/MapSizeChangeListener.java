/*
 * Told the new and old width and height when the map view resizes.
 */
package com.zalmevex.mapbox.listener;

/**
 * 地图控件尺寸变化的监听
 */
public interface MapSizeChangeListener {
    void change(int w, int h, int oldw, int oldh);
}
