/*
 * Generic wrapper for list replies whose status field is named state; T is the element type, fixed
 * when the JSON is parsed.
 */
package com.zalmevex.school.map.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通用列表返回：state("true" 成功)与数据列表
 */
public class BaseStateBean<T> implements Serializable {
    private String state;//状态
    private List<T> data;//数据

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
