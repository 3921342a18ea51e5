/*
 * Screen contract for the thematic map: markers for a set of points, indoor or outdoor, the
 * current floor index, a progress dialog, and opening a device's details with its columns and
 * images. getApplicationContext gives a presenter a context without the activity type.
 */
package com.zalmevex.mapbox.thematic.viewInterface;

import android.content.Context;

import com.zalmevex.mapbox.thematic.bean.ImagesBean;
import com.zalmevex.mapbox.thematic.bean.ThematicPointBean;
import com.zalmevex.mapbox.thematic.bean.ThematicPointColumnBean;

import java.util.List;

/**
 * 专题图页; setPointMarkers 可在后台线程调用
 */
public interface ThematicPointInterface {
    void setPointMarkers(List<ThematicPointBean> points, boolean isIndoor);

    int getFloorIndex();

    void showProgressDialog();

    void cancelProgressDialog();

    void jumpInfoActivity(String name, List<ThematicPointColumnBean> data, List<ImagesBean> imgs);

    Context getApplicationContext();
}
