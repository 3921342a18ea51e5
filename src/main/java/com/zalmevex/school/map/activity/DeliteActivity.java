/*
 * Shows a text description titled from the "title" extra. An "id" extra of "0" means the text
 * comes directly in the "delite" extra; any other id is sent as gid to the polygon lookup service
 * and the returned content is shown. A toast appears when the request fails or the returned status
 * is not "true".
 */
package com.zalmevex.school.map.activity;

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

public class DeliteActivity extends BaseActivity {

    String id_2;
    TextView textView;

    @Override
    public int getLayout() {
        return R.layout.activity_delite;
    }

    @Override
    public void initView(View view) {
        id_2 = getIntent().getStringExtra("id");
        setTitle(getIntent().getStringExtra("title"));
        textView=(TextView)findViewById(R.id.textView);
        if (id_2.equals("0")){
            textView.setText(getIntent().getStringExtra("delite"));
        }else{
            // The dialog opened here is closed at the start of both callbacks, before the response
            // is examined.
            CustomProgressDialog.createDialog(this, "加载中");
            String  url =  URLUtil.rootURL+"map3D_getTransparentPolygonById?gid="+id_2;
            HttpUtils.getInstance().get(url, new HttpCallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortError(DeliteActivity.this,"暂无简介");
                }

                @Override
                public void onSuccess(Call call, String response) {
                    CustomProgressDialog.disMissDialog();
                    Gson gson = new Gson();
                    OrganizationBean organizationBean = gson.fromJson(response,OrganizationBean.class);
                    // Any status other than "true" gets the same toast as a network failure, and
                    // the text view keeps its layout content.
                    if (organizationBean.getStatus().equals("true")){
                        textView.setText(organizationBean.getContent());
                    }else {
                        ToastUtil.showShortError(DeliteActivity.this,"暂无简介");
                    }
                }
            });
        }
    }

    @Override
    public void initData() {

    }
}
