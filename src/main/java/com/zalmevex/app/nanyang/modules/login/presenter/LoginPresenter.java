/*
 * Signs a user in through two chained requests. login posts the username and password to a check
 * endpoint, and whatever that reply is, the code goes on to addUser. addUser sends the
 * DES-encrypted credentials to the login interface, and its reply decides the outcome. The first
 * reply only sets the isUpdate field, which addUser reads when it builds its parameters, so the
 * field is set before each addUser call. The progress dialog opened in login is closed from the
 * addUser callbacks, and results reach the view through loginSuccess or showError.
 */
package com.zalmevex.app.nanyang.modules.login.presenter;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.presenter.Presenter;
import com.zalmevex.app.nanyang.modules.login.bean.UserInfoBean;
import com.zalmevex.app.nanyang.modules.login.viewInterface.LoginInterface;
import com.zalmevex.app.nanyang.modules.tools.NetworkUtil;
import com.zalmevex.school.map.bean.LoginInfoBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.URLUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class LoginPresenter extends Presenter<LoginInterface.ViewInterface> {
    private String service = "http://my.campus.example";
    /**
     * Set by login's callbacks: 1 when the check reply reports a true status, and 0 for a false
     * status, an unparsable reply or a request error. It is sent as the isUpdate parameter of the
     * login request.
     */
    private int isUpdate;

    public LoginPresenter(LoginInterface.ViewInterface iView) {
        super(iView);
    }

    @Override
    public void init(Intent intent) {

    }

    /**
     * Opens the dialog on the view's activity before anything is sent. The context argument is
     * only passed on to addUser, which uses it for its warning toast.
     */
    public void login(final String username, final String password,final Context context) {
        CustomProgressDialog.createDialog(getView().getActivity(), "登录中");
        String url;
        // When the username and password equal the fixed pair here, the check goes to a path under
        // URLUtil.rootURL instead of the usual check-user endpoint. Both branches then share the
        // same callback.
        if (username.equals("zhuantitu") && password.equals("123456")){
            url=URLUtil.rootURL+"zhuantitu/login";
        }else {
            url="http://mob.campus.example/app/login_cheackUser";
        }
        OkGo.<String>post(url)
                .params("username", username)
                .params("password", password)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            UserInfoBean ro = JSON.parseObject(s, UserInfoBean.class);
                            // A true status marks the account with isUpdate 1, and the dialog
                            // stays open until addUser's reply.
                            if (ro.isStatus()) {
                                isUpdate = 1;
                                addUser(username, password, context);
                            } else {
                                // The dialog is closed here even though addUser still sends its
                                // request, so after a false status the second step runs without
                                // the dialog.
                                CustomProgressDialog.disMissDialog();
                                isUpdate = 0;
                                addUser(username, password, context);
                            }
                        } catch (Exception e) {
                            // A parse failure falls back to isUpdate 0 and still tries addUser.
                            // This includes a null parse result, which makes ro.isStatus() throw.
                            e.printStackTrace();
                            isUpdate = 0;
                            addUser(username, password, context);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed check request does not stop the login. addUser is sent with
                        // isUpdate 0, and the dialog stays open for addUser's callbacks to close.
                        isUpdate = 0;
                        addUser(username, password, context);
                        super.onError(call, response, e);

                    }
                });
    }

    /**
     * Looks up user info with the user code encrypted by DESUtil's one-argument form. On status
     * 0000 it calls addUser and saves the raw reply through UserUtils; other statuses, a null
     * parse result and exceptions show the error state on the view.
     */
    private void login3(final String userCode, final String password, final Context context) {
        OkGo.<String>get("http://mob.campus.example/eas/mobile/loginInterface!getUserInfo")
                .params("usercode", DESUtil.encryptDES(userCode))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            LoginInfoBean bean = JSON.parseObject(s, LoginInfoBean.class);
                            if (bean != null) {
                                if (bean.getStatus().equals("0000")) {
                                    addUser(userCode, password, context);
                                    UserUtils.saveUserBean(getView().getContext(), s);
                                } else {
                                    getView().showError();
                                    CustomProgressDialog.disMissDialog();
                                }
                            } else {
                                CustomProgressDialog.disMissDialog();
                                getView().showError();
                            }
                        } catch (Exception e) {
                            getView().showError();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        CustomProgressDialog.disMissDialog();
                        getView().showError();
                        // On a transport error, a missing network connection also gets its own
                        // warning toast.
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil.showShortWarn(getView().getContext(), "当前网络不可用");
                        } else {
                            getView().showError();
                        }
                    }
                });
    }


    private void addUser(final String userCode, final String password, final Context context) {
        // The user code and the password are both encrypted with DESUtil's two-argument form,
        // using the same key string.
        OkGo.<String>get("http://mob.campus.example/eas/mobile/loginInterface!login")
                .params("usercode", DESUtil.encryptDES(userCode, "DES_KEY_PLACEHOLDER"))
                .params("password", DESUtil.encryptDES(password, "DES_KEY_PLACEHOLDER"))
                .params("isUpdate", isUpdate)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // bean stays null when parsing throws, so a malformed reply takes the same
                        // path as a null result: the dialog closes and showError runs.
                        LoginInfoBean bean = null;
                        try {
                            bean = JSON.parseObject(s, LoginInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            CustomProgressDialog.disMissDialog();
                            getView().showError();
                        } else {
                            // Status 0000 is the only success code. The raw reply text is stored
                            // through UserUtils before the view gets loginSuccess with the
                            // plaintext credentials. Any other status shows the server's errorMsg
                            // as a toast, then the error state.
                            if (bean.getStatus().equals("0000")) {
                                CustomProgressDialog.disMissDialog();
                                UserUtils.saveUserBean(getView().getContext(), s);
                                getView().loginSuccess(userCode, password);
                            } else {
                                CustomProgressDialog.disMissDialog();
                                ToastUtil.showShortWarn(context, bean.getErrorMsg());
                                getView().showError();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Every branch here and in onSuccess closes the dialog opened by login, so
                        // no outcome leaves it showing.
                        CustomProgressDialog.disMissDialog();
                        getView().showError();
                    }
                });
    }
}
