/*
 * Read-only holder for one page of the question list, nested as code, data, then each question
 * with its author. hasNextPage is the only paging signal in this shape; there is no total count or
 * page number.
 */
package com.zalmevex.app.nanyang.modules.community.entity;

import java.util.List;

/**
 * 问答列表: code 200 时 data 为一页问题, hasNextPage 表示还有下一页
 */
public class HomeBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean hasNextPage;
        private List<ListBean> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String title;
            private String content;
            /**
             * Shown as sent; nothing here increments it.
             */
            private int viewCount;
            /**
             * Null if the payload omits it, so check before showing images.
             */
            private List<String> imgUrls;
            /**
             * Null when the payload omits it; nickname and avatar need a check first.
             */
            private UsersBean users;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public int getViewCount() {
                return viewCount;
            }

            public List<String> getImgUrls() {
                return imgUrls;
            }

            public UsersBean getUsers() {
                return users;
            }

            public static class UsersBean {
                private String avatar;
                private String nickname;

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
