/*
 * Loads the initial interaction data for one polygon, with pageSize 3, and passes the whole parsed
 * JSON object to the view. The user code goes through DESUtil.encryptDES before it is put into the
 * query. requestModelInfo shows a loading view first. Both callbacks return early when the view no
 * longer has an activity; otherwise they hide the loading view and either deliver the data or show
 * a reload page.
 */
package com.zalmevex.school.map.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.mvp.presenter.Presenter;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.URLUtil;
import com.zalmevex.school.map.viewInterface.MessageInteractionInterface;

import okhttp3.Call;

public class MessageInteractionPresenter extends Presenter<MessageInteractionInterface> {
    public static final String POINT = "point";
    public static final String DYNAMIC="dynamic";
    public static final String ACTIVITY="activity";
    public static final String USER="user";
    public static final String NEARBY="nearby";

    public MessageInteractionPresenter(MessageInteractionInterface interactionInterface) {
        super(interactionInterface);
    }

    public void requestModelInfo(long polygonid, String usercode) {
        getView().showLoadingView();
        String url = URLUtil.rootURL + "service/mapBasedInfo!init?polygonid=" + polygonid+"&pageSize=3&usercode=" + DESUtil.encryptDES(usercode);
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception exception, int code) {
                // The callback can arrive after the screen has gone. Returning here keeps it from
                // updating views of an activity that no longer exists.
                if(getView().getActivity()==null){
                    return;
                }
                getView().hideLoadingView();
                getView().showReloadPage();
            }

            @Override
            public void onSuccess(Call call, String response) {
                if(getView().getActivity()==null){
                    return;
                }
                JSONObject object = JSON.parseObject(response);
                // Only the exact string "true" counts as success. Any other status shows the
                // reload page.
                if (object.getString("status").equals("true")) {
                    // The data is set before the loading view is hidden, so the content is already
                    // filled in when the loading view goes away.
                    getView().setInterationModel(object);
                    getView().hideLoadingView();
                } else {
                    getView().hideLoadingView();
                    getView().showReloadPage();
                }
            }
        });
    }

    @Override
    public void init(Intent intent) {

    }
}
