/*
 * Collects the settings for starting a sign-in and hands them to a presenter, which performs the
 * request and reports back through startSuccess or startError. Clicks on the form go to
 * onViewClicked, which opens bottom-sheet choices for repeat mode, sign type and who to notify, a
 * time picker for start and end time, or other screens for location and custom recipients. Each
 * choice is written both to a label on screen and to the presenter, so the presenter holds the
 * data that is sent. Results from the location and department screens return through
 * onActivityResult and are stored in the presenter the same way.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.sign.presenter.StartSignPresenter;
import com.zalmevex.app.nanyang.modules.sign.viewInterface.StartSignInterface;
import com.zalmevex.school.map.utils.UserUtils;
import com.zalmevex.school.map.utils.Utils;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.Calendar;

public class StartSignActivity extends BaseActivity implements StartSignInterface {

    /**
     * Must be set by initData before any click handler runs, since every handler and dialog below
     * reads or writes it.
     */
    StartSignPresenter presenter;
    @BindView(R.id.edit_sign_name)
    AppCompatEditText editSignName;
    @BindView(R.id.edit_location)
    AppCompatEditText editLocation;
    @BindView(R.id.text_repeat_mode)
    TextView textRepeatMode;
    @BindView(R.id.relative_repeat_mode)
    RelativeLayout relativeRepeatMode;
    @BindView(R.id.edit_sign_start_time)
    EditText editSignStartTime;
    @BindView(R.id.edit_sign_end_time)
    EditText editSignEndTime;
     @BindView(R.id.text_sign_type)
     TextView textSignType;
    @BindView(R.id.relative_sign_type)
    RelativeLayout relativeSignType;
    @BindView(R.id.text_notification_type)
    TextView textNotificationType;
    @BindView(R.id.relative_sign_notification)
    RelativeLayout relativeSignNotification;
    @BindView(R.id.btn_start_sign)
    Button btnStartSign;
    private TimePickerView pvTime;

    @Override
    public int getLayout() {
        // Layout whose widget ids the binding class looks up; every @BindView id must exist in it.
        return R.layout.zy_activity_start_public_sign;
    }

    @Override
    public void initView(View view) {

        setTitle("发起签到");

        // Fills the @BindView fields and wires the @OnClick handler using the window's decor view
        // as root.
        ButterKnife.bind(this);

    }

    @Override
    public void initData() {
        // The presenter receives this activity as its view so it can call getSignName, getUserCode
        // and the result callbacks; it is also registered with the base activity.
        presenter = new StartSignPresenter(this);
        addPresenter(presenter);
    }
    //选择器是否显示某个类型
    private boolean[] type = {true, true, true, true, true, false};
    /**
     * Column flags passed to the time picker's setType; type2, used for the every-day mode, turns
     * on only the fourth and fifth positions, while type, used otherwise, turns on the first five.
     */
    private boolean[] type2 = {false, false, false, true, true, false};
    /**
     * Shared between onViewClicked and the picker callback: it is set just before a picker opens
     * and read when a date is confirmed, so it decides whether the start or the end time is
     * written.
     */
    private boolean isStart = true;

    /**
     * Builds a new picker on each call, so only the latest textView, booleans and isStart are in
     * effect; the picked date is formatted once and written both to the field and to the
     * presenter.
     */
    private void initDate(final TextView textView, final boolean[] booleans) {
        pvTime = new TimePickerView.Builder(this, (date, v) -> {

            // Repeat type 0 formats with Utils.getTime2, any other value with Utils.getTime, and
            // the same format goes to the presenter and to the field.
            if (presenter.getRepeatType() == 0) {
                //每天
                if (isStart) {
                    //开始时间
                    presenter.setStartTime(Utils.getTime2(date));
                } else {
                    presenter.setEndTime(Utils.getTime2(date));
                }
                textView.setText(Utils.getTime2(date));
            } else {
                //只一次

                if (isStart) {
                    //开始时间
                    presenter.setStartTime(Utils.getTime(date));
                } else {
                    presenter.setEndTime(Utils.getTime(date));
                }
                textView.setText(Utils.getTime(date));
            }


        }).setType(booleans).build();
        // The picker always opens at the current time, not at any value already in the field.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    protected void showRepeatTypeDialog() {

        // Picking a repeat mode sets presenter code 1 for once or 0 for every day, updates the
        // label, and clears both times.
        final BottomSheetDialog sheetDialog = new BottomSheetDialog(getActivity(), R.style.dialog);
        sheetDialog.setContentView(R.layout.zy_dialog_sign_repeat_type);
        TextView modeOnce = (TextView) sheetDialog.findViewById(R.id.mode_once);
        TextView modeEveryDay = (TextView) sheetDialog.findViewById(R.id.mode_every_day);
        Button cancel = (Button) sheetDialog.findViewById(R.id.cancel_dialog);

        modeOnce.setOnClickListener(v -> {
            //设置为只发起一次
            presenter.setRepeatType(1);
            textRepeatMode.setText("只发起一次");
            clearTimeData();
            sheetDialog.cancel();

        });

        modeEveryDay.setOnClickListener(v -> {
            //设置为每天
            presenter.setRepeatType(0);
            textRepeatMode.setText("每天");
            clearTimeData();
            sheetDialog.cancel();
        });

        cancel.setOnClickListener(v -> sheetDialog.cancel());
        sheetDialog.show();
    }

    /**
     * 类型切换，清除之前的时间数据
     */
    private void clearTimeData() {
        // The two repeat modes format times with different functions, so clearing both fields and
        // both presenter values keeps a time formatted for the old mode from being sent.
        editSignStartTime.setText(null);
        presenter.setStartTime(null);
        editSignEndTime.setText(null);
        presenter.setEndTime(null);
    }

    protected void showSignTypeDialog() {

        final BottomSheetDialog sheetDialog = new BottomSheetDialog(getActivity(), R.style.dialog);
        sheetDialog.setContentView(R.layout.zy_dialog_sign_type);
        TextView type1 = (TextView) sheetDialog.findViewById(R.id.type1);
        TextView type2 = (TextView) sheetDialog.findViewById(R.id.type2);
        TextView type3 = (TextView) sheetDialog.findViewById(R.id.type3);
        TextView type4 = (TextView) sheetDialog.findViewById(R.id.type4);
        TextView cancel = (TextView) sheetDialog.findViewById(R.id.cancel);

        // Sign types are codes 1 to 4, each sent to the presenter together with the same label
        // shown on screen.
        type1.setOnClickListener(v -> {
            presenter.setSignType(1);
            presenter.setSignTypeName("早操");
            textSignType.setText("早操");
            sheetDialog.cancel();
        });

        type2.setOnClickListener(v -> {
            presenter.setSignType(2);
            presenter.setSignTypeName("就寝");
            textSignType.setText("就寝");
            sheetDialog.cancel();
        });

        type3.setOnClickListener(v -> {
            presenter.setSignType(3);
            presenter.setSignTypeName("活动");
            textSignType.setText("活动");
            sheetDialog.cancel();
        });

        type4.setOnClickListener(v -> {
            presenter.setSignType(4);
            presenter.setSignTypeName("会议");
            textSignType.setText("会议");
            sheetDialog.cancel();
        });

        cancel.setOnClickListener(v -> sheetDialog.cancel());
        sheetDialog.show();


    }



    /**
     * 选择通知提醒的人员
     */
    protected void showNotificationTypeDialog() {

        final BottomSheetDialog sheetDialog = new BottomSheetDialog(getActivity(), R.style.dialog);
        sheetDialog.setContentView(R.layout.zy_dialog_sign_notification_type);
        TextView type1 = (TextView) sheetDialog.findViewById(R.id.type1);
        TextView type2 = (TextView) sheetDialog.findViewById(R.id.type2);
        TextView type3 = (TextView) sheetDialog.findViewById(R.id.type3);
        TextView type4 = (TextView) sheetDialog.findViewById(R.id.type4);
        TextView cancel = (TextView) sheetDialog.findViewById(R.id.cancel);

        // Notification codes run 0 to 3; only code 3 also opens another screen to pick recipients.
        type1.setOnClickListener(v -> {
            //提醒所有教职工和学生
            presenter.setNotificationType(0);
            textNotificationType.setText("提醒所有教职工和学生");
            sheetDialog.cancel();

        });

        type2.setOnClickListener(v -> {
            //提醒教职工
            presenter.setNotificationType(1);
            textNotificationType.setText("只提醒教职工");
            sheetDialog.cancel();
        });

        type3.setOnClickListener(v -> {
            //提醒学生
            presenter.setNotificationType(2);
            textNotificationType.setText("只提醒学生");
            sheetDialog.cancel();
        });

        type4.setOnClickListener(v -> {
            //自定义
            presenter.setNotificationType(3);
            textNotificationType.setText("自定义");
            //跳转部门选择界面
            Intent intent = new Intent(StartSignActivity.this, DepFrameActivity.class);
            // Request code 0 marks the department screen; onActivityResult tells the two results
            // apart by result code, not by this request code.
            startActivityForResult(intent, 0);
            sheetDialog.cancel();
        });

        cancel.setOnClickListener(v -> sheetDialog.cancel());
        sheetDialog.show();
    }

    @OnClick({R.id.edit_sign_name, R.id.relative_repeat_mode, R.id.edit_sign_start_time, R.id.edit_sign_end_time, R.id.relative_sign_type, R.id.relative_sign_notification, R.id.btn_start_sign,R.id.edit_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_location:
                Intent intent = new Intent(this, ChooseSignLocationActivity.class);
                // Request code 1 marks the location screen, whose result carries the picked point
                // and its name.
                startActivityForResult(intent, 1);
                break;
            // Clicks on the name field take no action here; its text is read only when the
            // presenter calls getSignName.
            case R.id.edit_sign_name:

                break;
            case R.id.btn_start_sign:
                //开始签到
                CustomProgressDialog.createDialog(getActivity(), "加载中");
                presenter.startSign();
                break;
            case R.id.relative_repeat_mode:
                //需要选择重复模式
                showRepeatTypeDialog();

                break;
            case R.id.edit_sign_start_time:
                //开始时间
                isStart = true;
                // The picker layout depends on the repeat mode chosen at this moment; changing the
                // mode later clears the time through clearTimeData.
                if (presenter.getRepeatType() == 0) {
                    //每天
                    initDate(editSignStartTime, type2);
                } else {
                    //只发一次
                    initDate(editSignStartTime, type);
                }
                break;
            case R.id.edit_sign_end_time:
                //结束时间
                isStart = false;
                if (presenter.getRepeatType() == 0) {
                    //每天
                    initDate(editSignEndTime, type2);
                } else {
                    //只发一次
                    initDate(editSignEndTime, type);
                }
                break;
            case R.id.relative_sign_type:
                showSignTypeDialog();
                break;
            case R.id.relative_sign_notification:
                //选择具体人员
                showNotificationTypeDialog();
                break;
        }
    }



    /**
     * 有两种情况 1 自定义提醒人员，则前往选择人员界面
     * 2选择地点
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class is called first so it can handle results it owns.
        super.onActivityResult(requestCode, resultCode, data);

        // The branch is chosen by resultCode alone, so the location and department screens must
        // return distinct result codes.
        if (resultCode==ChooseSignLocationActivity.RESULT_CODE){
            LatLng latLng = data.getParcelableExtra("latLng");
            String name = data.getStringExtra("feature_name");
            editLocation.setText(name);
            presenter.setChooseLatLng(latLng);
            presenter.setSignLocationName(name);

        }else //选择提醒人员
            if (resultCode == DepFrameActivity.BACK_MAP_DATA) {
            // Recipient data comes back as two strings, one for teachers and one for students.
            String teacher = data.getStringExtra("teacher");
            String student = data.getStringExtra("student");
            // A null or empty result is replaced with "{}", so the presenter always gets an object
            // text even when one group was left unpicked.
            if (TextUtils.isEmpty(teacher)) {
                presenter.setTeacherJsonData("{}");
            } else {
                presenter.setTeacherJsonData(teacher);
            }
            if (TextUtils.isEmpty(student)) {
                presenter.setStudentJsonData("{}");
            } else {
                presenter.setStudentJsonData(student);
            }
        }
    }


    @Override
    public String getSignName() {
        // Read on demand by the presenter; returns the field's current text, which may be empty.
        return editSignName.getText().toString();
    }

    @Override
    public String getUserCode() {
        // Looks up the logged-in user's code from application context each time it is called.
        return UserUtils.getUserCode(getApplicationContext());
    }

    @Override
    public void startSuccess() {
        // The dialog is dismissed before the toast so the message is not shown under the loading
        // dialog.
        CustomProgressDialog.disMissDialog();
        ToastUtil.showShortTrue(getContext(), "发起成功");

    }

    @Override
    public void startError(String error) {
        // The presenter's error text is shown as given, after the loading dialog is closed.
        CustomProgressDialog.disMissDialog();
        ToastUtil.showShortWarn(getContext(), error);
    }
}
