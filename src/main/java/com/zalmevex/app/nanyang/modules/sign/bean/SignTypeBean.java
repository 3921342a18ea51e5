/*
 * Serializable description of a sign-in category: its creator and creation time, its images, scope
 * and interval, an open flag and the two determine thresholds. Each accessor reads or writes one
 * field as is, with no checks and no defaults beyond Java's.
 */
package com.zalmevex.app.nanyang.modules.sign.bean;

import java.io.Serializable;

public class SignTypeBean implements Serializable {

    /**
     * Creation time is a String, while the thresholds and the interval below are longs; the bean
     * does no conversion.
     */
    private String create_time;
    private String creater_id;
    private String creater_name;
    /**
     * early_determine and late_determine are independent longs; nothing checks their sign or their
     * order.
     */
    private long early_determine;
    /**
     * A long id, the same type as SignManagerItemBean's classify_id and SignRecordItemBean's
     * sign_classify_id.
     */
    private long id;
    private long late_determine;
    /**
     * Starts false, so a bean built without this value reads as not open.
     */
    private boolean open;
    /**
     * Two separate image URL Strings, both null until set.
     */
    private String show_image_url;
    private String sign_image_url;
    private long sign_in_interval;
    private String sign_in_scope;
    private String type_name;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreater_id() {
        return creater_id;
    }

    public void setCreater_id(String creater_id) {
        this.creater_id = creater_id;
    }

    public String getCreater_name() {
        return creater_name;
    }

    public void setCreater_name(String creater_name) {
        this.creater_name = creater_name;
    }

    public long getEarly_determine() {
        return early_determine;
    }

    public void setEarly_determine(long early_determine) {
        this.early_determine = early_determine;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLate_determine() {
        return late_determine;
    }

    public void setLate_determine(long late_determine) {
        this.late_determine = late_determine;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getShow_image_url() {
        return show_image_url;
    }

    public void setShow_image_url(String show_image_url) {
        this.show_image_url = show_image_url;
    }

    public String getSign_image_url() {
        return sign_image_url;
    }

    public void setSign_image_url(String sign_image_url) {
        this.sign_image_url = sign_image_url;
    }

    public long getSign_in_interval() {
        return sign_in_interval;
    }

    public void setSign_in_interval(long sign_in_interval) {
        this.sign_in_interval = sign_in_interval;
    }

    public String getSign_in_scope() {
        return sign_in_scope;
    }

    public void setSign_in_scope(String sign_in_scope) {
        this.sign_in_scope = sign_in_scope;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
