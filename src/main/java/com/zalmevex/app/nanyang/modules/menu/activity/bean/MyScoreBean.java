/*
 * Score reply whose data is a string, so it needs parsing before any numeric use.
 */
package com.zalmevex.app.nanyang.modules.menu.activity.bean;

/**
 * 积分: code 200 为成功, data 为积分
 */
public class MyScoreBean {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
