/*
 * Generic wrapper for single-object responses, whose payload sits under the JSON key param.
 */
package com.zalmevex.mapbox.bean;

import java.io.Serializable;

/**
 * 单个对象接口的返回: {"param":{...}}
 */
public class ServerBean<T> implements Serializable {
    private T param;

    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }
}
