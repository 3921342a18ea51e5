/*
 * Lets a user compose a campus notice with a title, body, optional images, a recipient selection
 * and an optional reminder time, then posts it as one multipart request. Picked images live in the
 * inherited selImageList, which the grid adapter renders. Recipient JSON and a head count come
 * back from DepFrameActivity through onActivityResult. The send button checks title, content and
 * count in that order before postData builds the request. A reply whose status is "true" resets
 * the form through clearAllState.
 */
package com.zalmevex.app.nanyang.modules.campusnotify.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.imagepicker.ImagePicker;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.base.BaseSelectImageActivity;
import com.zalmevex.app.nanyang.modules.lostFound.adapter.ReleaseAdapter;
import com.zalmevex.app.nanyang.modules.lostFound.entity.SuccessBean;
import com.zalmevex.app.nanyang.modules.sign.activity.DepFrameActivity;
import com.zalmevex.mapbox.view.IconView;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Registers itself as the adapter's child-click listener so a child view inside a grid item can
 * remove that image.
 */
public class StartNoticeActivity extends BaseSelectImageActivity implements
        BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.txt_title)
    EditText txtTitle;
    @BindView(R.id.txt_content)
    EditText txtContent;
    @BindView(R.id.chose_person_num)
    TextView chosePersonNum;
    @BindView(R.id.right_icon)
    IconView rightIcon;
    @BindView(R.id.switch1)
    Switch switch1;
    @BindView(R.id.right_icon2)
    IconView rightIcon2;
    @BindView(R.id.date_layout)
    RelativeLayout dateLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.txt_get)
    Button txtGet;
    @BindView(R.id.date_text)
    TextView dateText;
    // Picker fields shown: year, month, day, hour, minute (no seconds)
    private boolean[] type = {true, true, true, true, true, false};

    /**
     * Mirrors switch1: when true postData sends type 1 with calTime, otherwise type 2.
     */
    private boolean isDate = false;
    /**
     * Set only by the picker callback in initDate and read by postData when isDate is true; it
     * stays unset until a time has been picked.
     */
    private Date chooseDate;

    private ReleaseAdapter adapter;

    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
        setTitle(getIntent().getStringExtra("title"));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerview.setLayoutManager(gridLayoutManager);
        // The adapter shares selImageList with the base class, so each later setImages call
        // re-renders from that same list, capped by maxImgCount.
        adapter = new ReleaseAdapter(R.layout.item_up_img, selImageList, maxImgCount);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // The index equal to the list size launches image selection and lower indices preview
            // that image; with three images picked, position 3 opens the selector and positions 0
            // to 2 open previews.
            if (position == selImageList.size()) {
                selectImageActivity();
            } else {
                openPreviewActivity(position);
            }
        });
    }

    @Override
    public void initData() {
        // Turning the switch off only hides the date row and clears isDate; chooseDate and the
        // date label keep their last values.
        switch1.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                isDate = true;
                dateLayout.setVisibility(View.VISIBLE);
            } else {
                isDate = false;
                dateLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_start_notice;
    }

    @OnClick({R.id.txt_get, R.id.date_layout, R.id.chose_person})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_get:
                String title = txtTitle.getText().toString();
                String content = txtContent.getText().toString();
                // Each failed check shows a toast and returns before any request is built; count
                // stays 0 until the recipient screen returns a non-zero count.
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showShort(getContext(), "请输入标题");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort(getContext(), "请输入通知内容");
                    return;
                }
                if (count == 0) {
                    ToastUtil.showShort(getContext(), "请选择发送范围");
                    return;
                }
                postData(title, content);
                break;
            case R.id.date_layout:
                initDate(dateText);
                break;
            case R.id.chose_person:
                // onActivityResult branches on resultCode only, so request code 1 is not checked
                // there.
                startActivityForResult(new Intent(getContext(), DepFrameActivity.class)
                        .putExtra("isShowStudents", false), 1);
                break;
        }
    }

    private void postData(String title, String content) {
        // Every picked file goes under the single "uploads" key, and the user code is
        // DES-encrypted before sending.
        PostRequest request = OkGo.post("http://mob.school.example/eas/mobile/messageManageInterface!sendMsg")
                .tag(this)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this)))
                .params("content", content)
                .params("title", title)
                .addFileParams("uploads", getFileList());
        if (isDate) {
            String dateStr = dateText.getText().toString();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // The label starts with a placeholder containing this substring, and clearAllState
            // resets it to that text, while getTime's pattern never produces it; a match therefore
            // means no reminder time was picked, so the send is refused.
            if (dateStr.contains("时间")) {
                ToastUtil.showShort(getContext(), "请选择提醒时间");
                return;
            } else {
                request.params("type", "1");
                // calTime uses a different, numeric pattern from the one shown in the label.
                request.params("calTime", sdf.format(chooseDate));
            }
        } else {
            request.params("type", "2");
        }
        // Each recipient tree is attached only when non-empty, so categories the recipient screen
        // did not return are left out of the request.
        if (!TextUtils.isEmpty(teacherJson)) {
            request.params("teacher_tree_json", teacherJson);
        }
        if (!TextUtils.isEmpty(studentJson)) {
            request.params("student_tree_json", studentJson);
        }
        if (!TextUtils.isEmpty(customJson)) {
            request.params("group_tree_json", customJson);
        }

        // The dialog opens only after every early return above, so no validation failure can leave
        // it showing.
        CustomProgressDialog.createDialog(getActivity(), "加载中");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                SuccessBean successBean;
                try {
                    // Malformed JSON is turned into null and reported like a failed status instead
                    // of throwing inside the callback.
                    successBean = new Gson().fromJson(s, SuccessBean.class);
                } catch (JsonParseException e) {
                    successBean = null;
                }
                // Dismissed before branching so both outcomes close the dialog.
                CustomProgressDialog.disMissDialog();
                if (successBean != null && "true".equals(successBean.getStatus())) {
                    clearAllState();
                    ToastUtil.showShortTrue(StartNoticeActivity.this, "发送成功");
                } else {
                    ToastUtil.showShortError(StartNoticeActivity.this, "提交失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The error path closes the dialog too; otherwise a network failure would leave it
                // open.
                CustomProgressDialog.disMissDialog();
                Toast.makeText(StartNoticeActivity.this, "系统繁忙,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hold the last recipient result from DepFrameActivity; count gates sending in onViewClicked.
     */
    String teacherJson;
    String studentJson;
    String customJson;
    int count = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either image-picker result code re-renders the grid from selImageList.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS || resultCode == ImagePicker.RESULT_CODE_BACK) {
            adapter.setImages(selImageList);
        } else {
            if (resultCode == DepFrameActivity.BACK_MAP_DATA) {
                teacherJson = data.getStringExtra("teacher");
                studentJson = data.getStringExtra("student");
                customJson = data.getStringExtra("custom");
                // A missing count extra defaults to 0, which restores the placeholder label and
                // blocks sending.
                count = data.getIntExtra("count", 0);
                if (count == 0) {
                    chosePersonNum.setText("请选择");
                } else {
                    chosePersonNum.setText("已选择" + count + "人");
                }

            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A child click on the index equal to the list size is ignored; otherwise the image at
        // that index is removed and the grid redrawn.
        if (position != selImageList.size()) {
            selImageList.remove(position);
            this.adapter.setImages(selImageList);
        }
    }

    @SuppressWarnings("unchecked")
    private void initDate(TextView tv) {
        // The picker callback stores the Date for postData and shows it in the label; type limits
        // the picker to year through minute.
        TimePickerView pvTime = new TimePickerView.Builder(this, (date, v) -> {
            chooseDate = date;
            tv.setText(getTime(date));
        }).setType(type)
                .build();
        // The picker opens on the current time.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return format.format(date);
    }

    private void clearAllState() {
        txtTitle.setText("");
        txtContent.setText("");
        chosePersonNum.setText("请选择");
        count = 0;
        // Unchecking fires the switch listener, which also clears isDate and hides the date row.
        switch1.setChecked(false);
        // Restores the placeholder that postData detects, so the next timed notice needs a fresh
        // pick.
        dateText.setText("选择日程提醒时间");
        selImageList.clear();
        adapter.setImages(selImageList);
    }
}
