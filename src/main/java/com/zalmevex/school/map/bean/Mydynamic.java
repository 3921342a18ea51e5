/*
 * Serializable holder for one page of results: a status code, a next-page marker kept as a String,
 * and the list of MydynamicChild items. It has only plain accessors and does no checking.
 */
package com.zalmevex.school.map.bean;

import java.io.Serializable;
import java.util.List;

public class Mydynamic implements Serializable {
    private String status;  //状态码
    private String hasNext; //是否有下一页
    private List<MydynamicChild> data;//详细内容

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setData(List<MydynamicChild> data) {
        this.data = data;
    }

    public List<MydynamicChild> getData() {
        return data;
    }
}
