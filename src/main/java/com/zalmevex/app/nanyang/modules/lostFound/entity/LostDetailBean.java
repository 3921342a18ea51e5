/*
 * Holds the details of one lost-and-found post as returned by the server: title, text, contact
 * phone, creation time, image addresses and the user who posted it.
 */
package com.zalmevex.app.nanyang.modules.lostFound.entity;

import java.util.List;

/**
 * 失物招领详情: code 200 为成功
 */
public class LostDetailBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String phone;
        /**
         * Creation time as the server's preformatted string rather than a date type.
         */
        private String createDateString;
        /**
         * Image addresses of the post, in the order the server sends them.
         */
        private List<String> imgUrls;
        private UsersBean users;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPhone() {
            return phone;
        }

        public String getCreateDateString() {
            return createDateString;
        }

        public List<String> getImgUrls() {
            return imgUrls;
        }

        public UsersBean getUsers() {
            return users;
        }

        /**
         * The poster's nickname and avatar address.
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
