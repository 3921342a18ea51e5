/*
 * Screen contract for the department tree: it receives the loaded nodes plus a last-level flag, or
 * a failure callback.
 */
package com.zalmevex.app.nanyang.modules.sign.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.app.nanyang.modules.sign.bean.FrameworkBean;

import java.util.List;

/**
 * 部门结构树的界面: 一级节点加载成功或失败
 */
public interface DepFrameInterface extends MvpInterface.ViewInterface {

    void loadSuccess(List<FrameworkBean> list, boolean isLastLevel);

    void onError();
}
