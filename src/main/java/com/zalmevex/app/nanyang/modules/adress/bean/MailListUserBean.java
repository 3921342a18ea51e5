package com.zalmevex.app.nanyang.modules.adress.bean;

import java.io.Serializable;

/**
 * Member entry of a MailListBean department: name, photo path relative to the server base,
 * resign (position) and tel.
 */
public class MailListUserBean implements Serializable {
    private String name;
    private String photo;
    private String resign;
    private String tel;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getResign() {
        return resign;
    }

    public String getTel() {
        return tel;
    }
}
