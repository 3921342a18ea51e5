/*
 * A nearby user that can travel both as Serializable and as Parcelable. On the parcel path,
 * writeToParcel and the Parcel constructor copy the three fields by hand, and CREATOR rebuilds
 * instances from a parcel.
 */
package com.zalmevex.school.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 附近的人: 用户编号、姓名、性别 (1 男, 2 女, 3 未知)
 */
public class NearPeopleBean implements Serializable, Parcelable {
    private String userid;
    private String username;
    private int gender;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public NearPeopleBean() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: userid, username, then gender. Changing
     * the order on one side only mixes up the fields.
     */
    protected NearPeopleBean(Parcel in) {
        userid = in.readString();
        username = in.readString();
        gender = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeInt(gender);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to unparcel the type and to build typed
     * arrays of it.
     */
    public static final Creator<NearPeopleBean> CREATOR = new Creator<NearPeopleBean>() {
        @Override
        public NearPeopleBean createFromParcel(Parcel source) {
            return new NearPeopleBean(source);
        }

        @Override
        public NearPeopleBean[] newArray(int size) {
            return new NearPeopleBean[size];
        }
    };
}
