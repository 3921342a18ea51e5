/*
 * Maps the response listing evaluation targets, departments or people, each with a name, a test
 * id, a target id and a status flag telling whether the current user has already rated it. status
 * has a setter so the client can mark a target as rated locally.
 */
package com.zalmevex.app.nanyang.modules.yearend.entity;

import java.util.List;

/**
 * 测评对象 (部门或人员): status 为当前用户是否已评
 */
public class EvaNameBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private boolean status;
        private String testId;
        private String testObjectId;

        public String getName() {
            return name;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getTestId() {
            return testId;
        }

        public String getTestObjectId() {
            return testObjectId;
        }
    }
}
