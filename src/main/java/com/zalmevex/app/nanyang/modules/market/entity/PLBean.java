/*
 * Minimal result of posting a comment or an answer: an int code and the server's message text.
 */
package com.zalmevex.app.nanyang.modules.market.entity;

/**
 * 评论、回答结果: code 200 为成功
 */
public class PLBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
