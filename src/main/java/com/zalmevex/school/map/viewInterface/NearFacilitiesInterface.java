/*
 * Same paged contract as the course list, typed to NearFacilitiyBean, keeping the initCourseList
 * and addCourseList method names.
 */
package com.zalmevex.school.map.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.school.map.bean.NearFacilitiyBean;

import java.util.List;

/**
 * 附近设施列表
 */
public interface NearFacilitiesInterface extends MvpInterface.ViewInterface {
    void initCourseList(List<NearFacilitiyBean> data);

    void addCourseList(List<NearFacilitiyBean> data);

    /** 没有下一页 */
    void noData();

    /** 请求失败, 停止刷新 */
    void stopRefresh();
}
