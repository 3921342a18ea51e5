/*
 * Loads pages of activity entries for one polygon from the localBook list service and feeds them
 * to the view, either replacing the list or appending to it. requestInitDynamicList resets to page
 * 1. requestAddDynamicList moves to the next page only when the last response reported hasNext as
 * 1. Both share requestDynamicList, which reads page, isAdd and polygonid when it is called.
 * setPolygonid must be called first, or id 0 is sent.
 */
package com.zalmevex.school.map.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.presenter.Presenter;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.school.map.bean.DynamicActivitiesListBean;
import com.zalmevex.school.map.utils.URLUtil;
import com.zalmevex.school.map.viewInterface.ActivitiesInterface;

import okhttp3.Call;

public class MapActivitiesPresenter extends Presenter<ActivitiesInterface> {
    private long polygonid;
    /**
     * page counts from 1. hasNext starts at 0, so asking for more before the first successful load
     * reports that there is no next page.
     */
    private int page = 1,pageSize=5,hasNext=0;
    /**
     * Set by the entry point and read again in the callback to decide whether to append or
     * replace.
     */
    private boolean isAdd;

    public MapActivitiesPresenter(ActivitiesInterface activitiesInterface) {
        super(activitiesInterface);
    }

    @Override
    public void init(Intent intent) {

    }

    private void requestDynamicList() {
        String url = URLUtil.rootURL + "service/localBook!list?type=activity&polygonid=" +polygonid+"&page="+page+"&pageSize="+pageSize;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                ServerListBean<DynamicActivitiesListBean> serverListBean = JSON.parseObject(response, new TypeReference<ServerListBean<DynamicActivitiesListBean>>() {
                });
                if(serverListBean.getStatus().equals("true")){
                    // The server sends hasNext as text. It is stored as an int for the next
                    // requestAddDynamicList check.
                    hasNext=Integer.parseInt(serverListBean.getHasNext());
                    if(isAdd) {
                        getView().addDynamicList(serverListBean.getData());
                    }else {
                        getView().initDynamicList(serverListBean.getData());
                    }
                }else {
                    // The page counter moved forward before the request, so a failed append moves
                    // it back. For example, if page 3 fails, page returns to 2 and the next
                    // attempt asks for 3 again.
                    if (isAdd) {
                        page--;
                    }
                    getView().stopRefresh();
                    ToastUtil.showShortError(getView().getContext(),"数据错误");
                }
            }

            @Override
            public void onError(Call call, Exception exception, int code) {
                if (isAdd) {
                    page--;
                }
                getView().stopRefresh();
            }
        });
    }
    public void requestAddDynamicList() {
        if(hasNext==1) {
            page++;
            isAdd = true;
            requestDynamicList();
        }else {
            ToastUtil.showShort(getView().getContext(),"无下一页");
            getView().stopRefresh();
        }
    }

    public void requestInitDynamicList() {
        page = 1;
        isAdd = false;
        requestDynamicList();
    }

    public long getPolygonid() {
        return polygonid;
    }

    public void setPolygonid(long polygonid) {
        this.polygonid = polygonid;
    }

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }
}
