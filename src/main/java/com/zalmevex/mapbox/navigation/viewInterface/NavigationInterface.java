/*
 * Callback for the navigation settings screen to receive its list of past navigations.
 */
package com.zalmevex.mapbox.navigation.viewInterface;

import com.zalmevex.mapbox.navigation.bean.NavigationBean;

import java.util.List;

/**
 * 导航设置页: 显示导航历史
 */
public interface NavigationInterface {
    void setHistory(List<NavigationBean> list);
}
