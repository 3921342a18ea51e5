/*
 * Nearby page with three sections. Each section has a setter taking its bean list and its own hide
 * call, so each section can be shown or hidden independently.
 */
package com.zalmevex.school.map.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.school.map.bean.NearCourseBean;
import com.zalmevex.school.map.bean.NearFacilitiyBean;
import com.zalmevex.school.map.bean.NearPeopleBean;

import java.util.List;

/**
 * 周边页: 附近课程、设施、人
 */
public interface NearByInterface extends MvpInterface.ViewInterface {
    void setNearCourseList(List<NearCourseBean> data);

    void setNearFacilities(List<NearFacilitiyBean> data);

    void setNearPeople(List<NearPeopleBean> data);

    void hideCourseList();

    void hideNearFacilities();

    void hidePeople();
}
