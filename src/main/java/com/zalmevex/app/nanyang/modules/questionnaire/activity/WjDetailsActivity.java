/*
 * Shows one questionnaire and submits the user's chosen answers. onCreate reads status and the
 * investigation id from the Intent, then builds the progress dialog and a list with a header
 * (title, time span, reward) and a footer button. Only after that does it call initData, whose
 * callback writes into those header views and the adapter. The footer button's label and action
 * follow status: at 1 it gathers the ids of checked answers into getlist, posts them, and on
 * success shows a full-screen popup whose confirm button closes the activity. While that popup
 * shows, dispatchTouchEvent drops touches to the activity.
 */
package com.zalmevex.app.nanyang.modules.questionnaire.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.lostFound.entity.SuccessBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.questionnaire.adapter.WjTiAdapter;
import com.zalmevex.app.nanyang.modules.questionnaire.bean.WjDetailsBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class WjDetailsActivity extends AppCompatActivity {
    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private View notDataView;
    private View errorView;
    private TextView title;
    private TextView time;
    private TextView jifen;
    /**
     * Footer button; initview sets its label and click handling from status, and a failed detail
     * load disables it.
     */
    private TextView Get;
    private int status;//0：未开始  1：进行中  2：已结束  3：已答题
    private List<WjDetailsBean.DataBean.QuestionnaireSubjectsBean> datalist = new ArrayList<>();
    private WjTiAdapter madapter;
    private int questionnaireInvestigationId;
    /**
     * Buffer for the selected answer ids of one submission; both submit callbacks clear it so the
     * next tap starts empty.
     */
    private List<String> getlist=new ArrayList<>();
    private PopupWindow popupWindow;
    private ProgressDialog mProgressDialog;
    /**
     * The activity itself, kept for use inside anonymous listeners where this refers to the
     * listener.
     */
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wj_details_activity);
        ButterKnife.bind(this);
        context=this;
        // Both extras default to 0 when absent.
        status = getIntent().getIntExtra("status", 0);
        questionnaireInvestigationId = getIntent().getIntExtra("questionnaireInvestigationId", 0);
        initTB();
        // The dialog is built here, before any submit tap can show it.
        setProgressDialog();
        initview();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    private void initData() {
        OkGo.<String>get(HttpUrl.getQuestionnaireInvestigation2_url).tag(this)
                .params("questionnaireInvestigationId", questionnaireInvestigationId)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        WjDetailsBean wjDetailsBean = new Gson().fromJson(s, WjDetailsBean.class);
                        // Only code 200 fills the header and the questions; any other code leaves
                        // them blank without a message.
                        if (wjDetailsBean.getCode() == 200) {
                            title.setText(wjDetailsBean.getData().getQuestionnaire().getTitle());
                            time.setText(wjDetailsBean.getData().getQuestionnaire().getBeginTimeString() + "至" + wjDetailsBean.getData().getQuestionnaire().getEndTimeString());
                            jifen.setText(  "【" + wjDetailsBean.getData().getQuestionnaire().getRewardIntegral() + "积分】");
                            // setNewData swaps in the question list shown between the header and
                            // the footer.
                            madapter.setNewData(wjDetailsBean.getData().getQuestionnaireSubjects());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Disabling the footer keeps an answer sheet that never loaded from being
                        // submitted.
                        Get.setEnabled(false);
                        Toast.makeText(WjDetailsActivity.this, "服务器数据异常！", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void initview() {
        // Inflated with no parent because the adapter adds them as header and footer.
        View headView = LayoutInflater.from(this).inflate(R.layout.wj_details_head, null);
        View footView = LayoutInflater.from(this).inflate(R.layout.wj_details_foot, null);
        title = headView.findViewById(R.id.txt_title);
        time = headView.findViewById(R.id.txt_time);
        jifen = headView.findViewById(R.id.txt_jifen);
        // Get lives in the footer, so it scrolls with the list and sits after the last question.
        Get = footView.findViewById(R.id.txt_get);

        notDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        madapter = new WjTiAdapter(context,R.layout.item_wj_timu, datalist);
        madapter.addHeaderView(headView);
        madapter.addFooterView(footView);
        recyclerView.setAdapter(madapter);

        // Status 2 gets the grey background and the others the normal one; a value outside 0 to 3
        // leaves the footer's layout defaults.
        switch (status){
            case 0:
                Get.setText("未开始");
                Get.setBackgroundResource(R.drawable.bg_button);
                break;
            case 1:
                Get.setText("进行中");
                Get.setBackgroundResource(R.drawable.bg_button);
                break;
            case 2:
                Get.setText("已结束");
                Get.setBackgroundResource(R.drawable.bg_button_grve);
                break;
            case 3:
                Get.setText("已答题");
                Get.setBackgroundResource(R.drawable.bg_button);
                break;
        }
        Get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status 1 submits; 2 and 3 show a toast, and 0 or any other value makes a
                // tap do nothing.
                if (status==1) {
                    mProgressDialog.show();

                    // Walks every answer of every question; with question A's answer 12 and
                    // question B's answer 21 checked, getlist becomes ["12", "21"].
                    for (int i = 0; i < madapter.getData().size(); i++) {
                        for (int j = 0; j < madapter.getData().get(i).getAnswers().size(); j++) {
                            if (madapter.getData().get(i).getAnswers().get(j).isCheck()) {
                                getlist.add("" + madapter.getData().get(i).getAnswers().get(j).getQuestionnaireAnswerId());
                            }
                        }
                    }
                    // Each collected id is added as a URL parameter under the one key
                    // questionnaireAnswerIds.
                    OkGo.<String>post(HttpUrl.submit_url).tag(this)
                            .params("questionnaireInvestigationId", questionnaireInvestigationId)
                            .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(context)))
                            .addUrlParams("questionnaireAnswerIds",getlist)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    // Cleared first so the next submission sends only freshly
                                    // checked ids.
                                    getlist.clear();
                                    SuccessBean successBean=new Gson().fromJson(s,SuccessBean.class);
                                    // The dialog is dismissed before the code check, so it closes
                                    // on both outcomes.
                                    mProgressDialog.dismiss();
                                    if(successBean.getCode()==200) {
                                        showPopupWindow();
                                    }else {
                                        // Any non-200 code shows the server's own message.
                                        Toast.makeText(WjDetailsActivity.this, successBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    getlist.clear();
                                    mProgressDialog.dismiss();
                                    Toast.makeText(WjDetailsActivity.this, "服务器数据异常！", Toast.LENGTH_SHORT).show();
                                }
                            });
                }else if(status==2){
                    Toast.makeText(WjDetailsActivity.this, "亲，该调查已经结束啦！", Toast.LENGTH_SHORT).show();
                }else if(status==3){
                    Toast.makeText(WjDetailsActivity.this, "亲，您已经答过该题啦！", Toast.LENGTH_SHORT).show();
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
            public void onClick(View view) {
                finish();
            }
        });


    }

    private void setProgressDialog() {
        // Outside touches cannot cancel the dialog, so it stays up until a submit callback
        // dismisses it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setTitle("提示");
        mProgressDialog.setMessage("正在上传，请稍等...");
    }
    //弹出popwindow
    private void showPopupWindow() {

        //加载弹出框的布局
        initPopupWindowspcs();

        /*设置popupWindow的显示位置（屏幕正中间）*/
        if (popupWindow != null) {
            // recyclerView only serves as the anchor for the activity window, and zero offsets
            // keep the popup exactly centered.
            popupWindow.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
        }
        //设置背景变暗
        backgroundAlpha(0.5f);

    }
    /**
     * Builds a new full-screen popup on each call and stores it in popupWindow, the field that
     * dispatchTouchEvent checks.
     */
    private void initPopupWindowspcs() {
        //加载pop的布局
        View view = LayoutInflater.from(this).inflate(R.layout.window_wjdc, null);
        //初始化弹出框，宽高铺满，true设置焦点
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        //确定按钮的点击事件
        TextView txt_queding = view.findViewById(R.id.txt_queding);

        txt_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundAlpha(1.0f);//隐藏弹窗恢复透明度
                popupWindow.dismiss();
                // Closing after a successful submit returns to the list, which
                // QuestionnaireActivity reloads in onStart if it launched this screen.
                finish();
            }
        });
        popupWindow.setFocusable(false);
        //设置此参数点击外面不隐藏
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xff0000));
    }
    //设置透明度的方法
    public void backgroundAlpha(float bgAlpha) {
        // lp.alpha applies to the whole activity window: 0.5f dims it behind the popup and 1.0f
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    //拦截Activity中的点击事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //在Activity中，如果有显示pop，activity中的其他控件就点击不了，直接拦截掉activity的点击事件，
        if(popupWindow!=null&&popupWindow.isShowing())return false;
        else return super.dispatchTouchEvent(ev);
    }
}
