/*
 * Serializable record of one person's sign-in result: who signed, which sign-in it belongs to,
 * where it was made, its time window and whether it was late or left early. Each accessor reads or
 * writes one field unchanged, and the bean derives nothing from its other fields.
 */
package com.zalmevex.app.nanyang.modules.sign.bean;

import java.io.Serializable;

/**
 * Default Java serialization writes every field by name and type, so renaming or retyping one
 * stops copies serialized earlier from reading back into it.
 */
public class SignRecordItemBean implements Serializable {

    private String academic_code;
    private String code;
    private long id;
    /**
     * Each status flag is paired with a long amount: late with late_time, and leave_early with
     * leave_early_time. They are set independently, so the amount is not cleared when its flag is
     * false.
     */
    private boolean late;
    private long late_time;
    private boolean leave_early;
    private long leave_early_time;
    private String name;
    private String org_code;
    private String sign_classify;
    /**
     * The category appears twice, as the sign_classify String and as this long id, and nothing
     * ties the two together.
     */
    private long sign_classify_id;
    /**
     * Start and end are longs here, while SignPointBean and SignManagerItemBean keep them as
     * Strings, so moving values between these beans needs a conversion.
     */
    private long sign_endtime;
    /**
     * Both signing coordinates stay 0.0 until set.
     */
    private double sign_latitude;
    private double sign_longitude;
    private String sign_name;
    private String sign_place_name;
    private long sign_starttime;
    /**
     * A long here, whereas the other sign-in beans hold sponsor_code and sponsor_name as Strings.
     */
    private long sponsor_id;

    public String getAcademic_code() {
        return academic_code;
    }

    public void setAcademic_code(String academic_code) {
        this.academic_code = academic_code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isLate() {
        return late;
    }

    public void setLate(boolean late) {
        this.late = late;
    }

    public long getLate_time() {
        return late_time;
    }

    public void setLate_time(long late_time) {
        this.late_time = late_time;
    }

    public boolean isLeave_early() {
        return leave_early;
    }

    public void setLeave_early(boolean leave_early) {
        this.leave_early = leave_early;
    }

    public long getLeave_early_time() {
        return leave_early_time;
    }

    public void setLeave_early_time(long leave_early_time) {
        this.leave_early_time = leave_early_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrg_code() {
        return org_code;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public String getSign_classify() {
        return sign_classify;
    }

    public void setSign_classify(String sign_classify) {
        this.sign_classify = sign_classify;
    }

    public long getSign_classify_id() {
        return sign_classify_id;
    }

    public void setSign_classify_id(long sign_classify_id) {
        this.sign_classify_id = sign_classify_id;
    }

    public long getSign_endtime() {
        return sign_endtime;
    }

    public void setSign_endtime(long sign_endtime) {
        this.sign_endtime = sign_endtime;
    }

    public double getSign_latitude() {
        return sign_latitude;
    }

    public void setSign_latitude(double sign_latitude) {
        this.sign_latitude = sign_latitude;
    }

    public double getSign_longitude() {
        return sign_longitude;
    }

    public void setSign_longitude(double sign_longitude) {
        this.sign_longitude = sign_longitude;
    }

    public String getSign_name() {
        return sign_name;
    }

    public void setSign_name(String sign_name) {
        this.sign_name = sign_name;
    }

    public String getSign_place_name() {
        return sign_place_name;
    }

    public void setSign_place_name(String sign_place_name) {
        this.sign_place_name = sign_place_name;
    }

    public long getSign_starttime() {
        return sign_starttime;
    }

    public void setSign_starttime(long sign_starttime) {
        this.sign_starttime = sign_starttime;
    }

    public long getSponsor_id() {
        return sponsor_id;
    }

    public void setSponsor_id(long sponsor_id) {
        this.sponsor_id = sponsor_id;
    }
}
