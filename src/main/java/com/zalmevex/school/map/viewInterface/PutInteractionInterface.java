/*
 * Posting outcome: sendSuccess carries nothing, and sendError carries the failure message.
 */
package com.zalmevex.school.map.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;

/**
 * 发布动态页
 */
public interface PutInteractionInterface extends MvpInterface.ViewInterface {
    void sendSuccess();

    void sendError(String msg);
}
