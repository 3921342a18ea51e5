/*
 * Maps the list of reports the user may view, each a test paper with its id, its name and an
 * optional departmentInfoId.
 */
package com.zalmevex.app.nanyang.modules.yearend.entity;

import java.util.List;

/**
 * 可查看的报告: 带 departmentInfoId 的为该部门的逐题报告, 不带的为整份测评的总体报告
 */
public class ReportHomeBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<EvaluationTestPapersBean> evaluationTestPapers;

        public List<EvaluationTestPapersBean> getEvaluationTestPapers() {
            return evaluationTestPapers;
        }

        public static class EvaluationTestPapersBean {
            private int evaluationTestPaperId;
            private String name;
            /**
             * Null marks a whole-test overall report. ReportHomeFragment uses exactly that null
             * check to open ZtReportActivity instead of ReportActivity, and passes this value
             * along as an extra.
             */
            private String departmentInfoId;

            public int getEvaluationTestPaperId() {
                return evaluationTestPaperId;
            }

            public String getName() {
                return name;
            }

            public String getDepartmentInfoId() {
                return departmentInfoId;
            }
        }
    }
}
