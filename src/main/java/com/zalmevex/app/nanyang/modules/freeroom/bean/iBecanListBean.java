/*
 * Serializable holder that pairs a room id with a beacon id and a display name, with plain getters
 * and setters, so instances can be cached or passed whole as objects.
 */
package com.zalmevex.app.nanyang.modules.freeroom.bean;

import java.io.Serializable;

public class iBecanListBean implements Serializable {

    private String roomid;
    private String beaconid;
    private String name;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getBeaconid() {
        return beaconid;
    }

    public void setBeaconid(String beaconid) {
        this.beaconid = beaconid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
