/*
 * Maps the year-end evaluation home response: one test paper id plus its departments, each with a
 * name, an id and whether the current user has finished rating it.
 */
package com.zalmevex.app.nanyang.modules.yearend.entity;

import java.util.List;

/**
 * 年终测评首页: 一份测评表及其部门, isEvaluation 为当前用户是否已评完
 */
public class YearEndHomeBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int evaluationTestPaperId;
        private List<DepartmentsBean> departments;

        public int getEvaluationTestPaperId() {
            return evaluationTestPaperId;
        }

        public List<DepartmentsBean> getDepartments() {
            return departments;
        }

        public static class DepartmentsBean {
            private String departmentName;
            private String departmentInfoId;
            /**
             * Gson matches the JSON key isEvaluation to this field. The getter is isIsEvaluation,
             * and YearEndFragment passes its value on to the evaluation screen.
             */
            private boolean isEvaluation;

            public String getDepartmentName() {
                return departmentName;
            }

            public String getDepartmentInfoId() {
                return departmentInfoId;
            }

            public boolean isIsEvaluation() {
                return isEvaluation;
            }
        }
    }
}
