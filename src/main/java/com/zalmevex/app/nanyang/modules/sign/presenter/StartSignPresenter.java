/*
 * Collects the settings for a new sign-in event through setters and posts them as one JSON object
 * to create it. The view's screen calls the setters as the user picks a location, time window,
 * repeat mode, category and who to notify, and then calls startSign. Only the chosen location is
 * checked before sending. Every other value is sent as given, most of them as strings. On success
 * the view is told and its activity is finished. gson is created in init, which must run before a
 * response is parsed.
 */
package com.zalmevex.app.nanyang.modules.sign.presenter;

import android.content.Intent;

import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.mvp.bean.ServerBean;
import com.github.freewu.mvp.presenter.Presenter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.sign.viewInterface.StartSignInterface;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.mapbox.mapboxsdk.geometry.LatLng;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StartSignPresenter extends Presenter<StartSignInterface> {
    public StartSignPresenter(StartSignInterface view) {
        super(view);
    }

    private Gson gson;

    @Override
    public void init(Intent intent) {
        gson = new Gson();
    }

    // 早操
    public static final int SIGN_MODE_MORNING_EXERCISES = 1;

    // 晚点
    public static final int SIGN_MODE_BED_TIME = 2;

    // 活动
    public static final int SIGN_MODE_ACTIVITY = 3;

    // 会议
    public static final int SIGN_MODE_MEETING = 4;

    // 每日重复签到
    public static final int SIGN_REPEAT_MODE_EVERY_DAY = 0;

    // 一次性签到
    public static final int SIGN_REPEAT_MODE_ONCE = 1;

    /*-----------------------------------------------*/
    private int signType;

    // 是否重复签到
    private int repeatType = SIGN_REPEAT_MODE_ONCE;

    /**
     * Kept as strings and sent through String.valueOf, so an unset time is sent as the text
     * "null".
     */
    private String startTime;
    private String endTime;

    /**
     * The only field startSign requires. Without it, nothing is sent and the user is asked to pick
     * a location.
     */
    private LatLng chooseLatLng;
    /**
     * Sent as sign_in_classify, next to the numeric signType, which is sent as classify_id.
     */
    private String signTypeName;
    private String signLocationName;

    // 是否通知
    private int notificationType;

    // 参与教师json
    private String teacherJsonData;
    // 参与学生json
    private String studentJsonData;



    public void setChooseLatLng(LatLng chooseLatLng) {
        this.chooseLatLng = chooseLatLng;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setNotificationType(int notificationType) {
        // The value 3 makes startSign add both the teacher tree and the student tree to the
        // request. Any other value sends neither.
        this.notificationType = notificationType;
    }

    public void setSignLocationName(String mSignLocationName) {
        this.signLocationName = mSignLocationName;
    }

    public void setSignTypeName(String signTypeName) {
        this.signTypeName = signTypeName;
    }

    public void startSign() {
        // Checked first, because longitude and latitude are read from it further down.
        if (chooseLatLng == null) {
            getView().startError("请选择位置");
            return;
        }

        String url = getView().getContext().getString(R.string.zy_signUrl) + "signIn/sponsor";

        JsonObject jsonObject = new JsonObject();
        // The sponsor code is DES-encrypted here, while the name next to it is sent in plain text.
        jsonObject.addProperty("sponsor_code", DESUtil.encryptDES(getView().getUserCode())); //发起人的code
        // A user type of "1" takes the name from the student record. Any other type takes it from
        // the teacher record.
        jsonObject.addProperty("sponsor_name",
                UserUtils.getUserType(getView().getContext()).equals("1") ?
                        UserUtils.getStudentInfo(getView().getContext()).getStudentname() :
                        UserUtils.getTeacherInfoBean(getView().getContext()).getTeachername());//发起人的姓名
        jsonObject.addProperty("sign_in_name", getView().getSignName()); //签到名称
        jsonObject.addProperty("sign_in_classify", signTypeName); //签到类型

        // Numeric and boolean settings are sent as strings as well. For example, repeatType 0
        // becomes "sign_in_repetition":"0" and is_sign_out becomes "false".
        jsonObject.addProperty("starttime", String.valueOf(startTime)); //开始时间
        jsonObject.addProperty("endtime", String.valueOf(endTime)); //结束时间
        jsonObject.addProperty("sign_in_repetition", String.valueOf(repeatType)); //重复周期
        jsonObject.addProperty("is_sign_out", String.valueOf(false)); //是否签退

        jsonObject.addProperty("sign_place_name", signLocationName); //签到地点名称
        // 判断是否重复
        if (repeatType == SIGN_REPEAT_MODE_EVERY_DAY) {
            // The every-day mode lists all seven days. The once mode sends the literal string
            // "null". Any other repeatType value leaves custom_repetition out of the request.
            jsonObject.addProperty("custom_repetition", "1,2,3,4,5,6,7");//自定义周期 默认全部
        } else if (repeatType == SIGN_REPEAT_MODE_ONCE) {
            jsonObject.addProperty("custom_repetition", "null");//自定义周期 配合repeatType=0有用
        }

        jsonObject.addProperty("longitude", String.valueOf(chooseLatLng.getLongitude())); //签到地点经度
        jsonObject.addProperty("latitude", String.valueOf(chooseLatLng.getLatitude())); //签到地点纬度

        // The category id and its display name are sent as separate fields, taken from setSignType
        // and setSignTypeName.
        jsonObject.addProperty("classify_id", String.valueOf(signType)); //签到工具id

        // 是否通知教师
        jsonObject.addProperty("message_status", String.valueOf(notificationType)); //是否通知教师

        // 通知教师且通知学生
        if (notificationType == 3) {
            // The trees are sent as the JSON strings set through the setters, not as nested
            // objects, so they end up escaped inside the outer JSON.
            jsonObject.addProperty("teacher_tree_json", teacherJsonData);//老师tree
            jsonObject.addProperty("student_tree_json", studentJsonData);//学生tree
        }

        // The body is the serialized JsonObject, sent with an application/json media type.
        HttpUtils.getInstance().post(url
                , RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
                , new HttpCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int errorCode) {
                        getView().startError("网络错误");
                    }

                    @Override
                    public void onSuccess(Call call, String json) {
                        ServerBean serverBean = gson.fromJson(json, ServerBean.class);
                        if (serverBean.isStatus()) {
                            // The view is told first, then its activity is closed, so the screen
                            // goes away only after a successful create.
                            getView().startSuccess();
                            getView().getActivity().finish();
                        } else {
                            getView().startError(serverBean.getMessage());
                        }
                    }
                });
    }

    public String getTeacherJsonData() {
        return teacherJsonData;
    }

    public void setTeacherJsonData(String teacherJsonData) {
        this.teacherJsonData = teacherJsonData;
    }

    public String getStudentJsonData() {
        return studentJsonData;
    }

    public void setStudentJsonData(String studentJsonData) {
        this.studentJsonData = studentJsonData;
    }

    public int getRepeatType() {
        return repeatType;
    }
}
