/*
 * Describes one top-up location for display: an icon address, a name, and latitude and longitude
 * as doubles, read through getters only.
 */
package com.zalmevex.app.nanyang.modules.onecard.bean;

/**
 * 充值地点: 图标地址、位置和名称
 */
public class CardPointBean {
    private String icon;
    private double lat;
    private double lon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }
}
