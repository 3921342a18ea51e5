/*
 * Read-only chat partner profile: a status string, an avatar address in head, and free text lines
 * in data.
 */
package com.zalmevex.school.map.bean;

import java.util.List;

/**
 * 聊天对象的资料: 头像地址与几行说明 (姓名、学院、班级等)
 */
public class OtherInformation {
    private String status;
    private String head;
    private List<String> data;

    public String getStatus() {
        return status;
    }

    public String getHead() {
        return head;
    }

    public List<String> getData() {
        return data;
    }
}
