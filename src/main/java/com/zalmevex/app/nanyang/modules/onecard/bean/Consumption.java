/*
 * Serializable record of three string fields for one child entry in FlowExpandableAdapter, read
 * and written through plain getters and setters.
 */
package com.zalmevex.app.nanyang.modules.onecard.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class Consumption implements Serializable, MultiItemEntity {
    private String xfrq;
    private String xflx;
    private String  xfje;

    public String getXfrq() {
        return xfrq;
    }

    public String getXflx() {
        return xflx;
    }

    public String getXfje() {
        return xfje;
    }

    public void setXfrq(String xfrq) {
        this.xfrq = xfrq;
    }

    public void setXflx(String xflx) {
        this.xflx = xflx;
    }

    public void setXfje(String xfje) {
        this.xfje = xfje;
    }

    @Override
    public int getItemType() {
        // Fixed at 1 to match FlowExpandableAdapter.TYPE_LEVEL_1, so the adapter casts it as a
        // child row.
        return 1;
    }
}
