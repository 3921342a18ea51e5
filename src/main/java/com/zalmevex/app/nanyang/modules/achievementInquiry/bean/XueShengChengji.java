/*
 * One group of the expandable list, pairing a semester with its course scores.
 */
package com.zalmevex.app.nanyang.modules.achievementInquiry.bean;

import java.util.List;

public class XueShengChengji {
    private XueQiShu xueqi;
    /**
     * Starts as an empty list, which the activity reads as not yet loaded. setChenji later
     * replaces it with the fetched list, never null after the activity's check.
     */
    private List<XueqiChengji> chenji;

    public XueShengChengji() {
    }

    /**
     * Keeps the given list reference rather than a copy, so later changes to that list appear
     * here.
     */
    public XueShengChengji(XueQiShu xueqi, List<XueqiChengji> chenji) {
        this.xueqi = xueqi;
        this.chenji = chenji;
    }

    public XueQiShu getXueqi() {
        return xueqi;
    }

    public List<XueqiChengji> getChenji() {
        return chenji;
    }

    public void setXueqi(XueQiShu xueqi) {
        this.xueqi = xueqi;
    }

    public void setChenji(List<XueqiChengji> chenji) {
        this.chenji = chenji;
    }

    @Override
    public String toString() {
        return "XueShengChengji{" +
                "xueqi=" + xueqi +
                ", chenji=" + chenji +
                '}';
    }
}
