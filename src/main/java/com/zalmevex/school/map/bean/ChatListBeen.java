/*
 * Parsed reply of a private-message history request: a status, two paging markers, and the
 * messages as ChatItem rows.
 */
package com.zalmevex.school.map.bean;

import java.util.List;

/**
 * 与某人的私信记录, 按时间先后; messageid 为这批记录中最新一条的编号, hasnext 为 "0" 时没有更早的记录
 */
public class ChatListBeen {
    private String status;
    private String messageid;
    private String hasnext;
    private List<ChatItem> data;

    public String getStatus() {
        return status;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getHasnext() {
        return hasnext;
    }

    public List<ChatItem> getData() {
        return data;
    }

    /**
     * One message as received: sender, text and post time, all kept as strings; static, so
     * instances need no enclosing ChatListBeen.
     */
    public static class ChatItem {
        private String sender;
        private String message;
        private String posttime;//yyyy-MM-dd HH:mm

        public String getSender() {
            return sender;
        }

        public String getMessage() {
            return message;
        }

        public String getPosttime() {
            return posttime;
        }
    }
}
