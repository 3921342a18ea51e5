/*
 * Envelope shared by both server responses: status is compared with the string "true", and param
 * holds JSON text that callers parse again as a list of semesters or of scores.
 */
package com.zalmevex.app.nanyang.modules.achievementInquiry.bean;

import java.io.Serializable;

public class XueQi implements Serializable {
    private String status;
    /**
     * A JSON array in text form, parsed a second time with JSON.parseArray.
     */
    private String param;
    public XueQi() {

    }

    public XueQi(String status, String param) {
        this.status = status;
        this.param = param;
    }


    public String getStatus() {
        return status;
    }

    public String getParam() {
        return param;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "XueQi{" +
                "status='" + status + '\'' +
                ", param='" + param + '\'' +
                '}';
    }
}
