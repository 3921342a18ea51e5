/*
 * Loads nearby courses for one polygon id, one page at a time, and passes them to the view.
 * requestInitData resets to page one and replaces the list. requestAddData asks for the next page
 * and appends it, but only when the last response reported hasNext as 1. The HTTP callback shares
 * page, hasNext and isAdd with these calls, and a failed append undoes the page step.
 */
package com.zalmevex.school.map.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.presenter.Presenter;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.school.map.bean.NearCourseBean;
import com.zalmevex.school.map.utils.URLUtil;
import com.zalmevex.school.map.viewInterface.NearCourseListInterface;

import okhttp3.Call;

public class NearCoursePresenter extends Presenter<NearCourseListInterface> {

    private int page = 1;
    private int pageSize = 5;
    /**
     * Set by each successful response. Any value other than 1 makes requestAddData call noData
     * instead of requesting.
     */
    private int hasNext = 0;

    private long polygonid = 0;
    /**
     * Tells the callback whether to append or replace the list, and whether a failure must undo
     * the page increment.
     */
    private boolean isAdd = false;

    public NearCoursePresenter(NearCourseListInterface nearCourseListInterface) {
        super(nearCourseListInterface);
    }

    public void requestAddData() {
        if (hasNext == 1) {
            // Example: page 1 reported hasNext 1, so page becomes 2. If that request fails, the
            // callback sets it back to 1 and the same page is asked for next time.
            page++;
            isAdd = true;
            requestData();
        } else {
            getView().noData();
        }
    }

    public void requestInitData() {
        page = 1;
        hasNext = 0;
        isAdd = false;
        requestData();
    }

    private void requestData() {
        // The polygon id defaults to 0 unless setPolygonid ran first. With polygonid 7 on page 2,
        // the query ends polygonid=7&page=2&pageSize=5.
        String url = URLUtil.rootURL + "service/nearyby!courses?polygonid=" + polygonid + "&page=" + page + "&pageSize=" + pageSize;

        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isAdd) {
                    page--;
                }
                CustomProgressDialog.disMissDialog();
                getView().stopRefresh();
                ToastUtil.showShort(getView().getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String response) {
                ServerListBean<NearCourseBean> bean = JSON.parseObject(response, new TypeReference<ServerListBean<NearCourseBean>>() {
                });
                if (bean.getStatus().equals("true")) {
                    // The server sends hasNext as a string, and a non-numeric value makes parseInt
                    // throw NumberFormatException.
                    hasNext = Integer.parseInt(bean.getHasNext());
                    if (isAdd)
                        getView().addCourseList(bean.getData());
                    else
                        getView().initCourseList(bean.getData());
                } else {
                    if (isAdd) {
                        page--;
                    }
                    CustomProgressDialog.disMissDialog();
                    getView().stopRefresh();
                    ToastUtil.showShort(getView().getContext(), "数据错误");
                }
            }
        });


    }


    @Override
    public void init(Intent intent) {

    }

    public long getPolygonid() {
        return polygonid;
    }

    public void setPolygonid(long polygonid) {
        this.polygonid = polygonid;
    }

}
