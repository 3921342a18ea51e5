/*
 * Upload reply whose code is a string, unlike the int codes of the other replies, so it must be
 * compared as text.
 */
package com.zalmevex.app.nanyang.modules.menu.activity.bean;

/**
 * 头像上传结果: code "200" 为成功, message 提示
 */
public class headBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
