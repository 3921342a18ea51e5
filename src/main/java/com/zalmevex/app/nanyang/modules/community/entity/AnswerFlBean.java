/*
 * Category list response: a code, 200 on success, and id and name pairs; no setters, so values
 * come only from parsing.
 */
package com.zalmevex.app.nanyang.modules.community.entity;

import java.util.List;

/**
 * 分类 (问答、二手市场共用): code 200 为成功
 */
public class AnswerFlBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
