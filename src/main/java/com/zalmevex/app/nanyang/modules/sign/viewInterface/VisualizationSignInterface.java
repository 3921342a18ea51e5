/*
 * Contract for the map sign-in screen: it receives the sign points as markers, shows one point's
 * details, and gets success or an error for a sign attempt, while supplying the encrypted user
 * code, the camera center and the last device location.
 */
package com.zalmevex.app.nanyang.modules.sign.viewInterface;

import android.location.Location;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zalmevex.app.nanyang.modules.sign.bean.SignPointBean;

import java.util.List;

/**
 * 可视化签到界面
 */
public interface VisualizationSignInterface extends MvpInterface.ViewInterface {

    void setMarkers(List<SignPointBean> signPointBeanList);

    void showMarkerInfo(SignPointBean bean);

    void signSuccess(SignPointBean signPointBean);

    void signError(String msg);

    /** 加密后的用户code */
    String getUserCode();

    /** 地图相机中心 */
    LatLng getCenter();

    /** 设备最后一次定位 */
    Location getLastLocation();
}
