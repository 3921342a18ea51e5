/*
 * MVP view callbacks: a first batch of DynamicActivitiesListBean items, further batches of the
 * same type, and an end to refreshing.
 */
package com.zalmevex.school.map.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.school.map.bean.DynamicActivitiesListBean;

import java.util.List;

/**
 * 楼宇的活动列表页
 */
public interface ActivitiesInterface extends MvpInterface.ViewInterface {
    void initDynamicList(List<DynamicActivitiesListBean> dynamics);

    void addDynamicList(List<DynamicActivitiesListBean> dynamics);

    void stopRefresh();
}
