/*
 * Holds one page of system notices: a status string, a has-next flag and the notice entries, each
 * with a time, a title and a detail address.
 */
package com.zalmevex.app.nanyang.modules.notify;

import java.util.List;

/**
 * 系统通知列表: status "true" 有数据 / "nodata" 无数据, hasNext "0" 为最后一页
 */
public class NotifyEntity {
    private String status;
    /**
     * Kept as a string, so the last page is recognised by its text rather than by a number.
     */
    private String hasNext;
    /**
     * Entries for this page; every field here has a setter, so the list can be replaced after
     * parsing.
     */
    private List<ChildEntity> data;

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

    public List<ChildEntity> getData() {
        return data;
    }

    public void setData(List<ChildEntity> data) {
        this.data = data;
    }

    /**
     * One notice: its time as text, its title and the address of its detail page.
     */
    public static class ChildEntity {
        private String time;
        private String title;
        private String url;//详情页地址

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
