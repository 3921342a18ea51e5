/*
 * Contract for starting a sign-in: the screen supplies the name and the raw user code, then learns
 * of success or an error.
 */
package com.zalmevex.app.nanyang.modules.sign.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;

/**
 * 发起签到界面
 */
public interface StartSignInterface extends MvpInterface.ViewInterface {

    String getSignName();

    /** 未加密的用户code, 由presenter加密 */
    String getUserCode();

    void startSuccess();

    void startError(String error);
}
