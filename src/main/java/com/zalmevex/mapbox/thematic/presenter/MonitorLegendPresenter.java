/*
 * Loads the legend for one thematic map. The constructor copies the service address, thematic id
 * and user id out of the launching intent, and requestInfo posts a signed form to
 * app/category_list and passes a successful list to the view. Nothing is shown on failure.
 */
package com.zalmevex.mapbox.thematic.presenter;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.thematic.bean.MonitorMenuBean;
import com.zalmevex.mapbox.thematic.utils.ContentEncryption;
import com.zalmevex.mapbox.thematic.viewInterface.MonitorLegendInterface;

import okhttp3.FormBody;

/**
 * 图例: 专题图 (mid) 的设备类别, 取自 baseUrl + "app/category_list"
 */
public class MonitorLegendPresenter {

    private final MonitorLegendInterface view;
    private final String baseUrl;
    private final String mid;
    private final String userId;

    public MonitorLegendPresenter(MonitorLegendInterface view, Intent intent) {
        this.view = view;
        this.baseUrl = intent.getStringExtra(ThematicPointPresenter.BASE_URL);
        // mid is read with getStringExtra, so the launcher must put it as a String; an int extra
        // reads back as null here.
        this.mid = intent.getStringExtra("mid");
        this.userId = intent.getStringExtra(ThematicPointPresenter.USER_ID);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void requestInfo() {
        ContentEncryption enc = new ContentEncryption();
        // The token is built from the thematic id and the user id.
        enc.setContent(mid, userId);
        FormBody formBody = new FormBody.Builder()
                .add(ContentEncryption.SECRET, enc.toDesString())
                .add("mid", mid)
                .build();
        MapRequest.getInstance().post(baseUrl + "app/category_list", formBody, new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int code) {
            }

            @Override
            public void onSuccess(String body, boolean isCache) {
                ServerListBean<MonitorMenuBean> list = new Gson().fromJson(body,
                        new TypeToken<ServerListBean<MonitorMenuBean>>() {
                        }.getType());
                // The data list is passed as it is and may be null if the server omits it.
                if (list != null && "true".equals(list.getStatus())) {
                    view.setTypeList(list.getData());
                }
            }
        });
    }
}
