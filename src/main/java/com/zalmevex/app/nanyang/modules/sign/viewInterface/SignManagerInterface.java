/*
 * Contract for the sign-in management screen: delete and close each report success or an error
 * message, the list arrives through setListView, and the screen supplies the encrypted user code.
 */
package com.zalmevex.app.nanyang.modules.sign.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.app.nanyang.modules.sign.bean.SignManagerItemBean;

import java.util.List;

/**
 * 签到管理界面
 */
public interface SignManagerInterface extends MvpInterface.ViewInterface {

    void deleteSuccess();

    void deleteError(String msg);

    void closeSuccess(boolean isOpen);

    void closeError(String msg);

    /** 加密后的用户code */
    String getUserCode();

    void setListView(List<SignManagerItemBean> dataList);
}
