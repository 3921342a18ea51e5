/*
 * Runs one evaluation questionnaire screen and sends the checked answers to the server. onCreate
 * reads the paper id, department id, `status` and `isEvaluation` from the intent. With `status` 2,
 * DataRequest loads a list of people, selects the first one not yet evaluated and then calls
 * DataRequest1 for that person's questions; any other `status` loads questions directly, keyed by
 * `departmentInfoId`. `XzPeople` and `TestNumber` hold the selected row and its testId, and
 * DataRequest1, the submit request and onItemClick all read or change them. After a successful
 * submit, `status` 2 moves on to the next unevaluated person, or calls TiaoZhuan(2) when none
 * remain, and `status` 1 calls TiaoZhuan(1).
 */
package com.zalmevex.app.nanyang.modules.yearend.activityt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.freewu.commons.utils.ToastUtil;
import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.market.entity.PraiseBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.yearend.adapter.PeopleAdapter;
import com.zalmevex.app.nanyang.modules.yearend.adapter.TiAdapter;
import com.zalmevex.app.nanyang.modules.yearend.entity.EvaNameBean;
import com.zalmevex.app.nanyang.modules.yearend.entity.EvaluationBean;
import com.zalmevex.app.nanyang.modules.yearend.entity.YearEndHomeBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EvaluationActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.recycler_people)
    RecyclerView recyclerPeople;
    @BindView(R.id.recycler_ti)
    RecyclerView recyclerTi;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_get)
    Button btnGet;


    /**
     * Empty list handed to PeopleAdapter in initView; DataRequest later passes the server list
     * through setNewData, and the rest of the code reads rows through adapter.getData() rather
     * than this field.
     */
    private List<EvaNameBean.DataBean> datalist = new ArrayList<>();
    /**
     * Initial question list for TiAdapter; DataRequest1 swaps its contents through replaceData.
     */
    private List<EvaluationBean.DataBean> tilist = new ArrayList<>();
    //筛选后的未测评的列表
    private List<YearEndHomeBean.DataBean.DepartmentsBean> NoGetList = new ArrayList<>();

    private PeopleAdapter adapter;
    private TiAdapter tiadapter;

    /**
     * Sent unchanged with every request; 0 when the intent lacks the extra.
     */
    private int evaluationTestPaperId;
    /**
     * 1 hides the people list, 2 shows it and keys questions by person; any value up to 1 sends
     * `departmentInfoId` as testId.
     */
    private int status;
    /**
     * Used as testId when `status` is at most 1; TiaoZhuan overwrites it with the next unevaluated
     * department.
     */
    private String departmentInfoId;
    private ProgressDialog mProgressDialog;

    /**
     * Index into adapter.getData() of the selected person; starts at 0, and -1 is used briefly
     * after a submit as a "none found" marker.
     */
    private int XzPeople;//切换人员分组变色
    /**
     * testId of the selected person; stays null until DataRequest or onItemClick sets it, and is
     * sent as testId only when `status` is above 1.
     */
    private String TestNumber;

    /**
     * When true, submitting only shows a warning; TiaoZhuan also sets it once no department is
     * left.
     */
    private boolean isEvaluation;//判断是否评测 true为不做评测


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_activity);
        // Views are bound here, so every step below that touches a view field has to come after
        // this call.
        ButterKnife.bind(this);

        evaluationTestPaperId = getIntent().getIntExtra("evaluationTestPaperId", 0);
        departmentInfoId = getIntent().getStringExtra("departmentInfoId");
        status = getIntent().getIntExtra("status", 0);
        isEvaluation = getIntent().getBooleanExtra("isEvaluation",false);//判断是否评测 true为不做评测

        initTB();
        setProgressDialog();

        // Must run before any request, because the response callbacks use `adapter` and
        // `tiadapter`.
        initView();

        if (status == 2) {

            // DataRequest calls DataRequest1 itself once a person is chosen, so the questions load
            // only after the people list arrives.
            DataRequest();
        } else {
            DataRequest1();
        }

    }

    private void initTB() {

        myTb.setTitle("");
        myTb.setNavigationIcon(R.mipmap.return_icon);
        // Without the extra, the title text from the layout stays as it is.
        if (getIntent().getStringExtra("title") != null) {
            title.setText(getIntent().getStringExtra("title"));
        }
        myTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        // The dialog is shown only while an answer submission is in flight.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("正在上传，请稍等...");
    }

    private void initView() {

        // With `status` 2 the button label is set later from the selected person's state; other
        // values leave the button as the layout defines it.
        if (status == 1) {
            recyclerPeople.setVisibility(View.GONE);
            if (isEvaluation){
                btnGet.setText("已评");
                btnGet.setBackgroundResource(R.color.grey6);
            }else {
                btnGet.setText("提交");
                btnGet.setBackgroundResource(R.color.colorPrimary);
            }
        } else if (status == 2) {
            recyclerPeople.setVisibility(View.VISIBLE);
        }

        recyclerPeople.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PeopleAdapter(R.layout.item_people, datalist);
        recyclerPeople.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Highlights row 0 before any data exists, so the first person appears selected by
        // default.
        adapter.refreshItem(0);

        recyclerTi.setLayoutManager(new LinearLayoutManager(this));
        tiadapter = new TiAdapter(this, R.layout.item_yti, tilist);
        recyclerTi.setAdapter(tiadapter);

    }

    /***
     *     测评人名字及对应分组
     */
    private void DataRequest() {


        OkGo.<String>get(HttpUrl.getDepartmentOrCader_url)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this)))
                .params("evaluationTestPaperId", evaluationTestPaperId)
                .params("departmentInfoId", departmentInfoId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        EvaNameBean bean = new Gson().fromJson(s, EvaNameBean.class);
                        // On any other code or an empty list nothing happens, so no questions are
                        // requested.
                        if (bean.getCode() == 200 && bean.getData().size() > 0) {

                            // Picks the first person whose status is false; for statuses [true,
                            // false, false] this gives XzPeople 1 and that row's testId.
                            for (int i = 0; i < bean.getData().size(); i++) {
                                if (!bean.getData().get(i).isStatus()) {
                                    XzPeople = i;
                                    TestNumber = bean.getData().get(i).getTestId();
                                    adapter.refreshItem(i);
                                    break;
                                }
                            }
                            // When every person is already evaluated, the loop sets nothing and
                            // XzPeople keeps its earlier value, which is 0 on the first load and
                            // after the reset in the submit handler, so row 0's testId is used.
                            if (XzPeople == 0) {
                                TestNumber = bean.getData().get(0).getTestId();
                            } else {
                                TestNumber = bean.getData().get(XzPeople).getTestId();
                            }

                            // TestNumber is already set at this point, so the question request and
                            // its stale check use the chosen person.
                            DataRequest1();//获取当前选中分组的测评

                            //判断是否测评
                            if (bean.getData().get(XzPeople).isStatus()) {
                                btnGet.setText("已评");
                                btnGet.setBackgroundResource(R.color.grey6);
                            } else {
                                btnGet.setText("提交");
                                btnGet.setBackgroundResource(R.color.colorPrimary);
                            }
                            adapter.setNewData(bean.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }


    /***
     *     测评内容
     */
    private void DataRequest1() {

        // Snapshot of the testId this request is for, compared again when the reply arrives.
        final String requestNumber = TestNumber;
        OkGo.<String>get(HttpUrl.getEvaluationItemBank_url)
                .params("evaluationTestPaperId", evaluationTestPaperId)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this)))
                .params("testId", status > 1 ? TestNumber : departmentInfoId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Drops a late reply once the selection has changed. Tapping person A and
                        // then B sends two requests, and if A's reply comes second it is ignored
                        // because TestNumber now holds B's id. With `status` up to 1 both values
                        // stay null and match.
                        if (!TextUtils.equals(requestNumber, TestNumber)) {
                            return;
                        }
                        EvaluationBean bean = new Gson().fromJson(s, EvaluationBean.class);
                        if (bean.getCode() == 200) {

                            tiadapter.replaceData(bean.getData());

                            recyclerTi.scrollToPosition(0);//列表滚动到顶部,否则不是最新的rv
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Reused on every click and cleared at the start of each one.
     */
    private List<String> answerIds = new ArrayList<>();

    @OnClick(R.id.btn_get)
    public void onViewClicked() {

        answerIds.clear();
        // Collects the evaluationAnswerId of every checked answer across all questions, in list
        // order.
        for (int i = 0; i < tiadapter.getData().size(); i++) {

            for (int j = 0; j < tiadapter.getData().get(i).getAnswers().size(); j++) {//判断每道题的答案

                if (tiadapter.getData().get(i).getAnswers().get(j).isChecked()) {
                    answerIds.add(tiadapter.getData().get(i).getAnswers().get(j).getEvaluationAnswerId() + "");
                }

            }
        }
        // Completeness is judged by count alone: with 5 questions and 4 checked answers in total,
        // the toast is shown and nothing is sent.
        if (answerIds.size() < tiadapter.getData().size()) {
            Toast.makeText(this, "您还未完成答题！请完成全部评测问题！", Toast.LENGTH_SHORT).show();
        } else {

            // The size check keeps the index lookup from failing when the people list is still
            // empty; with `status` 1 only `isEvaluation` decides.
            if (isEvaluation || (status == 2 && XzPeople < adapter.getData().size()
                    && adapter.getData().get(XzPeople).isStatus())){
                ToastUtil.showShortWarn(this,"已评");
            }else {

                mProgressDialog.show();
                OkGo.<String>get(HttpUrl.submitAnswer_url)
                        .tag(this)
                        .params("evaluationTestPaperId", evaluationTestPaperId)
                        .params("testId", status > 1 ? TestNumber : departmentInfoId)
                        .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this)))
                        .params("departmentInfoId", departmentInfoId)
                        .addUrlParams("answerIds", answerIds)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                PraiseBean bean = new Gson().fromJson(s, PraiseBean.class);
                                // Dismissed before the code check, so the dialog closes on both
                                // success and failure replies.
                                mProgressDialog.dismiss();

                                if (bean.getCode() == 200) {
                                    if (status == 2) {

                                        // Marks the row as done locally instead of reloading the
                                        // list, so the loop below skips it.
                                        adapter.getData().get(XzPeople).setStatus(true);
                                        adapter.notifyItemChanged(XzPeople);

                                        //查找下一个未测评的人员

                                        XzPeople = -1;
                                        // Worked example: with rows [true, true, false], XzPeople
                                        // becomes 2 and that person's questions are loaded next.
                                        for (int i = 0; i < adapter.getData().size(); i++) {
                                            if (!adapter.getData().get(i).isStatus()) {
                                                XzPeople = i;
                                                break;
                                            }
                                        }
                                        if (XzPeople == -1) {
                                            // Reset to 0 so that DataRequest for the next
                                            // department falls back to row 0 if everyone there is
                                            // already evaluated.
                                            XzPeople = 0;
                                            TiaoZhuan(2);//全部做完，获取下一个未测评的部门
                                        } else {

                                            adapter.refreshItem(XzPeople);

                                            TestNumber = adapter.getData().get(XzPeople).getTestId();
                                            DataRequest1();

                                        }

                                    }

                                    if (status == 1) {
                                        TiaoZhuan(1);//跳转
                                    }
                                    // Shown right after the follow-up requests are started,
                                    // without waiting for them to finish.
                                    ToastUtil.showShortTrue(EvaluationActivity.this, "" + bean.getMessage());

                                } else {
                                    ToastUtil.showShortWarn(EvaluationActivity.this, "" + bean.getMessage());
                                }

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                mProgressDialog.dismiss();
                                // A network or parse error only closes the dialog and shows a
                                // toast; the answers stay checked, so the user can submit again.
                                Toast.makeText(EvaluationActivity.this, "服务器数据异常！", Toast.LENGTH_SHORT).show();
                            }
                        });
            }

        }
    }

    /***
     *     根据当前身份获取应该填写的测评表
     */
    private void TiaoZhuan(int testType) {

        OkGo.<String>get(HttpUrl.Year_End_Home_url)
                .params("testType", testType)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        YearEndHomeBean bean = new Gson().fromJson(s, YearEndHomeBean.class);
                        // Other codes and request errors leave the screen unchanged.
                        if (bean.getCode() == 200) {

                            NoGetList.clear();
                            for (int i = 0; i < bean.getData().getDepartments().size(); i++) {
                                if (!bean.getData().getDepartments().get(i).isIsEvaluation()) {
                                    NoGetList.add(bean.getData().getDepartments().get(i));
                                }
                            }

                            if (NoGetList.size() > 0) {
                                title.setText(NoGetList.get(0).getDepartmentName());
                                departmentInfoId = NoGetList.get(0).getDepartmentInfoId();

                                if (testType == 2) {
                                    DataRequest();//获取人员
                                }
                            } else {
                                ToastUtil.showShortWarn(EvaluationActivity.this, "已全部测评！");

                                //更改提交为已评
                                btnGet.setText("已评");
                                btnGet.setBackgroundResource(R.color.grey6);
                                // Blocks further submits through the first check in onViewClicked.
                                isEvaluation = true;
                            }

                            // Also runs when nothing is left, reloading the current questions. For
                            // `testType` 2 with a new department, DataRequest sends the request
                            // for the new department's member instead.
                            if (testType != 2 || NoGetList.size() == 0) {
                                DataRequest1();//并将该部门测评试题拉取
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }

    /**
     * The `adapter` parameter shadows the field, which is why the field is reached through
     * `this.adapter`.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        XzPeople = position;

        // TestNumber is updated before DataRequest1 so the new request's snapshot matches, and any
        // reply still pending for the previous person is dropped.
        TestNumber = this.adapter.getData().get(position).getTestId();
        this.adapter.refreshItem(position);
        DataRequest1();

        // The button reflects whether the tapped person has already been evaluated.
        if (this.adapter.getData().get(position).isStatus()) {
            btnGet.setText("已评");
            btnGet.setBackgroundResource(R.color.grey6);
        } else {
            btnGet.setText("提交");
            btnGet.setBackgroundResource(R.color.colorPrimary);
        }
    }
}
