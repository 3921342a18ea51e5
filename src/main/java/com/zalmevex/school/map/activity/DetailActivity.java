/*
 * Shows a text description for one map item, with the screen title taken from the "title" extra.
 * The text either arrives in the launching intent or is fetched from the server by id and parsed
 * with Gson, and a progress dialog stays up while the request runs.
 */
package com.zalmevex.school.map.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.google.gson.Gson;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.bean.OrganizationBean;
import com.zalmevex.school.map.utils.URLUtil;

import okhttp3.Call;

public class DetailActivity extends BaseActivity {

    TextView textView;

    String id;

    @Override
    public int getLayout() {
        return R.layout.activity_delite;
    }

    @Override
    public void initView(View view) {

        id = getIntent().getStringExtra("id");
        setTitle(getIntent().getStringExtra("title"));
        textView = (TextView) findViewById(R.id.textView);
        // An id of "0" means the caller passed the text itself under the "delite" extra, so no
        // request is made. Any other id is sent as the gid query parameter, e.g. id "12" gives
        // rootURL + "map3D_getTransparentPolygonById?gid=12".
        if (id.equals("0")){
            //传过来的简介
            textView.setText(getIntent().getStringExtra("delite"));
        }else {
            //传过来的id，请求简介
            CustomProgressDialog.createDialog(this,"加载中");
            String url = URLUtil.rootURL + "map3D_getTransparentPolygonById?gid=" + id;
            HttpUtils.getInstance().get(url, new HttpCallBack() {
                @Override
                public void onError(Call call, Exception e, int errorCode) {
                    // Both callbacks dismiss the dialog first, so it does not outlive the request
                    // whether it fails or succeeds.
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortError(DetailActivity.this,"网络错误");
                }

                @Override
                public void onSuccess(Call call, String response) {
                    CustomProgressDialog.disMissDialog();
                    OrganizationBean organizationBean = new Gson().fromJson(response,OrganizationBean.class);
                    // Status is compared as the string "true". A non-true status and an empty
                    // content both fall back to the same no-description placeholder.
                    if (organizationBean.getStatus().equals("true")){
                        if (TextUtils.isEmpty(organizationBean.getContent())){
                            textView.setText("暂无简介");
                        }else {
                            textView.setText(organizationBean.getContent());
                        }
                    }else {
                        textView.setText("暂无简介");
                    }

                }
            });
        }
    }

    @Override
    public void initData() {

    }
}
