/*
 * Shows nearby sign-in points on a map and signs the current user in at a selected point.
 * requestMarkerInfo fetches every point around the map centre, keeps them, and hands them to the
 * view as markers. The view then stores the tapped point with setSelectPoint. sign checks that a
 * point is selected, that location permission is granted and that a last location exists. It then
 * posts the user's name, code, role and current position with the point's details. gson and the
 * point list are created in init, which must run first.
 */
package com.zalmevex.app.nanyang.modules.sign.presenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;

import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.mvp.bean.ServerBaseBean;
import com.github.freewu.mvp.bean.ServerListBean;
import com.github.freewu.mvp.presenter.Presenter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.sign.bean.SignPointBean;
import com.zalmevex.app.nanyang.modules.sign.viewInterface.VisualizationSignInterface;
import com.zalmevex.school.map.utils.UserUtils;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VisualizationSignPresenter extends Presenter<VisualizationSignInterface> {

    private Gson gson;
    /**
     * Replaced as a whole by each successful requestMarkerInfo. Until then it is the empty list
     * created in init.
     */
    private List<SignPointBean> signPointBeanList;

    public VisualizationSignPresenter(VisualizationSignInterface view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        gson = new Gson();
        // Created empty so getSignPointBeanList returns a list and not null before the first load.
        signPointBeanList = new ArrayList<>(1);
    }

    @Override
    public void onDestroy() {
        // Only hands off to the base class. No extra cleanup is done here.
        super.onDestroy();
    }

    public void requestMarkerInfo() {
        getView().getStatusController().showLoadingView();
        LatLng latLng = getView().getCenter();
        // The query is built around the map centre. pageSize is Integer.MAX_VALUE, so all matching
        // points are expected on page 1.
        String url = getView().getContext().getString(R.string.zy_signUrl) + "sign/getSignList?code=" + getView().getUserCode() + "&longitude=" + latLng.getLongitude() + "&latitude=" + latLng.getLatitude() + "&page=1&pageSize=2147483647";
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int errorCode) {
                getView().getStatusController().showReloadView();
            }

            @Override
            public void onSuccess(Call call, String json) {
                ServerListBean<SignPointBean> serverListBean = gson.fromJson(json, new TypeToken<ServerListBean<SignPointBean>>() {
                }.getType());
                if (serverListBean.isStatus()) {
                    // The list from the response is kept as it is, so getSignPointBeanList returns
                    // the same points that were drawn as markers.
                    signPointBeanList = serverListBean.getData();
                    getView().setMarkers(serverListBean.getData());
                    getView().getStatusController().showNormalView();
                } else {
                    getView().getStatusController().showErrorView();
                }
            }
        });
    }

    public void sign() {
        // The checks run in this order: selection, permission, location. The first one that fails
        // reports its message and stops before any request is built.
        if (selectPoint == null) {
            getView().signError("请选择位置点");
            return;
        }

        // 获取权限信息
        if (ActivityCompat.checkSelfPermission(getView().getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getView().getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //  检查是否已经授予权限
            //如果没有获得权限，不请求权限...
            getView().signError("请开启定位权限");
            return;
        }

        // The view's last known fix is used as is. A null fix is reported as location still
        // starting up, not as an error.
        Location location = getView().getLastLocation();

        if (location == null) {
            getView().signError("正在初始化定位");
            return;
        }

        String url = getView().getContext().getString(R.string.zy_signUrl) + "signIn/addSignInfo";
        String name = "";
        int isTeacher;
        // A user type of "1" signs in as a student, taking the first student record's name with
        // is_teacher 2. Any other type uses the first teacher record with is_teacher 1.
        if (UserUtils.getUserType(getView().getContext()).equals("1")) {
            name = UserUtils.getUserBean(getView().getContext()).getStudentdata().get(0).getStudentname();
            isTeacher = 2;
        } else {
            name = UserUtils.getUserBean(getView().getContext()).getTeacherdata().get(0).getTeachername();
            isTeacher = 1;
        }

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("name", name);
        jsonObject.addProperty("code", getView().getUserCode());
        jsonObject.addProperty("sign_place_name", selectPoint.getSign_place_name()); //1签到地点名称
        // The user's own position is sent here, as JSON numbers, not the point's position. The
        // point is identified by sponsor_id.
        jsonObject.addProperty("sign_longitude", location.getLongitude()); //3签到地点经度
        jsonObject.addProperty("sign_latitude", location.getLatitude()); //4签到地点纬度
        jsonObject.addProperty("sponsor_id", selectPoint.getId()); //5发起id
        jsonObject.addProperty("is_teacher", isTeacher); //6是否是教师签到 1教师2学生
        jsonObject.addProperty("sign_name", selectPoint.getSign_in_name()); //签到名称
        jsonObject.addProperty("sign_classify_id", selectPoint.getClassify_id()); //签到类型Id

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // Captured before the asynchronous post, so the success callback does not read the
        // selectPoint field again.
        final SignPointBean signedPoint = selectPoint;

        HttpUtils.getInstance().post(url, body, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int errorCode) {
                getView().signError("签到失败,网络错误");
            }

            @Override
            public void onSuccess(Call call, String json) {
                ServerBaseBean serverBean = gson.fromJson(json, ServerBaseBean.class);
                if (serverBean.isStatus()) {
                    // The point captured when the request was sent is reported, even if the
                    // selection changed in the meantime.
                    getView().signSuccess(signedPoint);
                } else {
                    getView().signError(serverBean.getMessage());
                }
            }
        });

    }

    /*---------------------------------------选中的标注点信息*/
    private SignPointBean selectPoint;

    public SignPointBean getSelectPoint() {
        return selectPoint;
    }

    /**
     * Only stored here. sign reads it when called, and nothing else checks it.
     */
    public void setSelectPoint(SignPointBean selectPoint) {
        this.selectPoint = selectPoint;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by this presenter.
     */
    public List<SignPointBean> getSignPointBeanList() {
        return signPointBeanList;
    }
}
