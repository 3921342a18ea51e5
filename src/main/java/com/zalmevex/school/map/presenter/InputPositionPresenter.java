/*
 * Runs keyword searches for position input against the server's map_search endpoint, scoped by
 * mapId, and reports the results to the view. searchPoint shows a progress dialog and issues an
 * asynchronous GET. On success the parsed list goes to the view. On a network error a retry dialog
 * calls searchPoint again with the same keywords. mapId must be set through setMapId before
 * searching, or the zone parameter is sent empty.
 */
package com.zalmevex.school.map.presenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.github.freewu.commons.dialog.DialogFeature;
import com.github.freewu.commons.dialog.DialogUtils;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.presenter.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.school.map.bean.SearchResultBean;
import com.zalmevex.school.map.utils.URLUtil;
import com.zalmevex.school.map.viewInterface.InputPositionViewInterface;

import okhttp3.Call;

public class InputPositionPresenter extends Presenter<InputPositionViewInterface> {
    private String mapId="";

    public InputPositionPresenter(InputPositionViewInterface view) {
        super(view);
    }

    public void searchPoint(String keywords) {
        CustomProgressDialog.createDialog(getView().getActivity(),"搜索中");
        // Uri.encode escapes the keywords, so spaces and non-ASCII text survive in the query.
        // mapId is appended as it is.
        String url = URLUtil.rootURL + "map_search?keywords=" + Uri.encode(keywords) + "&zoneid="+ mapId;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception exception, int code) {
                CustomProgressDialog.disMissDialog();
                // Any dialog already shown is dismissed first, so the retry prompt does not stack
                // on top of another one.
                DialogUtils.dismissDialog();
                DialogUtils.showDialog(getView().getActivity(), "网络错误，是否重试？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A retry re-enters searchPoint, which opens a new progress dialog
                                // for the new request.
                                searchPoint(keywords);
                            }
                        },
                        DialogFeature.FINISH_ACTIVITY);
            }

            @Override
            public void onSuccess(Call call, String response) {
                Gson gson = new Gson();
                ServerListBean<SearchResultBean> result = gson.fromJson(response, new TypeToken<ServerListBean<SearchResultBean>>() {
                }.getType());
                // The status is a string here, so only the exact text "true" counts as success. An
                // empty data list still reaches setSearchResult after a warning toast, so the view
                // gets an empty list rather than nothing.
                if (result.getStatus().equals("true")) {
                    if (result.getData().size() == 0) {
                        ToastUtil.showShortWarn(getView().getContext(),"没有搜索到内容");
                    }
                    getView().setSearchResult(result.getData());
                    CustomProgressDialog.disMissDialog();

                } else {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortWarn(getView().getContext(),"数据错误");
                    // A status other than "true" closes the host activity after the warning.
                    getView().getActivity().finish();
                }
            }
        });
    }
    @Override
    public void init(Intent intent) {

    }

    public void addHistory(LocationBean searchBean) {

    }

    public void getHistory() {

    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }
}
