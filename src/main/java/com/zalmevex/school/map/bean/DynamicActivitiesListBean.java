/*
 * One dynamic or activity entry that can be filled from JSON through its no-argument constructor
 * and setters, and is Parcelable so it can be passed between screens in an Intent. writeToParcel
 * and the Parcel constructor mirror each other, and CREATOR is what Android calls to rebuild
 * instances.
 */
package com.zalmevex.school.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 楼宇的一条动态或活动: 发布人、浏览次数、发布时间、内容
 */
public class DynamicActivitiesListBean implements Parcelable {
    private String id;
    private String username;
    private int clicks;//浏览次数
    private String posttime;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public DynamicActivitiesListBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, username, clicks, posttime,
     * content. Adding or reordering a field means changing both together, or values land in the
     * wrong fields.
     */
    protected DynamicActivitiesListBean(Parcel in) {
        id = in.readString();
        username = in.readString();
        clicks = in.readInt();
        posttime = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(username);
        dest.writeInt(clicks);
        dest.writeString(posttime);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<DynamicActivitiesListBean> CREATOR = new Creator<DynamicActivitiesListBean>() {
        @Override
        public DynamicActivitiesListBean createFromParcel(Parcel source) {
            return new DynamicActivitiesListBean(source);
        }

        @Override
        public DynamicActivitiesListBean[] newArray(int size) {
            // Used when an array of these is read back from a parcel; the slots start null and are
            // filled afterwards.
            return new DynamicActivitiesListBean[size];
        }
    };
}
