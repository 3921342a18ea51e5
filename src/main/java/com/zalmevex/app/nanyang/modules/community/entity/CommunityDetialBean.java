/*
 * Read-only holder for one question's detail response, nested like the JSON:
 * data.studyInterlocution is the question and data.answers is one page of its answers with the
 * page total. There are no setters, so all values come from reflection-based parsing.
 */
package com.zalmevex.app.nanyang.modules.community.entity;

import java.util.List;

/**
 * 问题详情: code 200 为成功, 500 为无此问题; answers 为一页回答
 */
public class CommunityDetialBean {
    private int code;
    /**
     * Null until parsed from a payload that has it; read it only when code is 200.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private StudyInterlocutionBean studyInterlocution;
        private AnswersBean answers;

        public StudyInterlocutionBean getStudyInterlocution() {
            return studyInterlocution;
        }

        public AnswersBean getAnswers() {
            return answers;
        }

        public static class StudyInterlocutionBean {
            private String userCode;
            /**
             * Kept as the server's text; nothing here parses it as a date.
             */
            private String time;
            private String title;
            private String content;
            /**
             * Sent with the question, separate from the size of the answers list, which covers one
             * page only.
             */
            private int answerCount;
            /**
             * Null if the payload omits it; check before iterating.
             */
            private List<String> imgs;

            public String getUserCode() {
                return userCode;
            }

            public String getTime() {
                return time;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public int getAnswerCount() {
                return answerCount;
            }

            public List<String> getImgs() {
                return imgs;
            }
        }

        public static class AnswersBean {
            /**
             * Compare a page number with this to know whether more answers remain.
             */
            private int totalPage;
            private List<ListBean> list;

            public int getTotalPage() {
                return totalPage;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String time;
                private String content;
                private String userName;
                private String userImg;

                public String getTime() {
                    return time;
                }

                public String getContent() {
                    return content;
                }

                public String getUserName() {
                    return userName;
                }

                public String getUserImg() {
                    return userImg;
                }
            }
        }
    }
}
