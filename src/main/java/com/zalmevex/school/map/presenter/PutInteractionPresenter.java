/*
 * Sends a message tied to a user and a polygon id to the server as a GET request and reports the
 * result to the view. A progress dialog opens before the request and is closed in both callbacks.
 * The view then gets sendSuccess, or sendError with either a fixed network-error text or the
 * server's msg field.
 */
package com.zalmevex.school.map.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.mvp.presenter.Presenter;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.URLUtil;
import com.zalmevex.school.map.viewInterface.PutInteractionInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;

public class PutInteractionPresenter extends Presenter<PutInteractionInterface> {
    public PutInteractionPresenter(PutInteractionInterface putInteractionInterface) {
        super(putInteractionInterface);
    }

    public void sendMessage(String userCode, long polygonId, String content) {
        CustomProgressDialog.createDialog(getView().getActivity(), "发送中");
        // encode the user text so it cannot add or alter query parameters
        String encodedContent;
        try {
            // String.valueOf turns a null content into the text "null" instead of throwing.
            encodedContent = URLEncoder.encode(String.valueOf(content), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on the Java platform, so this fallback, which sends the
            // raw text, is not expected to run.
            encodedContent = content;
        }
        // The user code goes through DESUtil.encryptDES before it is put in the query. The polygon
        // id is sent as a plain number.
        String url = URLUtil.rootURL + "service/localBook!add?usercode=" + DESUtil.encryptDES(userCode) + "&polygonid=" + polygonId + "&content=" + encodedContent;

        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgressDialog.disMissDialog();
                getView().sendError("网络错误!");
            }

            @Override
            public void onSuccess(Call call, String response) {
                JSONObject object = JSON.parseObject(response);
                // Dismissed before the status check, so the dialog closes whichever result the
                // server reports.
                CustomProgressDialog.disMissDialog();
                if (object.getString("status").equals("true")) {
                    getView().sendSuccess();
                } else
                    getView().sendError(object.getString("msg"));
            }
        });


    }


    @Override
    public void init(Intent intent) {

    }
}
