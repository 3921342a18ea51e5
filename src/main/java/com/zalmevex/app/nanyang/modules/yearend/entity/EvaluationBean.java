/*
 * Maps the response of evaluation questions, where each question has a name and answer options
 * keyed by evaluationAnswerId. Each option carries a checked flag with a setter, which holds the
 * choice made on screen.
 */
package com.zalmevex.app.nanyang.modules.yearend.entity;

import java.util.List;

/**
 * 测评题目, 每题 A-D 四个选项; checked 为界面上的选择
 */
public class EvaluationBean {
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
        private List<AnswersBean> answers;

        public String getName() {
            return name;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public static class AnswersBean {
            private int evaluationAnswerId;
            private boolean checked;

            public int getEvaluationAnswerId() {
                return evaluationAnswerId;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
