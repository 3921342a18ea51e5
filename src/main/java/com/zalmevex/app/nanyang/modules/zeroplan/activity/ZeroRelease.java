/*
 * Lets a user file a report against one zero-plan entry. The screen shows the system name, title
 * and info passed in the launching Intent, collects an explanation, a situation choice and a grid
 * of picked images, then posts everything in one request with file parts. onCreate must bind the
 * views before the Intent values are written into them and before initview wires the grid and
 * radio listeners. The list selImageList drives the grid: item clicks add or preview, child clicks
 * delete, and onActivityResult pushes it back into the adapter. status and zeroPlanId are kept in
 * fields and read when the upload is built.
 */
package com.zalmevex.app.nanyang.modules.zeroplan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.base.BaseUmengActivity;
import com.zalmevex.app.nanyang.modules.lostFound.adapter.ReleaseAdapter;
import com.zalmevex.app.nanyang.modules.lostFound.entity.SuccessBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @描述 零报告的上报页面
 */
public class ZeroRelease extends BaseUmengActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.txt_system)
    TextView txtSystem;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_content)
    TextView txtContent;
    @BindView(R.id.txt_explain)
    EditText txtExplain;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.yes_situation)
    RadioButton yesSituation;
    @BindView(R.id.no_situation)
    RadioButton noSituation;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.txt_get)
    TextView txtGet;
    private ReleaseAdapter adapter;
    private ProgressDialog mProgressDialog;
    /**
     * Stays -1 until a radio button is checked, and onViewClicked refuses to upload while it is
     * -1; after that it holds 0 or 1 as set by the radio listener.
     */
    private int status = -1;
    /**
     * Sent as the zeroPlanId parameter; it is 0 when the launching Intent has no such extra.
     */
    private int zeroPlanId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zero_plan_relase_activity);
        // Binding has to come before the setText calls below, because the view fields stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this);
        zeroPlanId = getIntent().getIntExtra("zeroPlanId", 0);
        txtSystem.setText(getIntent().getStringExtra("txtName"));
        txtTitle.setText(getIntent().getStringExtra("title"));
        txtContent.setText(getIntent().getStringExtra("info"));
        initTB();
        initview();
        setProgressDialog();

    }

    private void setProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        // A tap outside does not close the dialog, so it stays up until one of the upload
        // callbacks dismisses it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setTitle("提示");
        mProgressDialog.setMessage("正在上传，请稍等...");
    }


    private void initview() {

        // Four columns per row; the adapter gets the selected-image list and the image cap.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        adapter = new ReleaseAdapter(R.layout.item_up_img, selImageList, maxImgCount);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position equal to the list size is the slot after the last image and acts as
                // the add tile. With 3 images, positions 0 to 2 open the preview and position 3
                // opens image selection.
                if (position == selImageList.size()) {
                    selectImageActivity();
                } else {
                    openPreviewActivity(position);
                }
            }
        });
        adapter.setOnItemChildClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking no_situation stores 1 and checking yes_situation stores 0; this value
                // is sent as zpr.status.
                switch (checkedId) {
                    case R.id.no_situation:
                        Log.i("sex", "当前用户选择：有情况");
                        status = 1;
                        break;
                    case R.id.yes_situation:
                        Log.i("sex", "当前用户选择:无情况");
                        status = 0;
                        break;
                }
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.setImages(selImageList);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The add tile sits at index size, so it is skipped. Any other index removes that image,
        // and the grid is refreshed from the shortened list.
        if (position != selImageList.size()) {
            selImageList.remove(position);
            this.adapter.setImages(selImageList);
        }
    }

    @OnClick(R.id.txt_get)
    public void onViewClicked() {
        // Checks run in a fixed order: explanation, then content, then situation. The first one
        // that fails shows a toast and returns before any network call.
        String txt_explain = txtExplain.getText().toString();
        String txt_dis = txtContent.getText().toString();

        if (TextUtils.isEmpty(txt_explain)) {
            Toast.makeText(this, "亲、您还没填写说明哟！", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(txt_dis)) {
            Toast.makeText(this, "亲、您还没填写详细内容哟！", Toast.LENGTH_SHORT).show();
            return;
        } else if (status == -1) {
            Toast.makeText(this, "亲、您还没选择情况哟！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the request starts; onSuccess and onError both dismiss it.
        mProgressDialog.show();
        AddLostFound();
    }

    /*
    提交上报内容和图片
    */
    private void AddLostFound() {
        // The request is tagged with this activity so OkGo can find it by tag. The texts, status,
        // plan id, encrypted user code and the image files all go in one POST.
        OkGo.<String>post(HttpUrl.zeroPlanReport_url)
                .tag(this)
                .params("zpr.situation", txtExplain.getText().toString(), new boolean[0])
                .params("zpr.content", txtContent.getText().toString(), new boolean[0])
                .params("zpr.status",status,new boolean[0])
                .params("zeroPlanId",zeroPlanId,new boolean[0])
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this)), new boolean[0])
                .addFileParams("imgFiles", getFileList())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Gson gson = new Gson();
                        // The reply body is parsed as a SuccessBean, and its message is shown
                        // whatever the code.
                        SuccessBean bean = gson.fromJson(body, SuccessBean.class);
                        mProgressDialog.dismiss();
                        Toast.makeText(ZeroRelease.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        // The screen closes only on code 200. Any other code keeps the form open
                        // with its inputs, so the user can submit again.
                        if (bean.getCode() == 200) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mProgressDialog.dismiss();
                        Toast.makeText(ZeroRelease.this, "网络异常、上传失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
