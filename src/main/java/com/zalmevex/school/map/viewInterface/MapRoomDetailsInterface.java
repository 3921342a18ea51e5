/*
 * MVP view for room details: setInfo delivers a RoomDetailBean, and the other three switch between
 * loading and reload states.
 */
package com.zalmevex.school.map.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.school.map.bean.RoomDetailBean;

/**
 * 房间详情页
 */
public interface MapRoomDetailsInterface extends MvpInterface.ViewInterface {
    void setInfo(RoomDetailBean bean);

    void showLoadingView();

    void showReloadView();

    void hideReloadView();
}
