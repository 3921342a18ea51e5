/*
 * Read-only holder for one time slot of a room; it has no setters, so nothing in this class
 * changes its values.
 */
package com.zalmevex.app.nanyang.modules.freeroom.bean;

/**
 * 教室的一个时段: 节次和状态("空闲" 或占用它的课程)
 */
public class ShowFreeRoomBean {
    private String classes;
    private String status;

    public String getClasses() {
        return classes;
    }

    public String getStatus() {
        return status;
    }
}
