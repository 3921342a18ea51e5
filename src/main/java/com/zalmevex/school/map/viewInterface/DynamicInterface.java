/*
 * Same list callbacks as the activities view, plus lastPage and three whole-page states: loading
 * shown, loading hidden, and a reload prompt.
 */
package com.zalmevex.school.map.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.school.map.bean.DynamicActivitiesListBean;

import java.util.List;

/**
 * 楼宇/房间的动态列表页
 */
public interface DynamicInterface extends MvpInterface.ViewInterface {
    void initDynamicList(List<DynamicActivitiesListBean> dynamics);

    void addDynamicList(List<DynamicActivitiesListBean> dynamics);

    void stopRefresh();

    /** 已是最后一页 */
    void lastPage();

    void showLoadingView();

    void hideLoadingView();

    void showReloadView();
}
