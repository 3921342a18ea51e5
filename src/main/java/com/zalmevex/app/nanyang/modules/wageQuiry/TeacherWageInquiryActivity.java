/*
 * Lists monthly wages: initView starts a single GET request keyed by the DES-encrypted user code
 * from UserUtils. When the response's status text is "true", the data becomes ListView rows of
 * month and net amount; otherwise, or on a failed request, a short toast appears. The progress
 * dialog opened before the request is closed on both paths.
 */
package com.zalmevex.app.nanyang.modules.wageQuiry;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;

import okhttp3.Call;

/**
 * 教师工资查询: 按月列出实发工资
 */
public class TeacherWageInquiryActivity extends BaseActivity {
    private ListView listView;

    @Override
    public int getLayout() {
        return R.layout.activity_teacher_wage_inquiry;
    }

    @Override
    public void initView(View layoutView) {
        setTitle("工资查询");
        listView = (ListView) findViewById(R.id.listView);
        // The request starts here, after listView has been found, because the success callback
        // writes to it; initData is left empty.
        wangluo();
    }

    @Override
    public void initData() {
    }

    private void wangluo() {
        CustomProgressDialog.createDialog(this, "加载中");
        String url = "http://mob.campus.example/eas/wageInterface_wageList?teachercode="
                + DESUtil.encryptDES(UserUtils.getUserCode(getContext()));
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                CustomProgressDialog.disMissDialog();
                JSONObject mo = JSON.parseObject(response);
                // status is compared as text, so both a boolean true and the string "true" match
                // through getString.
                if ("true".equals(mo.getString("status"))) {
                    // Each entry of data is read as a JSONObject, and each row shows its month and
                    // its amount after the "实发" prefix.
                    listView.setAdapter(new QuickAdapter<JSONObject>(getContext(), R.layout.item_wage_query,
                            mo.getJSONArray("data").toJavaList(JSONObject.class)) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, JSONObject item) {
                            helper.setText(R.id.month, item.getString("month"));
                            helper.setText(R.id.amount, "实发" + item.getString("amount"));
                        }
                    });
                } else {
                    ToastUtil.showShort(getContext(), "没有数据");
                }
            }

            @Override
            public void onError(Call call, Exception e, int errorCode) {
                CustomProgressDialog.disMissDialog();
                // Every transport failure gets the same generic message, whatever the error code.
                ToastUtil.showShort(getContext(), "系统繁忙,请稍后重试");
            }
        });
    }
}
