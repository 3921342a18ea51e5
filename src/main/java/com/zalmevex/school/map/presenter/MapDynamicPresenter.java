/*
 * Loads pages of dynamic entries for one polygon, ten per page, and drives the view's loading,
 * reload and end-of-list states. requestInitDynamicList reloads from page 1 and
 * requestAddDynamicList appends the next page. Both go through requestDynamicList, which raises
 * the loading flag, shows the loading view and issues an asynchronous GET. The callbacks clear the
 * flag, undo the page step on failure, and tell the view when an appended page is the last one.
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
import com.zalmevex.school.map.viewInterface.DynamicInterface;

import okhttp3.Call;

public class MapDynamicPresenter extends Presenter<DynamicInterface> {
    private long polygonid;
    private int page = 1,pageSize=10,hasNext=0;
    private boolean isAdd;
    private boolean loading;//一次只请求一页

    public MapDynamicPresenter(DynamicInterface dynamicInterface) {
        super(dynamicInterface);
    }

    @Override
    public void init(Intent intent) {

    }

    private void requestDynamicList() {
        // Raised before the request, so requestAddDynamicList ignores further calls until a
        // callback clears the flag. requestInitDynamicList does not check it.
        loading = true;
        getView().showLoadingView();
        String url = URLUtil.rootURL + "service/localBook!list?type=dynamic&polygonid=" +polygonid+"&page="+page+"&pageSize="+pageSize;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception exception, int code) {
                loading = false;
                // A failed append steps page back. For example, a failure on page 2 returns it to
                // 1, so the next append asks for page 2 again.
                if (isAdd) {
                    page--;
                }
                getView().stopRefresh();
                getView().showReloadView();
                ToastUtil.showShortError(getView().getContext(),"网络错误");
            }

            @Override
            public void onSuccess(Call call, String response) {
                ServerListBean<DynamicActivitiesListBean> serverListBean = JSON.parseObject(response, new TypeReference<ServerListBean<DynamicActivitiesListBean>>() {
                });
                loading = false;
                getView().hideLoadingView();
                if(serverListBean.getStatus().equals("true")){
                    // hasNext is parsed for getHasNext. requestAddDynamicList in this class does
                    // not read it; the end of the list is signalled through lastPage below.
                    hasNext=Integer.parseInt(serverListBean.getHasNext());
                    if(isAdd) {
                        getView().addDynamicList(serverListBean.getData());
                        // Only an appended page with hasNext "0" calls lastPage. A first page with
                        // no successor does not.
                        if(serverListBean.getHasNext().equals("0")){
                            getView().lastPage();
                        }
                    }else {
                        getView().initDynamicList(serverListBean.getData());
                    }
                }else {
                    if (isAdd) {
                        page--;
                    }
                    getView().stopRefresh();
                    getView().showReloadView();
                    ToastUtil.showShortError(getView().getContext(),"数据错误");
                }
            }


        });
    }
    public void requestAddDynamicList() {
            // An append requested while a page is still loading is dropped without moving the page
            // counter.
            if (loading) {
                return;
            }
            page++;
            isAdd = true;
            requestDynamicList();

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
