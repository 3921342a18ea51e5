/*
 * Shows one lost-and-found entry. It reads the entry id from the launching intent and fetches that
 * entry's detail from the server. The reply fills the title, content, time, poster name and
 * avatar, and an image grid, and keeps the phone number for a confirmed call. The fetch is tagged
 * with the activity so onDestroy can cancel it.
 */
package com.zalmevex.app.nanyang.modules.lostFound.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.freewu.commons.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.lostFound.entity.LostDetailBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.tools.GlideUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LostDetailActivity extends AppCompatActivity {

    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_info)
    TextView txtInfo;
    @BindView(R.id.txt_name)
    TextView name;
    @BindView(R.id.txt_time)
    TextView time;
    @BindView(R.id.iv_headimg)
    CircleImageView headImg;
    @BindView(R.id.nineGrid)
    NineGridView nineGrid;
    /**
     * Filled from the fetched detail. It stays null until a successful reply, and the call dialog
     * checks it before dialling.
     */
    private String phone_number;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lost_detail_activity);
        ButterKnife.bind(this);
        initTB();
        // The entry id comes from the launching intent as an int extra; without that extra the
        // request is sent with id 0.
        initData(getIntent().getIntExtra("enquiringBeanId", 0));
    }

    private void initData(long id) {
        // Tagged with this activity so onDestroy can cancel the request if the screen closes
        // before the reply arrives.
        OkGo.<String>get(HttpUrl.getEnquiring_url)
                .tag(this)
                .params("enquiringBeanId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            LostDetailBean bean = new Gson().fromJson(s, LostDetailBean.class);
                            // The views are filled only when the reply parses, has code 200 and
                            // carries data. Any other reply leaves the screen as laid out, with no
                            // message.
                            if (bean != null && bean.getCode() == 200 && bean.getData() != null) {
                                phone_number = bean.getData().getPhone();
                                // Appending an empty string hands setText a String in every case;
                                // a null title or content shows as the text null.
                                txtTitle.setText(bean.getData().getTitle() + "");
                                txtInfo.setText(bean.getData().getContent() + "");
                                time.setText(bean.getData().getCreateDateString());
                                // The poster's name and avatar are set only when users is present.
                                // The avatar path is relative and is joined to the eas base
                                // address.
                                if (bean.getData().getUsers() != null) {
                                    name.setText(bean.getData().getUsers().getNickname());
                                    GlideUtils.loadHeadImage(getBaseContext(), "http://mob.campus.example/eas/" + bean.getData().getUsers().getAvatar(), headImg);
                                }
                                // The image grid gets one ImageInfo per URL from infoList, and the
                                // click adapter handles taps on the images.
                                nineGrid.setAdapter(new NineGridViewClickAdapter(LostDetailActivity.this, infoList(bean.getData().getImgUrls())));
                            }
                        } catch (JsonSyntaxException e) {
                            // Only JSON syntax errors are caught. They are logged, and the views
                            // keep their layout values.
                            e.printStackTrace();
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
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Suppresses lint's missing-permission warning for the ACTION_CALL intent started below.
     */
    @SuppressLint("MissingPermission")
    @OnClick(R.id.txt_call)
    public void onViewClicked() {
        final LostDetailActivity activity = LostDetailActivity.this;
        new AlertDialog.Builder(LostDetailActivity.this).setTitle("提示")//设置对话框标题

                .setMessage("是否确定拨打电话?")//设置显示的内容

                .setNegativeButton("取消", null)//设置取消按钮

                .setPositiveButton("确定", (dialog, which) -> {//设置确定按钮
                    // Dialling starts only after the user confirms. A number that is empty or not
                    // yet loaded shows a toast instead.
                    if (!TextUtils.isEmpty(phone_number)) {
                        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_number)));

                    } else {
                        ToastUtil.showShort(activity, "无效的电话号码");
                    }
                }).show();//在按键响应事件中顯示此对话框
    }

    @Override
    protected void onDestroy() {
        // Cancels the detail request if it is still pending, so its callback does not touch views
        // of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Builds the grid items by prefixing each relative path with the eas base and using the same
     * URL for thumbnail and full image. For example, [a.jpg] gives one item whose URLs both end in
     * eas/a.jpg. A null list gives an empty list.
     */
    public List<ImageInfo> infoList(List<String> imgUrls) {
        List<ImageInfo> imageInfo = new ArrayList<>();
        if (imgUrls != null) {
            for (String url : imgUrls) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl("http://mob.campus.example/eas/" + url);
                info.setBigImageUrl("http://mob.campus.example/eas/" + url);
                imageInfo.add(info);
            }
        }
        return imageInfo;
    }
}
