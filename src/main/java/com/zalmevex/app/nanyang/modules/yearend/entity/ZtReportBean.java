/*
 * Maps the overall report for a whole test: a list of targets, each with a name, a department name
 * and the total vote counts a to d for options A to D.
 */
package com.zalmevex.app.nanyang.modules.yearend.entity;

import java.util.List;

/**
 * 总体报告: 每个对象 A-D 的总票数; code 200 成功, 1002 无权限, 其他无数据
 */
public class ZtReportBean {
    /**
     * Per the header, 200 means the list is filled, 1002 means no permission, and any other code
     * means there is no data.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String departmentName;
            private int a;
            private int b;
            private int c;
            private int d;

            public String getName() {
                return name;
            }

            public String getDepartmentName() {
                return departmentName;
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
}
