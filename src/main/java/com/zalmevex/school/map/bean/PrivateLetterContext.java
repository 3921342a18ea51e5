/*
 * Read-only row of the letter list. Every field is a string, including the unread count and the
 * post time, so counting or sorting by them needs parsing first.
 */
package com.zalmevex.school.map.bean;

/**
 * 私信列表的一行: 联系人、头像、未读条数、最后一条消息及其时间
 */
public class PrivateLetterContext {
    private String userid;
    private String username;
    private String head;
    private String unread;
    private String posttime;
    private String message;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getHead() {
        return head;
    }

    public String getUnread() {
        return unread;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getMessage() {
        return message;
    }
}
