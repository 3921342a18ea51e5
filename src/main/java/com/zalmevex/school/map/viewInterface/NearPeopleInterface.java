/*
 * Same paged contract as the course list, typed to NearPeopleBean, with the method names reused
 * unchanged.
 */
package com.zalmevex.school.map.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.school.map.bean.NearPeopleBean;

import java.util.List;

/**
 * 附近的人列表
 */
public interface NearPeopleInterface extends MvpInterface.ViewInterface {
    void initCourseList(List<NearPeopleBean> data);

    void addCourseList(List<NearPeopleBean> data);

    /** 没有下一页 */
    void noData();

    /** 请求失败, 停止刷新 */
    void stopRefresh();
}
