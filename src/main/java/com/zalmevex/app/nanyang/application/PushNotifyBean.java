package com.zalmevex.app.nanyang.application;

/**
 * 极光推送附加字段: type 1 系统通知, 2 校园通知, 3 问卷, 4 零报告, 5 年终测评;
 * calTime 为日程提醒时间(yyyy-MM-dd HH:mm), title 为日程标题
 */
public class PushNotifyBean {
    private String type;
    private String calTime;
    private String title;

    public String getType() {
        return type;
    }

    public String getCalTime() {
        return calTime;
    }

    public String getTitle() {
        return title;
    }
}
