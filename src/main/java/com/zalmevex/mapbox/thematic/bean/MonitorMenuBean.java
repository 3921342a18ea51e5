/*
 * One legend entry; MonitorLegendPresenter receives a list of these from app/category_list and
 * hands it to the view.
 */
package com.zalmevex.mapbox.thematic.bean;

/**
 * 图例的一项: 设备类别的图标与名称
 */
public class MonitorMenuBean {
    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
