/*
 * Fetches the signed-in user's borrow record and hands it to the view. setUserInfo shows a
 * progress dialog and posts a form whose "jszh" field is the DES-encrypted user code. It then
 * parses the reply as a ServerBean wrapping a UserBean. Both callbacks dismiss the dialog. A
 * failed request or a reply without a param shows a "加载失败" toast, and any other reply passes its
 * param to the view. The request goes through HttpUtils directly rather than through the API
 * interface that getApiServerClass returns.
 */
package com.zalmevex.app.nanyang.modules.borrowInquiry.presenter;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.mvp.presenter.HttpPresenter;
import com.zalmevex.app.nanyang.modules.borrowInquiry.bean.UserBean;
import com.zalmevex.app.nanyang.modules.borrowInquiry.viewInterface.BorrowInquiryInterface;
import com.zalmevex.mapbox.bean.ServerBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;

import okhttp3.Call;
import okhttp3.FormBody;

public class BorrowInquiryPresenter extends HttpPresenter<BorrowInquiryInterface.ViewInterface, BorrowInquiryInterface.ApiSever> {
    public BorrowInquiryPresenter(BorrowInquiryInterface.ViewInterface view) {
        super(view);
    }

    /**
     * Left empty, so the presenter reads nothing from the launching intent.
     */
    @Override
    public void init(Intent intent) {
    }

    @Override
    public Class<BorrowInquiryInterface.ApiSever> getApiServerClass() {
        return BorrowInquiryInterface.ApiSever.class;
    }

    public void setUserInfo() {
        CustomProgressDialog.createDialog(getView().getActivity(),"加载中");
        // The user code is encrypted before it is sent, so the server receives only the DES form
        // under "jszh".
        FormBody build = new FormBody.Builder().add("jszh", DESUtil.encryptDES(UserUtils.getUserCode(getView().getContext()))).build();
        HttpUtils.getInstance().post("http://mob.campus.example/eas/bookBorrowInterface_getBookBorrowInfo", build, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgressDialog.disMissDialog();
                Toast.makeText(getView().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call call, String result) {
                // The dialog is dismissed before parsing, so it is already closed when the param
                // check below returns early.
                CustomProgressDialog.disMissDialog();
                // The anonymous TypeReference subclass keeps the generic type, so fastjson can
                // build ServerBean<UserBean> rather than a raw map.
                ServerBean<UserBean> bean = JSON.parseObject(result, new TypeReference<ServerBean<UserBean>>() {
                }.getType());
                // An error envelope carries no param, so there is no user to show.
                if (bean.getParam() == null) {
                    Toast.makeText(getView().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                getView().setUserInfo(bean.getParam());
            }
        });
    }

}
