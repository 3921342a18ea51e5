/*
 * Serializable holder for one sign-in entry as a manager lists it: its names, category, place and
 * coordinates, repetition settings, sponsor, time window and several flags. It has no logic. Each
 * accessor reads or writes one field unchanged, and nothing checks ranges or consistency, so
 * values are exactly what the caller set.
 */
package com.zalmevex.app.nanyang.modules.sign.bean;

import java.io.Serializable;

/**
 * Uses default Java serialization, which writes each field by name and type, so renaming or
 * retyping a field stops older serialized copies from reading back into it.
 */
public class SignManagerItemBean implements Serializable {

    /**
     * A long here, while SignPointBean keeps classify_id as a String, so copying between the two
     * beans needs a conversion.
     */
    private long classify_id;
    /**
     * Kept as a long, whereas starttime and endtime are Strings; the bean neither relates nor
     * converts them.
     */
    private long createtime;
    private String custom_repetition;
    private String endtime;
    private long id;
    /**
     * Both coordinates stay 0.0 until set, so these fields alone cannot tell an unset position
     * from a real point at 0,0.
     */
    private double latitude;
    private double longitude;
    private int message_status;
    /**
     * Each boolean starts false until set; open and remove use is-style getters, and so does
     * sign_out with isSign_out.
     */
    private boolean open;
    private boolean remove;
    private String sign_in_classify;
    private String sign_in_name;
    /**
     * An int kept separately from the custom_repetition String; nothing in the bean makes the two
     * agree.
     */
    private int sign_in_repetition;
    private boolean sign_out;
    private String sign_place_name;
    private String sponsor_code;
    private String sponsor_name;
    private String starttime;


    public long getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(long classify_id) {
        this.classify_id = classify_id;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getCustom_repetition() {
        return custom_repetition;
    }

    public void setCustom_repetition(String custom_repetition) {
        this.custom_repetition = custom_repetition;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getMessage_status() {
        return message_status;
    }

    public void setMessage_status(int message_status) {
        this.message_status = message_status;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public String getSign_in_classify() {
        return sign_in_classify;
    }

    public void setSign_in_classify(String sign_in_classify) {
        this.sign_in_classify = sign_in_classify;
    }

    public String getSign_in_name() {
        return sign_in_name;
    }

    public void setSign_in_name(String sign_in_name) {
        this.sign_in_name = sign_in_name;
    }

    public int getSign_in_repetition() {
        return sign_in_repetition;
    }

    public void setSign_in_repetition(int sign_in_repetition) {
        this.sign_in_repetition = sign_in_repetition;
    }

    public boolean isSign_out() {
        return sign_out;
    }

    public void setSign_out(boolean sign_out) {
        this.sign_out = sign_out;
    }

    public String getSign_place_name() {
        return sign_place_name;
    }

    public void setSign_place_name(String sign_place_name) {
        this.sign_place_name = sign_place_name;
    }

    public String getSponsor_code() {
        return sponsor_code;
    }

    public void setSponsor_code(String sponsor_code) {
        this.sponsor_code = sponsor_code;
    }

    public String getSponsor_name() {
        return sponsor_name;
    }

    public void setSponsor_name(String sponsor_name) {
        this.sponsor_name = sponsor_name;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
}
