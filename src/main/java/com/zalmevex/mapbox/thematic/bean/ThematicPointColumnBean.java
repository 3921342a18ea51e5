/*
 * Describes one attribute column of a device category and carries one device's value for it; value
 * is the only field with a setter, the rest come from parsing.
 */
package com.zalmevex.mapbox.thematic.bean;

import java.io.Serializable;

/**
 * 设备类别的一个属性列: 字段名、中文名、是否显示 (1 显示); value 为该设备的取值
 */
public class ThematicPointColumnBean implements Serializable {
    private String columnName;
    private String columnCnname;
    private int isShow;
    private String value;

    public String getColumnName() {
        return columnName;
    }

    public String getColumnCnname() {
        return columnCnname;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
