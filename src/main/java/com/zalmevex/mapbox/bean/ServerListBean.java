/*
 * Generic wrapper for paged list responses. Every field is a string, including the page numbers
 * and the status and hasNext flags, because the server sends them quoted. Numeric use therefore
 * needs parsing, and a check such as hasNext compares against "1".
 */
package com.zalmevex.mapbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 列表接口的返回: {"status":"true","data":[...],"hasNext":"1","page":"1","totalPage":"3"}
 */
public class ServerListBean<T> implements Serializable {
    private String status;
    private String hasNext;
    private String page;
    private String totalPage;
    private List<T> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
