/*
 * Holds one text message posted on the event bus; the value is set once in the constructor.
 */
package com.zalmevex.app.nanyang.modules.menu.activity.bean;

/**
 * EventBus 消息: "notify" 表示角标数有变化
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
