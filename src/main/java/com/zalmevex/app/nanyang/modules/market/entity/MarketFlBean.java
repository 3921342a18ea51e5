/*
 * Lists the categories offered when posting an item, each with an id and a name, together with a
 * status code.
 */
package com.zalmevex.app.nanyang.modules.market.entity;

import java.util.List;

/**
 * 发布时可选的分类: code 200 为成功; check 为界面上的选中状态
 */
public class MarketFlBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * id identifies the category and name is its label; check is the only field that can be
     * changed.
     */
    public static class DataBean {
        private int id;
        private String name;
        private boolean check;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
