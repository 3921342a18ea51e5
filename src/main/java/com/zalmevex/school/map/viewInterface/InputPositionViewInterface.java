/*
 * One callback: the view receives the list of SearchResultBean matches to show.
 */
package com.zalmevex.school.map.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.school.map.bean.SearchResultBean;

import java.util.List;

/**
 * 输入位置页: 搜索结果
 */
public interface InputPositionViewInterface extends MvpInterface.ViewInterface {
    void setSearchResult(List<SearchResultBean> list);
}
