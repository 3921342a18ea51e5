/*
 * Loads the sign-in categories shown as tabs, then pages through the user's sign-in records for
 * one category. requestTypeInfo drives the status controller and keeps only the open categories in
 * signTypeBeanList. getSignTypeBean indexes into that list. requestRecordInfo shows a progress
 * dialog, asks for 5 records a page, and dismisses the dialog on every outcome before it hands the
 * view the records and the page count. Failures there are shown as toasts, not through the status
 * controller.
 */
package com.zalmevex.app.nanyang.modules.sign.presenter;

import android.content.Intent;

import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.bean.ServerListBean;
import com.github.freewu.mvp.presenter.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.sign.bean.SignRecordItemBean;
import com.zalmevex.app.nanyang.modules.sign.bean.SignTypeBean;
import com.zalmevex.app.nanyang.modules.sign.viewInterface.SignRecordInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SignRecordPresenter extends Presenter<SignRecordInterface> {
    /**
     * Filled by requestTypeInfo with open categories only. It is cleared first on each successful
     * load, so reloading does not create duplicates.
     */
    private List<SignTypeBean> signTypeBeanList = new ArrayList<>();

    public SignRecordPresenter(SignRecordInterface view) {
        super(view);
    }

    private Gson gson = new Gson();

    @Override
    public void init(Intent intent) {
    }

    /**
     * 加载tab
     */
    public void requestTypeInfo() {
        // A failed request leaves the reload view, and a false status leaves the error view.
        getView().getStatusController().showLoadingView();
        String url = getView().getContext().getString(R.string.zy_signUrl) + "signIn/classify/getClassifyListNotRole?code=" + getView().getUserCode();
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int errorCode) {
                getView().getStatusController().showReloadView();
            }

            @Override
            public void onSuccess(Call call, String json) {
                ServerListBean<SignTypeBean> serverListBean = gson.fromJson(json, new TypeToken<ServerListBean<SignTypeBean>>() {
                }.getType());
                if (serverListBean.isStatus()) {
                    signTypeBeanList.clear();
                    // only open types get a tab, so only they are kept
                    for (SignTypeBean bean : serverListBean.getData()) {
                        if (bean.isOpen()) signTypeBeanList.add(bean);
                    }
                    getView().setTabs(serverListBean.getData());
                    getView().getStatusController().showNormalView();
                } else {
                    getView().getStatusController().showErrorView();
                }
            }
        });
    }

    /**
     * position indexes the filtered list of open categories. If no successful requestTypeInfo has
     * run yet, or the position is past the number of open categories, List.get throws
     * IndexOutOfBoundsException.
     */
    public SignTypeBean getSignTypeBean(int position) {
        return signTypeBeanList.get(position);
    }

    /**
     * 加载签到信息
     */
    public void requestRecordInfo(String signType, int page, boolean ifRefresh) {
        // The dialog is dismissed in each callback branch, so every path that shows it also closes
        // it.
        CustomProgressDialog.createDialog(getView().getActivity(),"请求中");
        // The page size is fixed at 5. signType is put into the query as it is, without URL
        // encoding.
        String url = getView().getContext().getString(R.string.zy_signUrl) + "signIn/getInfo?code=" + getView().getUserCode() + "&classify=" + signType + "&page=" + page + "&pageSize=" + 5;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int errorCode) {
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShort(getView().getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String json) {
                ServerListBean<SignRecordItemBean> serverListBean = gson.fromJson(json, new TypeToken<ServerListBean<SignRecordItemBean>>() {
                }.getType());
                if (serverListBean.isStatus()) {
                    CustomProgressDialog.disMissDialog();
                    // Gson reads untyped JSON numbers as Double, so totalPage is read as a double
                    // and then truncated, for example 4.0 becomes 4.
                    double totalPage = (double) serverListBean.getProperties().get("totalPage");
                    // ifRefresh is passed through unchanged, so the view decides whether to
                    // replace the rows it already has or add to them.
                    getView().setRecordListView(serverListBean.getData(), ifRefresh,(int)totalPage);
                } else {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShort(getView().getContext(), "数据错误");
                }
            }
        });
    }
}
