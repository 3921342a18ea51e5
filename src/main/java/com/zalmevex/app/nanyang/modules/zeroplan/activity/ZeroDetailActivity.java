/*
 * Shows one zero-plan report fetched by id and lets the user continue to ZeroRelease with its
 * details. onCreate binds the views, sets up the toolbar, reads the id from the launching intent
 * and then starts the request in initdata. The success callback of that request fills the text
 * views, image grid and status label. The request is tagged with the activity so onDestroy can
 * cancel it, and the button handler forwards the texts on screen together with the same id.
 */
package com.zalmevex.app.nanyang.modules.zeroplan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.view.MultiImageView;
import com.zalmevex.app.nanyang.modules.zeroplan.entity.ZeroDetailBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class ZeroDetailActivity extends AppCompatActivity {


    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.multi_image)
    MultiImageView multiImage;
    @BindView(R.id.txt_info)
    TextView txtInfo;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_status)
    TextView txtStatus;
    @BindView(R.id.txt_call)
    TextView txtCall;
    /**
     * Id of the report to show, read from the "zeroPlanId" extra and 0 when the extra is absent;
     * it is both the request parameter and the value handed to ZeroRelease.
     */
    private int zeroPlanId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zero_detail_activity);
        // Binding must come before initTB and initdata, since both use the bound views; without it
        // myTb would still be null.
        ButterKnife.bind(this);
        initTB();
        // Read before initdata because the request takes its parameter from this field when the
        // request is built.
        zeroPlanId = getIntent().getIntExtra("zeroPlanId",0);
        initdata();

    }

    @Override
    protected void onDestroy() {
        // Cancels the request tagged in initdata so its callback does not update the views of a
        // destroyed activity.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    private void initdata() {
        // Sends a GET with the report id and parses the JSON body into ZeroDetailBean; the views
        // are filled only when its code is 200, so any other code leaves the layout as it was.
        OkGo.<String>get(HttpUrl.zeroPlanReport_get_url)
                .tag(this)
                .params("zeroPlanId", zeroPlanId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ZeroDetailBean bean = new Gson().fromJson(s, ZeroDetailBean.class);
                        if (bean.getCode() == 200 ){
                            txtName.setText(""+bean.getData().getAuthor());
                            txtTime.setText(""+bean.getData().getCreateDateString());
                            txtTitle.setText(""+bean.getData().getTitle());
                            txtInfo.setText(""+bean.getData().getContent());
                            multiImage.setList(bean.getData().getImgUrls());
                            // Status 1 shows the in-progress label on bg_button; every other value
                            // shows the ended label on the grey background.
                            if (bean.getData().getStatus() == 1){
                                txtStatus.setText("进行中");
                                txtStatus.setBackgroundResource(R.drawable.bg_button);
                            }else {
                                txtStatus.setText("已结束");
                                txtStatus.setBackgroundResource(R.drawable.bg_button_grve);
                            }

                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }

    private void initTB() {
        myTb.setTitle("");
        setSupportActionBar(myTb);
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    @SuppressLint("MissingPermission")
    @OnClick(R.id.txt_call)
    public void onViewClicked() {
        // The texts are read from the views at click time, so a tap before the request completes
        // forwards whatever the layout first held.
        Intent intent = new Intent(ZeroDetailActivity.this, ZeroRelease.class);
        intent.putExtra("txtName",""+txtName.getText().toString());
        intent.putExtra("title",""+txtTitle.getText().toString());
        intent.putExtra("info",""+txtInfo.getText().toString());
        intent.putExtra("zeroPlanId",zeroPlanId);
        startActivity(intent);


    }
}
