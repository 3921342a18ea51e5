/*
 * Receives the legend entries that MonitorLegendPresenter loads, once per successful request.
 */
package com.zalmevex.mapbox.thematic.viewInterface;

import com.zalmevex.mapbox.thematic.bean.MonitorMenuBean;

import java.util.List;

/**
 * 图例页
 */
public interface MonitorLegendInterface {
    void setTypeList(List<MonitorMenuBean> list);
}
