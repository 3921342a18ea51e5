/*
 * Inbox entry filled by fastjson through its setters: an id, a read flag, a post time and nested
 * content whose type tells a questionnaire, a zero report or a plain notice apart.
 */
package com.zalmevex.app.nanyang.modules.campusnotify.bean;

/**
 * 收件箱中的一条通知 (fastjson 解析): readflag 0 未读; posttime 毫秒
 */
public class CampusNotifyBean {
    private String messageid;
    private int readflag;
    /**
     * Kept as long because millisecond times exceed the int range.
     */
    private long posttime;
    /**
     * Null when the payload omits it, so getMessageText().getType() needs a null check first.
     */
    private MessageTextBean messageText;

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public int getReadflag() {
        return readflag;
    }

    public void setReadflag(int readflag) {
        this.readflag = readflag;
    }

    public long getPosttime() {
        return posttime;
    }

    public void setPosttime(long posttime) {
        this.posttime = posttime;
    }

    public MessageTextBean getMessageText() {
        return messageText;
    }

    public void setMessageText(MessageTextBean messageText) {
        this.messageText = messageText;
    }

    /**
     * 通知内容: type 3、5 问卷调查, 4 零报告, 其他为通知
     */
    public static class MessageTextBean {
        private int type;
        private String title;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
