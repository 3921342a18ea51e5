/*
 * Login screen. initView binds the views and asks for location, phone, storage and calendar
 * permissions. initData hides the toolbar, starts the app-version check, creates the presenter and
 * pre-fills any saved credentials. A click on the login button checks that both fields are filled
 * and passes them to LoginPresenter, which reports back through showError or loginSuccess. On
 * success the credentials are saved and MainActivity replaces this screen.
 */
package com.zalmevex.app.nanyang.modules.login;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.login.presenter.LoginPresenter;
import com.zalmevex.app.nanyang.modules.login.viewInterface.LoginInterface;
import com.zalmevex.app.nanyang.modules.menu.activity.MainActivity;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.UpdateBean;
import com.zalmevex.app.nanyang.modules.tools.NetworkUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.yanzhenjie.permission.AndPermission;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements LoginInterface.ViewInterface {

    @BindView(R.id.login_username)
    EditText loginUsername;
    @BindView(R.id.login_password)
    EditText loginPassword;
    @BindView(R.id.login_login_btn)
    Button loginLoginBtn;
    private LoginPresenter presenter;

    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
        /**
         * 请求所需的运行时权限
         */
        AndPermission.with(this)
                .permission(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                )
                .requestCode(200)
                .callback(this)
                .start();
    }


    @Override
    public void initData() {
        hideToolBar();
        updateApp();
        // onClick uses the presenter, so initData must have run before the button can log in.
        presenter = new LoginPresenter(this);
        //读取已保存的账号和密码
        String userId = UserUtils.getUserCode(getContext());
        String passWord = UserUtils.getPassWord(getContext());
        // Fields are pre-filled only when both the saved user code and the saved password are
        // non-empty.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(passWord)) {
            loginUsername.setText(userId);
            loginPassword.setText(passWord);
        }


    }

    @OnClick(R.id.login_login_btn)
    public void onClick() {
        String userId = loginUsername.getText().toString();
        String pass = loginPassword.getText().toString();
        // Logs in only when both fields are non-empty; if either is empty, a warning toast is
        // shown instead.
        if (!(TextUtils.isEmpty(userId) || TextUtils.isEmpty(pass))) {
            presenter.login(userId, pass, getContext());
        } else {
            ToastUtil.showShortWarn(getContext(), "用户名或者密码不能为空");
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog still showing before the activity is torn down.
        CustomProgressDialog.disMissDialog();
        super.onDestroy();
    }

    @Override
    public void showError() {
        // The leading and trailing newlines pad the long, centred toast.
        Toast toast = Toast.makeText(this, "\n登录失败,请稍后再试,请联系:000-00000000处理.\n", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void loginSuccess(String userId, String password) {
        // Stored so that the next initData can pre-fill both fields.
        UserUtils.saveUserCode(getContext(), userId);
        UserUtils.savePassWord(getContext(), password);
        Intent intent = new Intent(getContext(), MainActivity.class);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_login;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly.
        finish();
    }

    /**
     * 检测App是否需要更新。
     */
    private void updateApp() {
        String url = "http://mob.school.example/eas/service/appVersion!update";
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                try {
                    UpdateBean updateBean = JSON.parseObject(json, UpdateBean.class);
                    // The server version is parsed as an int; a non-numeric value throws and is
                    // caught below. For example, server 12 against installed 11 shows the dialog,
                    // while 11 or lower shows nothing.
                    int versionCode = Integer.parseInt(updateBean.getVersionCode());
                    int updateCode = NetworkUtil.getVersionCode(LoginActivity.this.getContext());
                    if (versionCode > updateCode) {
                        // The third argument is true only when needUpdate is exactly "Y"; any
                        // other value passes false.
                        if (updateBean.getNeedUpdate().equals("Y")) {
                            NetworkUtil.updateDialog(LoginActivity.this, updateBean, true);
                        } else {
                            NetworkUtil.updateDialog(LoginActivity.this, updateBean, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }
}
