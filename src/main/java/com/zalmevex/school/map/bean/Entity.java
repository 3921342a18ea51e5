package com.zalmevex.school.map.bean;

/**
 * 发送私信的返回: status 为 "true" 时已发出
 */
public class Entity {
    private String status;

    public String getStatus() {
        return status;
    }
}
