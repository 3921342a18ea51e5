/*
 * Lets a user post a lost-and-found entry with a title, details, a phone number and pictures.
 * onCreate binds views and sets up the toolbar, a four-column picture grid and a reusable progress
 * dialog, then shows a notice dialog. Tapping the submit view validates the fields, shows the
 * progress dialog and posts everything with OkGo. The callback hides the dialog, shows the
 * server's message and closes the screen only on code 200. selImageList is the shared list of
 * chosen pictures: picker results arrive through onActivityResult and deletions come through
 * onItemChildClick, and each of these pushes the list back into the adapter.
 */
package com.zalmevex.app.nanyang.modules.lostFound.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.freewu.commons.utils.ToastUtil;
import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.base.BaseUmengActivity;
import com.zalmevex.app.nanyang.modules.lostFound.adapter.ReleaseAdapter;
import com.zalmevex.app.nanyang.modules.lostFound.entity.SuccessBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.school.map.utils.DialogUtil;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.zalmevex.school.map.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class ReleaseLostActivity extends BaseUmengActivity implements BaseQuickAdapter.OnItemChildClickListener{

    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.txt_title)
    EditText txtTitle;
    @BindView(R.id.txt_content)
    EditText txtContent;
    @BindView(R.id.txt_phone)
    EditText txtPhone;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private ReleaseAdapter adapter;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.releaself_activity);
        // Binding must come before initTB and initview, which use myTb and recyclerView at once.
        ButterKnife.bind(this);
        initTB();
        initview();
        // The dialog has to exist before any submit, because onViewClicked calls show on it
        // without a null check.
        setProgressDialog();
        new DialogUtil(this).showMention();

    }

    private void setProgressDialog(){
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);// 点击外部区域无效
        mProgressDialog.setTitle("提示");
        mProgressDialog.setMessage("正在上传，请稍等...");
    }

    private void initview() {

        GridLayoutManager manager = new GridLayoutManager(this,4);
        recyclerView.setLayoutManager(manager);
        // The adapter is given maxImgCount so it can append a camera placeholder while fewer
        // pictures than the maximum are chosen.
        adapter = new ReleaseAdapter(R.layout.item_up_img,selImageList,maxImgCount);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The placeholder sits just after the real pictures. With 2 chosen, positions 0
                // and 1 open the preview and position 2 opens the picker. When the list is full
                // there is no placeholder, so no position equals the size.
                if (position == selImageList.size()) {
                    selectImageActivity();
                } else {
                    openPreviewActivity(position );
                }
            }
        });
    }

    private void initTB() {
        // The title is blanked so the toolbar shows no text, and the navigation icon simply
        // finishes the screen.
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

    @OnClick(R.id.txt_get)
    public void onViewClicked() {
        // Checks run in order: title, content and phone presence, then the phone format. The first
        // failure shows a toast and returns, so no request is sent.
        String title = txtTitle.getText().toString();
        String content = txtContent.getText().toString();
        String phone = txtPhone.getText().toString();

        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "您还没填写标题哟！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "您还没填写详细内容哟！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "您还没填写手机号码哟！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isMobile(phone)) {
            ToastUtil.showShort(this, "请输入合法的手机号码！");
            return;
        }

        // The dialog is shown before the request, and both callbacks dismiss it.
        mProgressDialog.show();
        AddLostFound();
    }

    /**
     * The fields are read again from the EditTexts at send time, the user code is DES-encrypted,
     * the pictures go under the single key imgFiles, and the request is tagged with this activity.
     */
    private void AddLostFound() {
        ((PostRequest) ((PostRequest) OkGo.post(HttpUrl.addLostFound_url)
                .tag(this)
                .params("title",txtTitle.getText().toString())
                .params("content",txtContent.getText().toString())
                .params("phone",txtPhone.getText().toString())
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this))))
                .addFileParams("imgFiles",getFileList()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The server's message is shown whatever the code; only code 200 closes
                        // the screen, so other codes leave the form filled for another try.
                        Gson gson = new Gson();
                        SuccessBean successBean = gson.fromJson(s, SuccessBean.class);
                        mProgressDialog.dismiss();
                        Toast.makeText(ReleaseLostActivity.this, successBean.getMessage(), Toast.LENGTH_SHORT).show();
                        if (successBean.getCode() == 200) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On a network error the screen stays open with its input, and only a
                        // generic failure toast is shown.
                        super.onError(call, response, e);
                        mProgressDialog.dismiss();
                        Toast.makeText(ReleaseLostActivity.this, "网络异常、上传失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked, so any returning result feeds selImageList
        // back into the adapter, which rebuilds its own copy and placeholder.
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        adapter.setImages(selImageList);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child clicks come from the delete icon. The placeholder's position equals the list size
        // and its icon is hidden, so that position is skipped. Removing from selImageList and then
        // calling setImages keeps the activity's list and the adapter's copy in step.
        if (position != selImageList.size()) {
            selImageList.remove(position);
            this.adapter.setImages(selImageList);
        }
    }
}
