/*
 * Turns a server response into the data a department picker view shows, and runs paged keyword
 * searches. requestInfo fetches a list of FrameworkBean entries with Gson and reports a list plus
 * whether it is the last level, or onError. searchData posts the encrypted user code and the
 * paging fields through OkGo and passes the raw result to the HttpCallBack given at construction.
 * It does not parse anything itself. Gson is created in both constructors, so a parser exists
 * before any request is made.
 */
package com.zalmevex.app.nanyang.modules.sign.presenter;

import android.content.Intent;

import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.mvp.bean.ServerListBean;
import com.github.freewu.mvp.presenter.Presenter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.app.nanyang.modules.sign.bean.FrameworkBean;
import com.zalmevex.app.nanyang.modules.sign.viewInterface.DepFrameInterface;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class DepFramePresenter extends Presenter<DepFrameInterface> {

    /**
     * Receives every searchData outcome. Only the two-argument constructor sets it, so searchData
     * relies on that constructor having been used.
     */
    HttpCallBack callBack;

    public DepFramePresenter(DepFrameInterface view) {
        super(view);
        gson = new Gson();
    }

    public DepFramePresenter(DepFrameInterface view, HttpCallBack callBack) {
        super(view);
        this.callBack = callBack;
        gson = new Gson();
    }

    private Gson gson;

    @Override
    public void init(Intent intent) {
    }

    /**
     * Any network failure, non-200 code or malformed JSON all end in the single onError call on
     * the view, so the view cannot tell these cases apart.
     */
    public void requestInfo(String url) {
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int errorCode) {
                getView().onError();
            }

            @Override
            public void onSuccess(Call call, String json) {
                try {
                    ServerListBean<FrameworkBean> serverListBean = gson.fromJson(json, new TypeToken<ServerListBean<FrameworkBean>>() {
                    }.getType());
                    // The isLastLevel property goes through toString and Boolean.parseBoolean, so
                    // a JSON true or the string "true" (in any case) gives true, and any other
                    // value gives false.
                    if (serverListBean.getCode() == 200) {
                        getView().loadSuccess(serverListBean.getData(), Boolean.parseBoolean(serverListBean.getProperties().get("isLastLevel").toString()));
                    } else {
                        getView().onError();
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed body is logged, and the view gets onError.
                    e.printStackTrace();
                    getView().onError();
                }
            }
        });
    }


    public void searchData(String url, String keyword, int page) {
        // Each parameter is sent as a form string. The user code is DES-encrypted before sending,
        // the page size is fixed at "10", and page 3 is sent as "3".
        OkGo.post(url)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(getView().getContext())), new boolean[0])
                .params("keyword", keyword, new boolean[0])
                .params("pageSize", "10", new boolean[0])
                .params("page", "" + page, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        callBack.onSuccess(call, body);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        // The callback gets errorCode -1 here, because OkGo's error path has no
                        // numeric code of its own to pass on.
                        callBack.onError(call, exception, -1);
                        super.onError(call, response, exception);
                    }
                });
    }
}
