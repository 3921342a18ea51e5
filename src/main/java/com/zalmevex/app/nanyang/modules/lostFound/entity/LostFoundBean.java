/*
 * Holds one page of lost-and-found posts plus the total page count; each entry has the same fields
 * as the detail view, plus an integer id.
 */
package com.zalmevex.app.nanyang.modules.lostFound.entity;

import java.util.List;

/**
 * 失物招领列表: code 200 为成功, 500 为无数据
 */
public class LostFoundBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * totalPage is the number of pages available, and list holds the posts of the page that was
     * fetched.
     */
    public static class DataBean {
        private int totalPage;
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Integer id identifying the post within the listing.
             */
            private int id;
            private String title;
            private String content;
            private String createDateString;
            private String phone;
            /**
             * Image addresses in the order the server sends them.
             */
            private List<String> imgUrls;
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

            public String getCreateDateString() {
                return createDateString;
            }

            public String getPhone() {
                return phone;
            }

            public List<String> getImgUrls() {
                return imgUrls;
            }

            public UsersBean getUsers() {
                return users;
            }

            /**
             * Nested inside each entry, so every post carries its own copy of the poster's
             * nickname and avatar address.
             */
            public static class UsersBean {
                private String nickname;
                private String avatar;

                public String getNickname() {
                    return nickname;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
