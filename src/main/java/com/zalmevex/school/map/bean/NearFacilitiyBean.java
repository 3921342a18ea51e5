/*
 * Carries one nearby facility point (name, icon string, longitude/latitude string and floor),
 * transferable as Serializable or Parcelable. Its parcel layout is three strings followed by the
 * floor int. writeToParcel writes them and the protected constructor used by CREATOR reads them
 * back in the same order.
 */
package com.zalmevex.school.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NearFacilitiyBean implements Serializable ,Parcelable{
    private String pointname;
    private String icon;
    private String lonlat;//经纬度
    private int  floor;//楼层


    public String getPointname() {
        return pointname;
    }

    public void setPointname(String pointname) {
        this.pointname = pointname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
        dest.writeString(this.pointname);
        dest.writeString(this.icon);
        dest.writeString(this.lonlat);
        dest.writeInt(this.floor);

    }

    public NearFacilitiyBean() {
    }

    /**
     * Must read in write order: pointname, icon, lonlat, then floor. Swapping two string reads
     * would mix up fields without any error.
     */
    protected NearFacilitiyBean(Parcel in) {
        pointname = in.readString();
        icon= in.readString();
        lonlat= in.readString();
        floor= in.readInt();
    }

    public static final Creator<NearFacilitiyBean> CREATOR = new Creator<NearFacilitiyBean>() {
        @Override
        public NearFacilitiyBean createFromParcel(Parcel source) {
            return new NearFacilitiyBean(source);
        }

        @Override
        public NearFacilitiyBean[] newArray(int size) {
            return new NearFacilitiyBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns only the point name, so anything that shows the bean through toString, such as an
     * ArrayAdapter, displays just that text.
     */
    @Override
    public String toString() {
        return pointname;
    }
}
