/*
 * Maps one page of zero reports: the total page count and the entries on that page, each with an
 * id, status, images, title, content and creation date text. Per the header, code 200 means
 * entries were found and 500 means none.
 */
package com.zalmevex.app.nanyang.modules.zeroplan.entity;

import java.util.List;

/**
 * 零报告列表: code 200 有数据, 500 无数据
 */
public class ZeroPlanBean {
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
         * Number of pages available, which tells a pager when to stop requesting more.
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
         * 一条零报告: status 1 进行中, 其他为已结束; imgUrls 为服务器相对路径
         */
        public static class ListBean {
            private int id;
            private int status;
            /**
             * Relative paths, so a server base address must be prefixed before they can be loaded.
             */
            private List<String> imgUrls;
            private String title;
            private String content;
            private String createDateString;

            public int getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public List<String> getImgUrls() {
                return imgUrls;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateDateString() {
                return createDateString;
            }
        }
    }
}
