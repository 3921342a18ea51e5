/*
 * Declares the callbacks the campus-notify manager list view receives from its presenter: page
 * data with refresh and last-page flags, load failures, an error message, and removal of a deleted
 * row.
 */
package com.zalmevex.app.nanyang.modules.campusnotify.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.app.nanyang.modules.campusnotify.bean.CampusNotifyBean;

import java.util.List;

public interface ManagerListInterface extends MvpInterface, MvpInterface.ViewInterface {
    interface ViewInterface extends MvpInterface.ViewInterface {
        public void getData(List<CampusNotifyBean> list, boolean isRefresh, boolean isLoadFinish);

        public void getDataError(boolean isRefresh);

        public void cancelFail(String msg);

        public void deleteSuccess(int position);
    }
}
