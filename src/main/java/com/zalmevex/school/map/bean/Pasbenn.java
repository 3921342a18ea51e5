/*
 * Read-only status plus the int accept flag. When accept is never set it stays 0, which reads as
 * refusing messages.
 */
package com.zalmevex.school.map.bean;

/**
 * 对方的私信权限: accept 为 0 时不接收私信
 */
public class Pasbenn {
    private String status;
    private int accept;

    public String getStatus() {
        return status;
    }

    public int getAccept() {
        return accept;
    }
}
