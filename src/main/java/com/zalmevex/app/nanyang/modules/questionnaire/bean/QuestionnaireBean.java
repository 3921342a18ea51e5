/*
 * Wraps the questionnaire list response: a result code, then a DataBean carrying the page count
 * and the entries, each a ListBean with its status, counts, reward, image, text and time range.
 */
package com.zalmevex.app.nanyang.modules.questionnaire.bean;

import java.util.List;

/**
 * 问卷列表: code 200 有数据, 500 无数据
 */
public class QuestionnaireBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Page count sent with this response; it reads as 0 if the field was absent, since int
         * fields default to 0.
         */
        private int totalPage;
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 一份问卷: status 0 未开始, 1 进行中, 2 已结束, 3 已答题
         */
        public static class ListBean {
            private int status;
            private int questionnaireInvestigationrId;
            /**
             * Reward and participation figures are plain ints, so a missing field reads as 0
             * rather than null.
             */
            private int rewardCount;
            private int participateCount;
            private int rewardIntegral;
            /**
             * Image address as received; no base address is added here.
             */
            private String img;
            private String title;
            private String content;
            /**
             * Begin and end times stay as preformatted text; nothing in this class parses or
             * compares them.
             */
            private String beginTimeString;
            private String endTimeString;

            public int getStatus() {
                return status;
            }

            public int getQuestionnaireInvestigationrId() {
                return questionnaireInvestigationrId;
            }

            public int getRewardCount() {
                return rewardCount;
            }

            public int getParticipateCount() {
                return participateCount;
            }

            public int getRewardIntegral() {
                return rewardIntegral;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getBeginTimeString() {
                return beginTimeString;
            }

            public String getEndTimeString() {
                return endTimeString;
            }
        }
    }
}
