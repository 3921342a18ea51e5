/*
 * Second-level row of the free-room list; a plain holder with getters and setters and no logic.
 */
package com.zalmevex.app.nanyang.modules.freeroom.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 空闲教室(二级): 编号、名称和位置
 */
public class FreeRoomChildBean implements MultiItemEntity {
    /**
     * Room code and display name, both kept as strings.
     */
    private String classroomcode;
    private String classroomname;
    /**
     * Latitude and longitude of the room as doubles; if they are never set they stay 0.0.
     */
    private double lat;
    private double lon;

    public String getClassroomcode() {
        return classroomcode;
    }

    public void setClassroomcode(String classroomcode) {
        this.classroomcode = classroomcode;
    }

    public String getClassroomname() {
        return classroomname;
    }

    public void setClassroomname(String classroomname) {
        this.classroomname = classroomname;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * Type 1 sets room rows apart from the building rows of type 0 in the same adapter.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
