/*
 * Carries one sign-in point: place, coordinates, time window, scope, sponsor, distance and whether
 * it is already signed. It can pass between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor walk the same sixteen fields in one fixed order, and CREATOR calls that
 * constructor. The write sequence and the read sequence must therefore always change together.
 */
package com.zalmevex.app.nanyang.modules.sign.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Instances can be passed either by Java serialization or by Parcel. The two paths carry the same
 * field set.
 */
public class SignPointBean implements Serializable, Parcelable {

    /**
     * Stored and parcelled like any other field; the bean never computes it from the coordinates.
     */
    private double distance;
    private String endtime;
    /**
     * An int rather than a boolean, and it is parcelled with writeInt.
     */
    private int has_tip;
    private long id;
    private double latitude;
    private double longitude;
    private String sign_in_classify;
    private String sign_in_name;
    private String sign_in_scope;
    private boolean sign_out;
    private String sponsor_code;
    private String sponsor_name;
    private String starttime;
    /**
     * A String here, unlike the long classify_id of SignManagerItemBean.
     */
    private String classify_id;
    private String sign_place_name;
    /**
     * Parcelled as the last byte, so a point handed to another component keeps its signed state.
     */
    private boolean signed;

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public String getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(String classify_id) {
        this.classify_id = classify_id;
    }

    public String getSign_place_name() {
        return sign_place_name;
    }

    public void setSign_place_name(String sign_place_name) {
        this.sign_place_name = sign_place_name;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getHas_tip() {
        return has_tip;
    }

    public void setHas_tip(int has_tip) {
        this.has_tip = has_tip;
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

    public String getSign_in_scope() {
        return sign_in_scope;
    }

    public void setSign_in_scope(String sign_in_scope) {
        this.sign_in_scope = sign_in_scope;
    }

    public boolean isSign_out() {
        return sign_out;
    }

    public void setSign_out(boolean sign_out) {
        this.sign_out = sign_out;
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

    /**
     * Returns 0 because no field is a file descriptor, so the parcel needs no special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel holds a bare sequence with no field names, so each write must sit at the same
     * position as its read in SignPointBean(Parcel). sign_place_name goes out before classify_id,
     * the reverse of their declaration order, and the reader follows that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.distance);
        dest.writeString(this.endtime);
        dest.writeInt(this.has_tip);
        dest.writeLong(this.id);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.sign_in_classify);
        dest.writeString(this.sign_in_name);
        dest.writeString(this.sign_in_scope);
        // Each boolean goes out as one byte, 1 for true and 0 for false, and is read back with !=
        // 0.
        dest.writeByte(this.sign_out ? (byte) 1 : (byte) 0);
        dest.writeString(this.sponsor_code);
        dest.writeString(this.sponsor_name);
        dest.writeString(this.starttime);
        dest.writeString(this.sign_place_name);
        dest.writeString(this.classify_id);
        dest.writeByte(this.signed ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its Java default: 0, 0.0, false or null.
     */
    public SignPointBean() {
    }

    /**
     * Reads values back in writeToParcel's order; one read of the wrong type, such as a readString
     * where a double was written, shifts every later field.
     */
    protected SignPointBean(Parcel in) {
        this.distance = in.readDouble();
        this.endtime = in.readString();
        this.has_tip = in.readInt();
        this.id = in.readLong();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.sign_in_classify = in.readString();
        this.sign_in_name = in.readString();
        this.sign_in_scope = in.readString();
        this.sign_out = in.readByte() != 0;
        this.sponsor_code = in.readString();
        this.sponsor_name = in.readString();
        this.starttime = in.readString();
        this.sign_place_name = in.readString();
        this.classify_id = in.readString();
        this.signed = in.readByte() != 0;
    }

    /**
     * Android needs this for Parcelable types. createFromParcel delegates to the Parcel
     * constructor, and newArray returns a typed array of the given size with null entries.
     */
    public static final Parcelable.Creator<SignPointBean> CREATOR = new Parcelable.Creator<SignPointBean>() {
        @Override
        public SignPointBean createFromParcel(Parcel source) {
            return new SignPointBean(source);
        }

        @Override
        public SignPointBean[] newArray(int size) {
            return new SignPointBean[size];
        }
    };
}
