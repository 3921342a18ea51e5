/*
 * Maps the detail of one zero report: author, creation date text, title, content, image addresses
 * and a status number, valid when code is 200.
 */
package com.zalmevex.app.nanyang.modules.zeroplan.entity;

import java.util.List;

/**
 * 零报告详情: code 200 为成功
 */
public class ZeroDetailBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String author;
        private String createDateString;
        private String title;
        private String content;
        private List<String> imgUrls;
        /**
         * An integer code rather than a flag. The list entries in ZeroPlanBean describe 1 as in
         * progress and other values as finished.
         */
        private int status;

        public String getAuthor() {
            return author;
        }

        public String getCreateDateString() {
            return createDateString;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImgUrls() {
            return imgUrls;
        }

        public int getStatus() {
            return status;
        }
    }
}
