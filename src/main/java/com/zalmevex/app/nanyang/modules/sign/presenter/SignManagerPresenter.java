/*
 * Drives the list of sign-in events the current user has started, and lets the user close, reopen
 * or delete them. requestList loads the events for the category held in type, and setType changes
 * that category. The load is shown through the view's status controller: loading, then normal,
 * error or reload. closeSign and deleteSign post form bodies and report through paired success and
 * error callbacks on the view, passing on the server's message when it refuses. gson is created
 * only in init, so init must run before any response is parsed.
 */
package com.zalmevex.app.nanyang.modules.sign.presenter;

import android.content.Intent;

import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.mvp.bean.ServerBaseBean;
import com.github.freewu.mvp.bean.ServerListBean;
import com.github.freewu.mvp.presenter.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.sign.bean.SignManagerItemBean;
import com.zalmevex.app.nanyang.modules.sign.viewInterface.SignManagerInterface;

import okhttp3.Call;
import okhttp3.FormBody;

public class SignManagerPresenter extends Presenter<SignManagerInterface> {
    private Gson gson;
    /**
     * Sent as classifyId. It starts at 0 and changes only through setType, so setType must be
     * called before requestList for a different category to be loaded.
     */
    private int type = 0;

    public SignManagerPresenter(SignManagerInterface view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        gson = new Gson();
    }

    /**
     * The loading view is shown before the request. Each outcome then replaces it: reload on a
     * network failure, error when status is false, normal after the list is set.
     */
    public void requestList() {
        getView().getStatusController().showLoadingView();
        String url = getView().getContext().getString(R.string.zy_signUrl) + "signIn/sponsor/getList?code=" + getView().getUserCode() + "&classifyId=" + type;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int errorCode) {
                getView().getStatusController().showReloadView();
            }

            @Override
            public void onSuccess(Call call, String json) {
                // The gson field is null until init has run. A response arriving before that would
                // fail here.
                ServerListBean<SignManagerItemBean> serverListBean = gson.fromJson(json, new TypeToken<ServerListBean<SignManagerItemBean>>() {
                }.getType());
                if (serverListBean.isStatus()) {
                    getView().setListView(serverListBean.getData());
                    getView().getStatusController().showNormalView();
                } else {
                    getView().getStatusController().showErrorView();
                }
            }
        });

    }

    /**
     * 关闭
     */
    public void closeSign(String id, boolean isOpen) {
        String url = getView().getContext().getString(R.string.zy_signUrl) + "signIn/sponsor/close";
        // isOpen is sent as "true" or "false", so this single call closes or reopens an event. The
        // same flag goes back to closeSuccess, so the view knows which state now applies.
        FormBody body = new FormBody.Builder()
                .add("code", getView().getUserCode())
                .add("isOpen", String.valueOf(isOpen))
                .add("id", id)
                .build();
        HttpUtils.getInstance().post(url, body, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int errorCode) {
                getView().closeError("网络错误");
            }

            @Override
            public void onSuccess(Call call, String json) {
                ServerBaseBean serverBean = gson.fromJson(json, ServerBaseBean.class);
                if (serverBean.isStatus()) {
                    getView().closeSuccess(isOpen);
                    return;
                }
                // Reached only when status is false, and the message comes from the server
                // response.
                getView().closeError(serverBean.getMessage());
            }
        });
    }

    /**
     * 删除
     */
    public void deleteSign(String id) {
        String url = getView().getContext().getString(R.string.zy_signUrl) + "signIn/sponsor/remove";
        // The event is removed by its id, and the user code is sent along with it.
        FormBody body = new FormBody.Builder()
                .add("code", getView().getUserCode())
                .add("id", id)
                .build();
        HttpUtils.getInstance().post(url, body, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int errorCode) {
                // A network failure on delete is reported through deleteError, as is a refusal
                // from the server.
                getView().deleteError("网络错误");
            }

            @Override
            public void onSuccess(Call call, String json) {
                ServerBaseBean serverBean = gson.fromJson(json, ServerBaseBean.class);
                if (serverBean.isStatus()) {
                    getView().deleteSuccess();
                    return;
                }
                getView().deleteError(serverBean.getMessage());
            }
        });
    }

    /**
     * Affects only later requestList calls. A list already loaded is not refreshed.
     */
    public void setType(int type) {
        this.type = type;
    }

}
