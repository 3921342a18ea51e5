package com.zalmevex.app.nanyang.modules.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.github.freewu.commons.utils.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.base.BaseUmengActivity;
import com.zalmevex.app.nanyang.modules.lostFound.adapter.ReleaseAdapter;
import com.zalmevex.app.nanyang.modules.lostFound.entity.SuccessBean;
import com.zalmevex.app.nanyang.modules.market.adapter.Fladapter;
import com.zalmevex.app.nanyang.modules.market.entity.MarketFlBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.zalmevex.school.map.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发布二手商品: 选分类, 填标题、描述、价格、电话, 可带图片
 */
public class MarketReleaseActivity extends BaseUmengActivity {
    private EditText txtTitle;
    private EditText txtContent;
    private EditText txtPrice;
    private EditText txtPhone;
    private Fladapter flAdapter;
    private ReleaseAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_release);
        Toolbar myTb = findViewById(R.id.my_tb);
        myTb.setTitle("");
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(v -> finish());
        txtTitle = findViewById(R.id.txt_title);
        txtContent = findViewById(R.id.txt_content);
        txtPrice = findViewById(R.id.txt_price);
        txtPhone = findViewById(R.id.txt_phone);

        RecyclerView flView = findViewById(R.id.recycler_fl);
        flView.setLayoutManager(new GridLayoutManager(this, 4));
        flAdapter = new Fladapter(R.layout.item_fl, null);
        flAdapter.setOnItemClickListener((a, v, position) -> {
            for (MarketFlBean.DataBean bean : flAdapter.getData()) {
                bean.setCheck(bean == flAdapter.getItem(position));
            }
            flAdapter.notifyDataSetChanged();
        });
        flView.setAdapter(flAdapter);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ReleaseAdapter(R.layout.item_up_img, selImageList, maxImgCount);
        adapter.setOnItemClickListener((a, v, position) -> {
            if (position == selImageList.size()) {
                selectImageActivity();
            } else {
                openPreviewActivity(position);
            }
        });
        adapter.setOnItemChildClickListener((a, v, position) -> {
            selImageList.remove(position);
            adapter.setImages(selImageList);
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.txt_get).setOnClickListener(v -> submit());
        OkGo.<String>get(HttpUrl.ESuniversalClassification_url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        MarketFlBean bean = new Gson().fromJson(s, MarketFlBean.class);
                        if (bean.getCode() == 200) {
                            flAdapter.setNewData(bean.getData());
                        }
                    }
                });
    }

    private void submit() {
        int classificationId = 0;
        for (MarketFlBean.DataBean bean : flAdapter.getData()) {
            if (bean.isCheck()) {
                classificationId = bean.getId();
            }
        }
        String phone = txtPhone.getText().toString();
        if (txtTitle.getText().length() == 0) {
            ToastUtil.showShort(this, "请填写商品标题！");
        } else if (txtContent.getText().length() == 0) {
            ToastUtil.showShort(this, "请填写商品描述！");
        } else if (txtPrice.getText().length() == 0) {
            ToastUtil.showShort(this, "请填写价格！");
        } else if (!Utils.isMobile(phone)) {
            ToastUtil.showShort(this, "请输入合法的手机号码！");
        } else if (classificationId == 0) {
            ToastUtil.showShort(this, "请选择商品分类！");
        } else {
            OkGo.<String>post(HttpUrl.secondhandCommodityAdd_url)
                    .tag(this)
                    .params("title", txtTitle.getText().toString())
                    .params("content", txtContent.getText().toString())
                    .params("money", txtPrice.getText().toString())
                    .params("phone", phone)
                    .params("universalClassificationId", classificationId)
                    .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this)))
                    .addFileParams("imgFiles", getFileList())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            SuccessBean bean = new Gson().fromJson(s, SuccessBean.class);
                            ToastUtil.showShort(MarketReleaseActivity.this, bean.getMessage());
                            if (bean.getCode() == 200) {
                                finish();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ToastUtil.showShort(MarketReleaseActivity.this, "网络异常、上传失败！");
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.setImages(selImageList);
    }
}
