/*
 * Carries the four counters for the user's question-and-answer summary, wrapped together with a
 * status code.
 */
package com.zalmevex.app.nanyang.modules.community.entity;

/**
 * 我的问答统计: 获赞、提问、回答、收藏数
 */
public class MyFragmentBean {
    /**
     * Response status code; this class does not check it itself.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * All four counts are plain ints, so any count that is never set reads as 0.
     */
    public static class DataBean {
        private int likeCount;
        private int interlocutionCount;
        private int answerCount;
        private int collectionCount;

        public int getLikeCount() {
            return likeCount;
        }

        public int getInterlocutionCount() {
            return interlocutionCount;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public int getCollectionCount() {
            return collectionCount;
        }
    }
}
