/*
 * Describes one floor: the layer name used in its tile address and the name shown in the picker.
 */
package com.zalmevex.mapbox.floor;

/**
 * 一个楼层: 底图编号与显示名称
 */
public class MapFloorInfoBean {
    private String layerName;
    private String name;
    /**
     * Marked transient, so Gson neither reads nor writes it, and it starts false. FloorListAdapter
     * sets it for the current floor.
     */
    private transient boolean selected;

    public String getLayerName() {
        return layerName;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
