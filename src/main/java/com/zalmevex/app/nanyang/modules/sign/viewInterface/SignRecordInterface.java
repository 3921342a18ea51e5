/*
 * Contract for the sign-in records screen: it receives the tabs and then each batch of records,
 * which comes with a reload flag and the total page count, and it supplies the encrypted user
 * code.
 */
package com.zalmevex.app.nanyang.modules.sign.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.app.nanyang.modules.sign.bean.SignRecordItemBean;
import com.zalmevex.app.nanyang.modules.sign.bean.SignTypeBean;

import java.util.List;

/**
 * 签到记录界面
 */
public interface SignRecordInterface extends MvpInterface.ViewInterface {

    void setTabs(List<SignTypeBean> typeBeans);

    void setRecordListView(List<SignRecordItemBean> beans, boolean isReload, int totalPage);

    /** 加密后的用户code */
    String getUserCode();
}
