/*
 * MVP view of map search, fed by several independent callbacks. They deliver the category list,
 * organization results (or noneResult instead), hot keyword strings, the library's SearchBean
 * history, and place search results.
 */
package com.zalmevex.school.map.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.school.map.bean.DepartmentBean;
import com.zalmevex.school.map.bean.OrganizationBean;
import com.zalmevex.school.map.bean.SearchResultBean;

import java.util.List;

/**
 * 地图搜索页
 */
public interface MapSearchInterface extends MvpInterface.ViewInterface {
    void showTypeView(List<DepartmentBean> typeBeans);

    void setResult(List<OrganizationBean> organizationBeans);

    void noneResult();

    void setHotList(List<String> items);

    void setHistory(List<SearchBean> items);

    void setSearchReslut(List<SearchResultBean> lists);
}
