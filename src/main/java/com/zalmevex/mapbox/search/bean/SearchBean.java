/*
 * A chosen search result, returned to the map screen as an extra under "SearchBeans". It holds an
 * id that carries a floor code, text fields, and a position stored as a lon/lat array.
 */
package com.zalmevex.mapbox.search.bean;

import java.io.Serializable;

/**
 * 选中的搜索结果, 以 "SearchBeans" 返回给地图页
 */
public class SearchBean implements Serializable {
    /** 编号, 第 5、6 位为楼层编码 ("00" 室外) */
    private String id;
    private String name;
    private String content;
    private String addressName;
    private String phone;
    /** [经度, 纬度] */
    private double[] location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes this bean.
     */
    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }
}
