/*
 * Holds a questionnaire-detail response as a three-level tree: a status code and message, then a
 * data object carrying one questionnaire header and a list of subjects, each subject carrying its
 * own list of answers. Every class is a mutable holder with a no-argument constructor and plain
 * getters and setters, so a caller fills it field by field and reads the same values back. Unset
 * ints read as 0, the boolean as false, and strings and lists as null. No getter supplies a
 * default, so callers walking subjects or answers must allow for a null list.
 */
package com.zalmevex.app.nanyang.modules.questionnaire.bean;

import java.util.List;

/**
 * Outer envelope in which code and message sit beside data, so a caller can check code before
 * reading data, which stays null if never set.
 */
public class WjDetailsBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Pairs the single questionnaire header with its ordered subjects; the list is stored by
     * reference, so changes made through getQuestionnaireSubjects are seen by every later reader
     * of this object.
     */
    public static class DataBean {

        private QuestionnaireBean questionnaire;
        private List<QuestionnaireSubjectsBean> questionnaireSubjects;

        public QuestionnaireBean getQuestionnaire() {
            return questionnaire;
        }

        public void setQuestionnaire(QuestionnaireBean questionnaire) {
            this.questionnaire = questionnaire;
        }

        public List<QuestionnaireSubjectsBean> getQuestionnaireSubjects() {
            return questionnaireSubjects;
        }

        public void setQuestionnaireSubjects(List<QuestionnaireSubjectsBean> questionnaireSubjects) {
            this.questionnaireSubjects = questionnaireSubjects;
        }

        /**
         * Header fields only: the begin and end times are kept as the strings given, with no
         * parsing and no check that one comes before the other.
         */
        public static class QuestionnaireBean {

            private int questionnaireInvestigationrId;
            private String title;
            private int rewardIntegral;
            private String beginTimeString;
            private String endTimeString;

            public String getBeginTimeString() {
                return beginTimeString;
            }

            public void setBeginTimeString(String beginTimeString) {
                this.beginTimeString = beginTimeString;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getQuestionnaireInvestigationrId() {
                return questionnaireInvestigationrId;
            }

            public void setQuestionnaireInvestigationrId(int questionnaireInvestigationrId) {
                this.questionnaireInvestigationrId = questionnaireInvestigationrId;
            }

            public int getRewardIntegral() {
                return rewardIntegral;
            }

            public void setRewardIntegral(int rewardIntegral) {
                this.rewardIntegral = rewardIntegral;
            }

            public String getEndTimeString() {
                return endTimeString;
            }

            public void setEndTimeString(String endTimeString) {
                this.endTimeString = endTimeString;
            }
        }

        public static class QuestionnaireSubjectsBean {

            private String subject;
            /**
             * Stored as an int rather than a boolean, so any value can be held; nothing here
             * restricts it to 0 or 1.
             */
            private int isMultiselect;
            private int questionnaireSubjectId;
            private List<AnswersBean> answers;

            public int getIsMultiselect() {
                return isMultiselect;
            }

            public void setIsMultiselect(int isMultiselect) {
                this.isMultiselect = isMultiselect;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public int getQuestionnaireSubjectId() {
                return questionnaireSubjectId;
            }

            public void setQuestionnaireSubjectId(int questionnaireSubjectId) {
                this.questionnaireSubjectId = questionnaireSubjectId;
            }

            public List<AnswersBean> getAnswers() {
                return answers;
            }

            public void setAnswers(List<AnswersBean> answers) {
                this.answers = answers;
            }

            /**
             * One answer entry; check is a mutable flag that starts false and changes only through
             * setCheck, independent of the other two fields.
             */
            public static class AnswersBean {

                private int questionnaireAnswerId;
                private String answer;
                private boolean check;

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }

                public String getAnswer() {
                    return answer;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public int getQuestionnaireAnswerId() {
                    return questionnaireAnswerId;
                }

                public void setQuestionnaireAnswerId(int questionnaireAnswerId) {
                    this.questionnaireAnswerId = questionnaireAnswerId;
                }
            }
        }
    }
}
