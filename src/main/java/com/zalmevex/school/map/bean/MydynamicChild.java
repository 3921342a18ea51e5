/*
 * One post from my own post list, Serializable so it can be passed whole between components.
 * clicks is the only numeric field; posttime stays text and is never parsed here.
 */
package com.zalmevex.school.map.bean;

import java.io.Serializable;

/**
 * 我发布的一条动态: 发布的地点、浏览次数、发布时间、内容
 */
public class MydynamicChild implements Serializable {
    private String id;
    private String polygonname;
    /**
     * An int, so it is 0 when never set, while the string fields stay null.
     */
    private int clicks;
    private String posttime;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPolygonname() {
        return polygonname;
    }

    public void setPolygonname(String polygonname) {
        this.polygonname = polygonname;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
