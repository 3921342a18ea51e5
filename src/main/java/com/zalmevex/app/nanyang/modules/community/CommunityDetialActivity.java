/*
 * Shows one question with its paged list of answers, lets the user post a new answer, and lets the
 * question's author delete it. onCreate reads the question id from the intent, builds the header
 * view and adapter in initView, and then requests the first page as a "refresh". DataRequest
 * fetches the page held in page: a refresh fills the header through setData and replaces the list,
 * and a load appends to it. Pull-to-refresh, a tap on the empty view and a posted answer reset
 * page to 1 and refresh. Load-more raises page before it asks, and a failed load lowers it again.
 * A successful delete returns RESULT to the caller and closes the screen.
 */
package com.zalmevex.app.nanyang.modules.community;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.bean.ServerBean;
import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.community.entity.CommunityDetialBean;
import com.zalmevex.app.nanyang.modules.market.entity.PLBean;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.MyScoreBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.tools.GlideUtils;
import com.zalmevex.app.nanyang.modules.tools.SoftKeyBoardUtil;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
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

/**
 * Acts as its own refresh and load-more listener, so both paging paths go through DataRequest and
 * share the page and totalPage fields.
 */
public class CommunityDetialActivity extends AppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Initial list handed to the adapter when it is built; later updates go through the adapter's
     * replaceData and addData.
     */
    private List<CommunityDetialBean.DataBean.AnswersBean.ListBean> dataList = new ArrayList<>();
    private BaseQuickAdapter<CommunityDetialBean.DataBean.AnswersBean.ListBean, BaseViewHolder> adapter;
    @BindView(R.id.my_tb)
    Toolbar myTb;
    private Context context;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipelayout;
    @BindView(R.id.et_input)
    EditText etInput;
    /**
     * Id of the question being shown. It is 0 when the intent carries no extra, and it is sent
     * with every request.
     */
    private int studyInterlocutionId;
    private View notDataView;
    private View headview;
    private LinearLayout commentLayout;
    private TextView time, info, title,delete,totalAnswer;
    /**
     * Page of answers to request, counting from 1.
     */
    private int page = 1;
    /**
     * Page count from the last successful response. It stays 0 until then, so a load-more before
     * any success ends paging at once.
     */
    private int totalPage;
    private NineGridView nineGrid;
    private String upQuestionUser;
    /**
     * Result code set after a successful delete, so the launching screen can react to the removal.
     */
    public static final int RESULT=1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_detial_activity);
        ButterKnife.bind(this);
        context = this;
        studyInterlocutionId = getIntent().getIntExtra("studyInterlocutionId", 0);
        initTB();
        initView();
        // Must run after initView, because the response handler uses adapter, headview and the
        // header's text views.
        DataRequest("refresh");
    }

    private void initTB() {
        myTb.setTitle("");
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(view -> finish());
    }

    /**
     * type is "refresh" or "load"; any other value follows the load branches. Code 200 fills data,
     * 500 is treated as no data, and any other code or a thrown exception counts as a failure.
     */
    private void DataRequest(final String type) {

        OkGo.get(HttpUrl.getInterlocution_url)
                .params("page", page)
                .params("studyInterlocutionId", studyInterlocutionId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            CommunityDetialBean communityDetialBean = new Gson().fromJson(s, CommunityDetialBean.class);
                            if (communityDetialBean.getCode() == 200) {
                                // Refreshed on every successful response, so paging limits follow
                                // the server's latest count.
                                totalPage = communityDetialBean.getData().getAnswers().getTotalPage();
                                if (type.equals("refresh")) {
                                    setData(communityDetialBean.getData().getStudyInterlocution());
                                    // The 500 and other-code refresh branches remove the header,
                                    // so it is re-added here only when absent, which keeps
                                    // repeated refreshes from stacking copies.
                                    if (adapter.getHeaderLayoutCount() == 0) {
                                        adapter.addHeaderView(headview);
                                    }
                                    // The answers section in the header is hidden when the list is
                                    // empty; the list is replaced in both cases.
                                    if (communityDetialBean.getData().getAnswers().getList().size() == 0) {
                                        commentLayout.setVisibility(View.GONE);
                                        adapter.replaceData(communityDetialBean.getData().getAnswers().getList());
                                    } else {
                                        commentLayout.setVisibility(View.VISIBLE);
                                        adapter.replaceData(communityDetialBean.getData().getAnswers().getList());
                                    }
                                    swipelayout.setRefreshing(false);
                                    // Turns paging back on after a refresh, so a list that earlier
                                    // reached its end can page again.
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    adapter.addData(communityDetialBean.getData().getAnswers().getList());
                                    adapter.loadMoreComplete();
                                }
                            } else if (communityDetialBean.getCode() == 500) {
                                if (type.equals("refresh")) {
                                    commentLayout.setVisibility(View.GONE);
                                    adapter.removeAllHeaderView();
                                    adapter.setEmptyView(notDataView);
                                    swipelayout.setRefreshing(false);
                                } else {
                                    // Marks the end of the list; passing false keeps the end
                                    // footer visible.
                                    adapter.loadMoreEnd(false);
                                }
                            } else {
                                if (type.equals("refresh")) {
                                    adapter.removeAllHeaderView();
                                    adapter.setEmptyView(notDataView);
                                    swipelayout.setRefreshing(false);
                                } else {
                                    // Undoes the increment from onLoadMoreRequested, so a retry
                                    // asks for the same page.
                                    page--;
                                    adapter.loadMoreFail();
                                }
                            }
                        } catch (Exception e) {
                            // Any parse error or missing field lands here. On a refresh only the
                            // spinner stops, and the previous content stays on screen.
                            commentLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                            finishFailedRequest(type);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        finishFailedRequest(type);
                    }
                });
    }

    /**
     * Shared failure path: a refresh stops the spinner, and a load steps page back and shows the
     * retry footer.
     */
    private void finishFailedRequest(String type) {
        if (type.equals("refresh")) {
            swipelayout.setRefreshing(false);
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    /**
     * Fills the header from the question. The delete control is visible only when the question's
     * user code equals the signed-in user's code; INVISIBLE keeps its layout space. The image grid
     * gets a new adapter only when the question has at least one image.
     */
    private void setData(CommunityDetialBean.DataBean.StudyInterlocutionBean studyInterlocution) {
        upQuestionUser = studyInterlocution.getUserCode();
        time.setText(studyInterlocution.getTime() + "");
        info.setText(studyInterlocution.getContent() + "");
        title.setText(studyInterlocution.getTitle());
        // Uses the count reported on the question, not the size of the loaded page.
        totalAnswer.setText("共"+studyInterlocution.getAnswerCount()+"条回答");
        if (studyInterlocution.getUserCode().equals(UserUtils.getUserCode(context))){
            delete.setVisibility(View.VISIBLE);
        }else {
            delete.setVisibility(View.INVISIBLE);
        }
        if (studyInterlocution.getImgs().size() > 0) {
            nineGrid.setAdapter(new NineGridViewClickAdapter(context, infoList(studyInterlocution.getImgs())));
        }
    }

    /**
     * Builds one ImageInfo per relative path, prefixing the server base for both the thumbnail and
     * the full image. For example, a list holding "a.jpg" gives one entry whose two URLs are the
     * base followed by "a.jpg". A null list gives an empty result.
     */
    public List<ImageInfo> infoList(List<String> list) {
        List<ImageInfo> data = new ArrayList<>();
        if (list != null) {
            for (String str : list) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl("http://app.campus.example/eas/" + str);
                imageInfo.setBigImageUrl("http://app.campus.example/eas/" + str);
                data.add(imageInfo);
            }
        }
        return data;
    }

    private void initView() {
        // The header is inflated once here and reused across refreshes, so setData only updates
        // its existing views.
        headview = LayoutInflater.from(this).inflate(R.layout.community_details_head, null);
        nineGrid = headview.findViewById(R.id.nineGrid);
        swipelayout.setOnRefreshListener(this);
        swipelayout.setColorSchemeColors(Color.rgb(33, 199, 236));
        time = headview.findViewById(R.id.txt_time);
        info = headview.findViewById(R.id.txt_info);
        title = headview.findViewById(R.id.title);
        delete = headview.findViewById(R.id.delete);
        commentLayout = headview.findViewById(R.id.commentLayout);
        totalAnswer = headview.findViewById(R.id. text_total_answer);
        // Tapping the empty view retries by refreshing.
        notDataView = View.inflate(context, R.layout.empty_view, null);
        notDataView.setOnClickListener(view -> onRefresh());
        // Asks for confirmation first. The negative button has no listener, so it only dismisses;
        // the positive button calls deleteQuestion.
        delete.setOnClickListener(view -> new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否确定删除提问？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (di, i) -> deleteQuestion())
                .create()
                .show()
        );
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<CommunityDetialBean.DataBean.AnswersBean.ListBean, BaseViewHolder>(R.layout.item_community_detail, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, CommunityDetialBean.DataBean.AnswersBean.ListBean item) {

                helper.setText(R.id.txt_time, item.getTime())
                        .setText(R.id.txt_info, item.getContent())
                        .setText(R.id.txt_name, item.getUserName());
                CircleImageView head_iv = helper.getView(R.id.iv_headimg);
                // The avatar is loaded only when a path is present, prefixed with the same server
                // base as the question images.
                if (item.getUserImg() != null) {
                    GlideUtils.loadHeadImage(head_iv.getContext(), "http://app.campus.example/eas/" + item.getUserImg(), head_iv);
                }
                TextView adopt_tv = helper.getView(R.id.adopt_tv);
                // Hides the adopt label on every answer row.
                adopt_tv.setVisibility(View.INVISIBLE);

            }
        };
        adapter.addHeaderView(headview);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void getAnswer(final String studyAnswerId, final String userCode) {

        OkGo.get(HttpUrl.adopt_url)
                .params("usercode", userCode)
                .params("studyInterlocutionId", studyInterlocutionId)
                .params("studyAnswerId", studyAnswerId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("info", s);
                        MyScoreBean scoreBean = new Gson().fromJson(s, MyScoreBean.class);
                        if (scoreBean.getCode() == 200) {
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShort(context, "位置错误");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtil.showShort(context, "系统繁忙,请稍后重试");
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page.
        page = 1;
        DataRequest("refresh");
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with totalPage 3: at page 3 paging ends; at page 1, page becomes 2 and a
        // "load" request is sent.
        if (page >= totalPage) {
            adapter.loadMoreEnd(false);
        } else {
            page++;
            // Clears any refresh spinner while a page is being appended.
            swipelayout.setRefreshing(false);
            DataRequest("load");
        }
    }


    @OnClick(R.id.tv_send)
    public void onViewClicked() {
        // Blank input only shows a toast. The keyboard is hidden either way.
        if (TextUtils.isEmpty(etInput.getText())){
            ToastUtil.showShort(this, "请填写内容！");
        }else {
            Send(etInput.getText().toString());
        }
        SoftKeyBoardUtil.hideSoftKeyBoard(etInput);
    }

    /**
     * Posts the DES-encrypted user code with the question id, tagged with this activity. On code
     * 200 it sets RESULT and finishes. The server message is shown for every parsed response,
     * success or not.
     */
    private void deleteQuestion(){
        OkGo.<String>post(HttpUrl.delete_url)
                .tag(this)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(context)))
                .params("studyInterlocutionId",studyInterlocutionId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ServerBean bean = new Gson().fromJson(s,ServerBean.class);
                        if (bean.getCode()==200){
                            setResult(RESULT);
                            finish();
                        }
                        ToastUtil.showShort(context,bean.getMessage());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtil.showShort(context,"操作失败");
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Posts the answer text with the encrypted user code. On code 200 the input is cleared and the
     * list is refreshed from page 1, so the new answer appears. The server message is toasted
     * either way.
     */
    private void Send(String content) {
        OkGo.<String>post(HttpUrl.answer_url)
                .tag(this)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this)))
                .params("studyInterlocutionId", studyInterlocutionId)
                .params("content",content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PLBean plBean = new Gson().fromJson(s, PLBean.class);
                        if (plBean.getCode() == 200) {
                            etInput.setText("");
                            onRefresh();
                        }
                        ToastUtil.showShort(CommunityDetialActivity.this, plBean.getMessage() + "");
                    }

                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
