/*
 * setInterationModel receives a raw fastjson JSONObject rather than a bean, so the view reads the
 * module layout itself; the other calls are page states.
 */
package com.zalmevex.school.map.viewInterface;

import com.alibaba.fastjson.JSONObject;
import com.github.freewu.mvp.mvpInterface.MvpInterface;

/**
 * 楼宇信息页: 按服务端返回的模块生成标签页
 */
public interface MessageInteractionInterface extends MvpInterface.ViewInterface {
    void setInterationModel(JSONObject jsonObject);

    void showReloadPage();

    void showLoadingView();

    void hideLoadingView();
}
