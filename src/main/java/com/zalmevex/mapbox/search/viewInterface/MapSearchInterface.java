/*
 * Declares the view side of map search: department types, organization results, keyword hits or a
 * no-result signal, search history and a hot list.
 */
package com.zalmevex.mapbox.search.viewInterface;

import com.zalmevex.mapbox.search.bean.DepartmentBean;
import com.zalmevex.mapbox.search.bean.OrganizationBean;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.mapbox.search.bean.SearchResultBean;

import java.util.List;

/**
 * 地图搜索页
 */
public interface MapSearchInterface {
    void showTypeView(List<DepartmentBean> list);

    void setHotList(List<String> list);

    void setResult(List<OrganizationBean> list);

    void noneResult();

    void setHistory(List<SearchBean> list);

    void setSearchResult(List<SearchResultBean> list);
}
