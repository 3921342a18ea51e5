/*
 * Carries one nearby course entry (teaching week, course name, classroom, weekday period, a
 * longitude/latitude string and an int floor). It can be passed through Intents or Bundles either
 * by Java serialization or as a Parcelable. writeToParcel writes five strings and then the floor
 * int, and the Parcel constructor reads them back in the same order. A field added or moved must
 * therefore change in both places. CREATOR is what Android calls to rebuild single instances and
 * arrays from a Parcel.
 */
package com.zalmevex.school.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NearCourseBean implements Serializable ,Parcelable{
    private String semaster;//教学周
    private String coursename;//教学名
    private String classroom;//教室名称
    private String time;//所在星期课时
    /**
     * Kept as a single string; this class never splits it into separate coordinates.
     */
    private String  lonlat;//经纬度
    private int  floor;//楼层


    public String getSemaster() {
        return semaster;
    }

    public void setSemaster(String semaster) {
        this.semaster = semaster;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLonlat() {
        return lonlat;
    }

    public void setLonlat(String lonlat) {
        this.lonlat = lonlat;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.semaster);
        dest.writeString(this.coursename);
        dest.writeString(this.classroom);
        dest.writeString(this.time);
        dest.writeString(this.lonlat);
        dest.writeInt(this.floor);
    }

    /**
     * Leaves every string null and floor at 0 until the setters fill them.
     */
    public NearCourseBean() {
    }

    /**
     * Reads back in writeToParcel's order: five strings, then the floor int.
     */
    protected NearCourseBean(Parcel in) {
        semaster = in.readString();
       coursename = in.readString();
        classroom= in.readString();
        time= in.readString();
        lonlat= in.readString();
        floor= in.readInt();
    }


    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<NearCourseBean> CREATOR = new Creator<NearCourseBean>() {
        @Override
        public NearCourseBean createFromParcel(Parcel source) {
            return new NearCourseBean(source);
        }

        @Override
        public NearCourseBean[] newArray(int size) {
            return new NearCourseBean[size];
        }
    };
}
