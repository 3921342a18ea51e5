/*
 * Paged view of nearby courses: initCourseList for the first page and addCourseList for later
 * ones, plus the end and failure signals.
 */
package com.zalmevex.school.map.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.school.map.bean.NearCourseBean;

import java.util.List;

/**
 * 附近课程列表
 */
public interface NearCourseListInterface extends MvpInterface.ViewInterface {
    void initCourseList(List<NearCourseBean> data);

    void addCourseList(List<NearCourseBean> data);

    /** 没有下一页 */
    void noData();

    /** 请求失败, 停止刷新 */
    void stopRefresh();
}
