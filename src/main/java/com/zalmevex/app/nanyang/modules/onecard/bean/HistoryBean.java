/*
 * Holds one day's transaction list; unlike CardBaseBean, the status here is a string rather than a
 * boolean, and both fields have setters.
 */
package com.zalmevex.app.nanyang.modules.onecard.bean;

import java.util.List;

/**
 * 某一天的流水: {"status":"true","data":[Consumption]}
 */
public class HistoryBean {
    private String status;
    private List<Consumption> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Consumption> getData() {
        return data;
    }

    public void setData(List<Consumption> data) {
        this.data = data;
    }
}
