/*
 * Maps the report for a single target: one entry per question with its subject name and the vote
 * counts a, b, c and d for options A to D. Per the header, data holds results only when code is
 * 200, while 1002 means no permission.
 */
package com.zalmevex.app.nanyang.modules.yearend.entity;

import java.util.List;

/**
 * 单个对象的测评结果: 每题 A-D 的票数; code 200 成功, 1002 无权限, 其他无数据
 */
public class ReportBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String subjectName;
        private int a;
        private int b;
        private int c;
        private int d;

        public String getSubjectName() {
            return subjectName;
        }

        public int getA() {
            return a;
        }

        public int getB() {
            return b;
        }

        public int getC() {
            return c;
        }

        public int getD() {
            return d;
        }
    }
}
