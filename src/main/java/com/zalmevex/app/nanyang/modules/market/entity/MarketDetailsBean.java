/*
 * Holds the detail view of one second-hand item under a status code: the item itself, whether the
 * current user has liked it, and one page of its comments with the total page count.
 */
package com.zalmevex.app.nanyang.modules.market.entity;

import java.util.List;

/**
 * 二手商品详情: code 200 为成功, 500 为无此商品; isLike 为当前用户是否赞过; 评论分页
 */
public class MarketDetailsBean {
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
         * Read through isIsLike; there is no setter, so the flag stays as parsed.
         */
        private boolean isLike;
        private SecondhandCommodityBean secondhandCommodity;
        private SecondhandCommentsBean secondhandComments;

        public boolean isIsLike() {
            return isLike;
        }

        public SecondhandCommodityBean getSecondhandCommodity() {
            return secondhandCommodity;
        }

        public SecondhandCommentsBean getSecondhandComments() {
            return secondhandComments;
        }

        /**
         * Used by both the item and every comment, each with a nickname and an avatar address.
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

        public static class SecondhandCommodityBean {
            private String title;
            private String content;
            /**
             * Price kept as a string, so any arithmetic on it needs parsing first.
             */
            private String money;
            private String createDateString;
            /**
             * Number of likes as parsed; unlike the list entry in MarketListBean, this one has no
             * setter.
             */
            private int likeCount;
            /**
             * The contact number is named phone here, while MarketListBean entries call it mobile.
             */
            private String phone;
            /**
             * Image addresses of the item, in the order they are received.
             */
            private List<String> imgUrls;
            private UsersBean users;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getMoney() {
                return money;
            }

            public String getCreateDateString() {
                return createDateString;
            }

            public int getLikeCount() {
                return likeCount;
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
        }

        /**
         * One page of comments; totalPage shows how many pages of comments exist in all.
         */
        public static class SecondhandCommentsBean {
            private int totalPage;
            private List<ListBean> list;

            public int getTotalPage() {
                return totalPage;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * A single comment with its text, its formatted time and its author.
             */
            public static class ListBean {
                private String content;
                private String createDateString;
                private UsersBean users;

                public String getContent() {
                    return content;
                }

                public String getCreateDateString() {
                    return createDateString;
                }

                public UsersBean getUsers() {
                    return users;
                }
            }
        }
    }
}
