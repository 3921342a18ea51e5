/*
 * One chat row for display; the fields are public and set directly, with time kept as text.
 */
package com.zalmevex.school.map.bean;

/**
 * 聊天界面的一条消息
 */
public class ChatInfo {
    public String content;
    /** 0: 对方发来, 1: 我发出 */
    public int fromOrTo;
    public String time;
}
