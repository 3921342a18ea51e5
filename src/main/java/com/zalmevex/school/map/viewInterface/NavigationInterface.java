/*
 * Single callback passing the map library's NavigationBean history list to the view.
 */
package com.zalmevex.school.map.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;

import java.util.List;

/**
 * 导航页: 导航历史
 */
public interface NavigationInterface extends MvpInterface.ViewInterface {
    void setHistory(List<NavigationBean> list);
}
