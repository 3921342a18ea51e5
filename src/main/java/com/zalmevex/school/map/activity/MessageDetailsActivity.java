/*
 * Shows one dynamic's details. BaseActivity takes the layout from getLayout, initView sets the
 * title and binds the four text views, and initData fetches the item by its id and fills those
 * views from the reply, or shows a message when the server reports failure.
 */
package com.zalmevex.school.map.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.bean.DynamicActivitiesListBean;
import com.zalmevex.school.map.utils.URLUtil;

import okhttp3.Call;

/**
 * 动态详情: 按编号 (extra "id") 取一条动态或活动, 每打开一次浏览次数加一
 */
public class MessageDetailsActivity extends BaseActivity {
    private TextView textName, textTime, textContent, textClicks;

    @Override
    public int getLayout() {
        return R.layout.activity_message_details;
    }

    @Override
    public void initView(View view) {
        setTitle("动态详情");
        textName = (TextView) findViewById(R.id.name);
        textTime = (TextView) findViewById(R.id.datetime);
        textContent = (TextView) findViewById(R.id.message);
        textClicks = (TextView) findViewById(R.id.see_numbers);
    }

    @Override
    public void initData() {
        // Both callbacks dismiss this dialog, so every reply path closes it.
        CustomProgressDialog.createDialog(getActivity(), "加载中");
        // The id is appended without URL encoding; a missing extra is sent as the text "null".
        String url = URLUtil.rootURL + "service/localBook!detail?id=" + getIntent().getStringExtra("id");
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShort(getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String response) {
                CustomProgressDialog.disMissDialog();
                JSONObject object = JSON.parseObject(response);
                // Any status other than the exact text "true" is treated as a missing item.
                if (object.getString("status").equals("true")) {
                    // fastjson maps data onto DynamicActivitiesListBean; the count shown is the
                    // server's value.
                    DynamicActivitiesListBean bean = object.getObject("data", DynamicActivitiesListBean.class);
                    textName.setText(bean.getUsername());
                    textTime.setText(bean.getPosttime());
                    textContent.setText(bean.getContent());
                    // A clicks value of 12 shows "浏览:12次".
                    textClicks.setText("浏览:" + bean.getClicks() + "次");
                } else {
                    ToastUtil.showShort(getContext(), "该动态不存在");
                }
            }
        });
    }
}
