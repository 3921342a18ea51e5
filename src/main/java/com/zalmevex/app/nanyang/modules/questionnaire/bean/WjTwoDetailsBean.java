/*
 * Holds a second questionnaire response shape: the same code, message and data envelope, but with
 * data flattened into one object carrying the questionnaire's id, title, content, reward figures,
 * time strings and an int status instead of a nested subject tree. All members are plain getters
 * and setters with no validation, so unset ints read as 0 and unset strings as null.
 */
package com.zalmevex.app.nanyang.modules.questionnaire.bean;

public class WjTwoDetailsBean {

    /**
     * code, data and message are independent; setting one never changes another.
     */
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Flat record; rewardCount and rewardIntegral are separate ints with no relation enforced
     * between them, status is an unconstrained int, and the time strings are stored as given.
     */
    public static class DataBean {

        private int rewardCount;
        private String beginTimeString;
        private String title;
        private int questionnaireInvestigationrId;
        private String content;
        private int rewardIntegral;
        private String endTimeString;
        private int status;

        public int getRewardCount() {
            return rewardCount;
        }

        public void setRewardCount(int rewardCount) {
            this.rewardCount = rewardCount;
        }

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
