/*
 * Shows the details of one questionnaire. onCreate reads the questionnaire id from the launching
 * Intent, binds the views, sets up the toolbar and then requests the record from the server. The
 * request is tagged with the activity so that onDestroy can cancel it. The JSON reply is parsed
 * into WjTwoDetailsBean and written into the bound text views, or its message is shown as a toast
 * when the code is not 200.
 */
package com.zalmevex.app.nanyang.modules.questionnaire.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.questionnaire.bean.WjTwoDetailsBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class WjTwoDetailsActivity extends AppCompatActivity {
    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_info)
    TextView txtInfo;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_people)
    TextView txtPeople;
    @BindView(R.id.txt_jifen)
    TextView txtJifen;
    /**
     * Id sent as the request parameter; it stays 0 when the Intent carries no
     * "questionnaireInvestigationId" extra.
     */
    private int questionnaireInvestigationId;//问卷调查id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wj_two_detils_activity);
        // Binding has to happen before initTB and initview, because both use the bound fields.
        ButterKnife.bind(this);
        questionnaireInvestigationId=getIntent().getIntExtra("questionnaireInvestigationId",0);
        initTB();
        initview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity, so no late callback writes into
        // views of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    private void initview() {
        OkGo.get(HttpUrl.getQuestionnaireInvestigation_url)
                .tag(this)
                .params("questionnaireInvestigationId",questionnaireInvestigationId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        WjTwoDetailsBean bean = new Gson().fromJson(s,WjTwoDetailsBean.class);
                        // Only code 200 fills the views; any other code leaves them empty and
                        // shows the server's message instead.
                        if (bean.getCode()==200) {
                            txtTitle.setText(bean.getData().getTitle());
                            txtInfo.setText(bean.getData().getContent());
                            // Reward points get a "分" suffix and the count a "人" suffix, so 10 and
                            // 50 show as "10分" and "50人".
                            txtJifen.setText(bean.getData().getRewardIntegral() + "分");
                            txtPeople.setText(bean.getData().getRewardCount()+"人");
                            // Joins the two time strings with " 至 ", so a begin and an end time
                            // read "begin 至 end".
                            txtTime.setText(bean.getData().getBeginTimeString() + " 至 " + bean.getData().getEndTimeString());
                        }else {
                            Toast.makeText(WjTwoDetailsActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request ends here with a fixed toast, and the views are left
                        // unset.
                        Toast.makeText(WjTwoDetailsActivity.this, "服务器数据异常！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 设置Toolbar
     */
    private void initTB() {
        // Clearing the title before installing the toolbar keeps the action bar from showing the
        // activity label.
        myTb.setTitle("");
        setSupportActionBar(myTb);
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon only closes this screen.
                finish();
            }
        });
    }
}
