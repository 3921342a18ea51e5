/*
 * Holds one page of the questions the user asked, each with its title, time, answer count and
 * review status, plus the total page count.
 */
package com.zalmevex.app.nanyang.modules.community.entity;

import java.util.List;

/**
 * 我的提问: code 200 为成功, 500 为无数据; status 0 待审核, 2 已删除; studyAnswerId 为问题 id
 */
public class MyQuestionBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPage;
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One asked question; status is the only field with a setter, so it is the one value that
         * can change after parsing.
         */
        public static class ListBean {
            private int studyAnswerId;
            private String title;
            /**
             * Time as the server formats it, kept as a string rather than a date type.
             */
            private String time;
            /**
             * Number of answers this question has received.
             */
            private int answerCount;
            private int status;

            public int getStudyAnswerId() {
                return studyAnswerId;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }

            public int getAnswerCount() {
                return answerCount;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
