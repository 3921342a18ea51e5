/*
 * Told of a floor switch, with the new and previous indexes, or of its failure.
 */
package com.zalmevex.mapbox.listener;

/**
 * 楼层切换的监听
 */
public interface FloorChangeListener {
    void onFloorChange(int newFloorIndex, int lastFloorIndex);

    void onFloorChangeError(Exception e);
}
