/*
 * Fetches room information for a polygon id and hands the parsed RoomDetailBean to the view. If
 * the request fails or the status is not "true", it asks the view to show its reload view.
 */
package com.zalmevex.school.map.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.mvp.presenter.Presenter;
import com.zalmevex.school.map.bean.RoomDetailBean;
import com.zalmevex.school.map.utils.URLUtil;
import com.zalmevex.school.map.viewInterface.MapRoomDetailsInterface;

import okhttp3.Call;

public class MapRoomDetailsPresenter extends Presenter<MapRoomDetailsInterface>{


    public MapRoomDetailsPresenter(MapRoomDetailsInterface roomDetailsInterface) {
        super(roomDetailsInterface);
    }

    @Override
    public void init(Intent intent) {

    }

    /**
     * The presenter keeps no state, so each call is an independent request, and the last callback
     * to arrive decides what the view shows.
     */
    public void requestInfo(String polygonid) {
        String url= URLUtil.rootURL+"service/mapBasedInfo!roomInfo?polygonid="+polygonid;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception exception, int code) {
                getView().showReloadView();

            }

            @Override
            public void onSuccess(Call call, String response) {
                RoomDetailBean roomDetailBean= JSON.parseObject(response,RoomDetailBean.class);
                if(roomDetailBean.getStatus().equals("true")){
                    getView().setInfo(roomDetailBean);
                }else {
                    getView().showReloadView();
                }

            }
        });
    }


}
