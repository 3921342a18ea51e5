/*
 * Generic submission result: callers may check the int code, the string status or both, and
 * message carries the server's text.
 */
package com.zalmevex.app.nanyang.modules.lostFound.entity;

/**
 * 提交结果: code 200 或 status "true" 为成功
 */
public class SuccessBean {
    private int code;
    private String status;
    private String message;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
