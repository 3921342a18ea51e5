/*
 * One course row: a course name and a score, both read by the adapter's child view.
 */
package com.zalmevex.app.nanyang.modules.achievementInquiry.bean;

import java.io.Serializable;

public class XueqiChengji implements Serializable{
    private String kcmc;
    private String zhcj;

    public String getKcmc() {
        // Null fields read as an empty string, so a missing value never shows as "null" in the
        // row.
        return kcmc==null?"":kcmc;
    }

    public void setKcmc(String kcmc) {
        this.kcmc = kcmc;
    }

    public String getZhcj() {
        return zhcj==null?"":zhcj;
    }

    public void setZhcj(String zhcj) {
        this.zhcj = zhcj;
    }
}
