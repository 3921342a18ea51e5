/*
 * Holds the week's card transaction response: a success flag, the balance kept as text, and one
 * EcardBean per day, exposed through getters only.
 */
package com.zalmevex.app.nanyang.modules.onecard.bean;

import java.util.List;

/**
 * 本周流水: {"status":true,"overage":"余额","data":[按天分组的流水]}
 */
public class CardBaseBean {
    private boolean status;
    private String overage;
    private List<EcardBean> data;

    public boolean isStatus() {
        return status;
    }

    public String getOverage() {
        return overage;
    }

    public List<EcardBean> getData() {
        return data;
    }
}
