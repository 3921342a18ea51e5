/*
 * Identifies one semester by qdxn, which the adapter parses as an integer, and qdxq, where "0" is
 * shown as the first term and anything else as the second.
 */
package com.zalmevex.app.nanyang.modules.achievementInquiry.bean;

import java.io.Serializable;

public class XueQiShu implements Serializable{
    private String qdxn;
    /**
     * Sent unchanged as the qdxq query value when this semester's scores are requested.
     */
    private String qdxq;

    public String getQdxn() {
        return qdxn;
    }

    public String getQdxq() {
        return qdxq;
    }

    public void setQdxn(String qdxn) {
        this.qdxn = qdxn;
    }

    public void setQdxq(String qdxq) {
        this.qdxq = qdxq;
    }

    @Override
    public String toString() {
        return "XueQiShu{" +
                "qdxn='" + qdxn + '\'' +
                ", qdxq='" + qdxq + '\'' +
                '}';
    }
}
