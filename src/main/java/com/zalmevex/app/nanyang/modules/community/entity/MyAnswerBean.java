/*
 * Holds one page of the user's answers as parsed from the server: a status code, the number of
 * pages, and one entry per answer.
 */
package com.zalmevex.app.nanyang.modules.community.entity;

import java.util.List;

/**
 * 我的回答: code 200 为成功, 500 为无数据
 */
public class MyAnswerBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Page payload: totalPage gives how many pages exist, and list carries the entries of the page
     * that was requested.
     */
    public static class DataBean {
        private int totalPage;
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Integer id of the question-and-answer record that this answer belongs to.
             */
            private int studyInterlocutionId;
            private String title;
            private String answer;
            private String time;

            public int getStudyInterlocutionId() {
                return studyInterlocutionId;
            }

            public String getTitle() {
                return title;
            }

            public String getAnswer() {
                return answer;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
