/* Stand-in for com.github.freewu mvp (not on Maven Central): the list reply {status, code, data, properties},
   read by Gson and fastjson and kept in ACache (Serializable). */
package com.github.freewu.mvp.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ServerListBean<T> implements Serializable {

    private boolean status;
    private int code;
    private List<T> data;
    private Map<String, Object> properties;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }
}
