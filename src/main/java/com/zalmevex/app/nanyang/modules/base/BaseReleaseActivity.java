/*
 * Shared base for posting screens: a subclass supplies the layout, the category list address, an
 * input check and the post request, and may override onPosted, which by default just finishes.
 * onCreate builds a four-column single-choice category grid filled by a GET, plus a four-column
 * image grid over the inherited selImageList. submit takes the checked category id, lets check
 * veto the post, then sends title, content, category, the user code through DESUtil.encryptDES and
 * the chosen images as one multipart request.
 */
package com.zalmevex.app.nanyang.modules.base;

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
import com.lzy.okgo.request.PostRequest;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.lostFound.adapter.ReleaseAdapter;
import com.zalmevex.app.nanyang.modules.lostFound.entity.SuccessBean;
import com.zalmevex.app.nanyang.modules.market.adapter.Fladapter;
import com.zalmevex.app.nanyang.modules.market.entity.MarketFlBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发布页 (提问、发布二手商品): 选分类, 填标题、内容, 可带图片, 提交
 */
public abstract class BaseReleaseActivity extends BaseUmengActivity {
    /**
     * Protected so subclass check methods can read what the user typed.
     */
    protected EditText txtTitle;
    protected EditText txtContent;
    private Fladapter flAdapter;
    private ReleaseAdapter adapter;

    protected abstract int getLayout();

    /** 分类列表的地址 */
    protected abstract String getClassificationUrl();

    /** 检查输入, 返回提示语; 都填好了返回 null */
    protected abstract String check(int classificationId);

    /** 提交的地址和本页特有的参数 */
    protected abstract PostRequest newPost();

    protected void onPosted() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        Toolbar myTb = findViewById(R.id.my_tb);
        myTb.setTitle("");
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(v -> finish());
        txtTitle = findViewById(R.id.txt_title);
        txtContent = findViewById(R.id.txt_content);

        RecyclerView flView = findViewById(R.id.recycler_fl);
        flView.setLayoutManager(new GridLayoutManager(this, 4));
        // Starts with no data; the category request fills it, and until then submit finds no
        // category.
        flAdapter = new Fladapter(R.layout.item_fl, null);
        flAdapter.setOnItemClickListener((a, v, position) -> {
            for (MarketFlBean.DataBean bean : flAdapter.getData()) {
                // Marks by identity only the tapped entry, so after any tap at most one category
                // is checked and tapping another moves the choice.
                bean.setCheck(bean == flAdapter.getItem(position));
            }
            flAdapter.notifyDataSetChanged();
        });
        flView.setAdapter(flAdapter);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ReleaseAdapter(R.layout.item_up_img, selImageList, maxImgCount);
        adapter.setOnItemClickListener((a, v, position) -> {
            // A position equal to the image count is the tile after the last image, used to add
            // more; any other position previews that image.
            if (position == selImageList.size()) {
                selectImageActivity();
            } else {
                openPreviewActivity(position);
            }
        });
        adapter.setOnItemChildClickListener((a, v, position) -> {
            // The child click removes that image and redraws the grid.
            selImageList.remove(position);
            adapter.setImages(selImageList);
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.txt_get).setOnClickListener(v -> submit());
        // Tagged with the activity so OkGo can cancel it by tag. Only code 200 fills the grid; any
        // other code, or a failed request with no onError here, leaves it empty.
        OkGo.<String>get(getClassificationUrl())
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
        // Stays 0 when nothing is checked or the list is empty, which check methods treat as no
        // category; if several were checked, the last in list order would win.
        int classificationId = 0;
        for (MarketFlBean.DataBean bean : flAdapter.getData()) {
            if (bean.isCheck()) {
                classificationId = bean.getId();
            }
        }
        // A non-null text vetoes the post and is shown as a toast.
        String mention = check(classificationId);
        if (mention != null) {
            ToastUtil.showShort(this, mention);
            return;
        }
        // newPost supplies the address and any page-specific params; the shared fields below are
        // appended to that request.
        newPost().tag(this)
                .params("title", txtTitle.getText().toString())
                .params("content", txtContent.getText().toString())
                .params("universalClassificationId", classificationId)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this)))
                .addFileParams("imgFiles", getFileList())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SuccessBean bean = new Gson().fromJson(s, SuccessBean.class);
                        // The server message is shown whatever the code; only 200 runs onPosted,
                        // so a rejected post keeps the form filled.
                        ToastUtil.showShort(BaseReleaseActivity.this, bean.getMessage());
                        if (bean.getCode() == 200) {
                            onPosted();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showShort(BaseReleaseActivity.this, "网络异常、上传失败！");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super.onActivityResult runs first so any change it makes to selImageList after picking
        // or previewing is in place when the adapter redraws.
        adapter.setImages(selImageList);
    }
}
