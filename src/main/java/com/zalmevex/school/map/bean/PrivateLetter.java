/*
 * Read-only page of the letter list. hasnext is a string, so the last-page check compares text,
 * and data holds one PrivateLetterContext per contact.
 */
package com.zalmevex.school.map.bean;

import java.util.List;

/**
 * 我的私信列表的一页: 每个联系人一行; hasnext 为 "0" 时没有下一页
 */
public class PrivateLetter {
    private String status;
    private String hasnext;
    private List<PrivateLetterContext> data;

    public String getStatus() {
        return status;
    }

    public String getHasnext() {
        return hasnext;
    }

    public List<PrivateLetterContext> getData() {
        return data;
    }
}
