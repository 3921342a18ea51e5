/*
 * Feedback screen: initView wires the submit button, and submit validates the text, shows a
 * progress dialog and posts the user code through DESUtil.encryptDES together with the text. Both
 * callbacks dismiss the dialog first; only a true server status thanks the user and closes the
 * screen, otherwise the server's message or a failure toast is shown and the text stays for
 * another try.
 */
package com.zalmevex.app.nanyang.modules.about;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.bean.ServerBaseBean;
import com.github.freewu.mvp.view.BaseActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 意见反馈: 提交成功后关闭
 */
public class FeedBackActivity extends BaseActivity {
    private EditText content;

    @Override
    public int getLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initView(View view) {
        setTitle("意见反馈");
        content = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void initData() {
    }

    private void submit() {
        // Trimmed before the check, so whitespace-only input counts as empty and is never sent.
        String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showShort(getContext(), "请输入反馈内容");
            return;
        }
        CustomProgressDialog.createDialog(this, "提交中");
        OkGo.<String>post(HttpUrl.feedbackOpinion_url)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(getContext())))
                .params("content", text)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CustomProgressDialog.disMissDialog();
                        ServerBaseBean bean = new Gson().fromJson(s, ServerBaseBean.class);
                        if (bean.isStatus()) {
                            ToastUtil.showShort(getContext(), "提交成功,感谢您的反馈");
                            finish();
                        } else {
                            ToastUtil.showShort(getContext(), bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        CustomProgressDialog.disMissDialog();
                        ToastUtil.showShort(getContext(), "提交失败,请稍后重试");
                    }
                });
    }
}
