/*
 * Callbacks the choose-endpoint screen implements so that InputPositionPresenter can push history,
 * search results and a chosen location to it.
 */
package com.zalmevex.mapbox.navigation.viewInterface;

import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.search.bean.SearchResultBean;

import java.util.List;

/**
 * 选择起终点页: 历史、搜索结果、选定的位置
 */
public interface InputPositionViewInterface {
    void setHistory(List<LocationBean> list);

    void setSearchResult(List<SearchResultBean> list);

    /**
     * Receives a single chosen endpoint, for example the current position from getNowLocation.
     */
    void setLocation(LocationBean locationBean);
}
