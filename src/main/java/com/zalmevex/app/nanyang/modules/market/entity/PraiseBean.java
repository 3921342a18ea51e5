/*
 * Minimal result of a like or vote request: an int code and the server's message text.
 */
package com.zalmevex.app.nanyang.modules.market.entity;

/**
 * 点赞、投票结果: code 200 为成功
 */
public class PraiseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
