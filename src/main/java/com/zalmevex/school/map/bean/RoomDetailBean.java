/*
 * Room detail response with plain getters and setters. All six fields are strings, status and tel
 * included, so a phone number keeps any leading zeros or separators exactly as given. Setters
 * store values as they come, with no checks or trimming.
 */
package com.zalmevex.school.map.bean;

/**
 * 房间详情: 名称、类别、设施、管理员、联系电话
 */
public class RoomDetailBean {
    private String status;
    private String polygonname;
    private String category;
    private String utilities;
    private String manager;
    private String tel;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPolygonname() {
        return polygonname;
    }

    public void setPolygonname(String polygonname) {
        this.polygonname = polygonname;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUtilities() {
        return utilities;
    }

    public void setUtilities(String utilities) {
        this.utilities = utilities;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
