/*
 * Lists the current user's questions page by page, with pull-to-refresh, load-more and per-row
 * delete. It follows the same flow as the collection screen: onCreate binds views and builds the
 * adapter, DataRequest fetches a page, and the page and totalPage fields coordinate refresh,
 * load-more and failure rollback. Unlike that screen, rows are accumulated in datalist, which is
 * then handed to the adapter. Each row's status code picks its label, colour and whether the
 * delete control shows. deleteQuestion posts a delete and, on success, marks the row's status as 2
 * so it re-renders as deleted.
 */
package com.zalmevex.app.nanyang.modules.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.bean.ServerBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.community.entity.MyQuestionBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyQuestionActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipelayout;
    private View notDataView;
    private View errorView;
    /**
     * Built inline in initView so that convert can reach datalist, deleteQuestion and the activity
     * context.
     */
    private BaseQuickAdapter<MyQuestionBean.DataBean.ListBean, BaseViewHolder> adapter;
    private Context context;

    private List<MyQuestionBean.DataBean.ListBean> datalist = new ArrayList<>();
    private int page = 1;
    private String keyString;
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        // Must run right after setContentView, since initTB and initView use the bound views.
        ButterKnife.bind(this);
        context = this;
        initTB();
        initView();
        DataRequest("refresh");
    }

    private void initTB() {
        myTb.setTitle("");
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /***
     * 加载数据
     * type 为 "refresh" 时刷新，反之为加载更多
     */
    private void DataRequest(final String type) {
        // type is only a mode flag: "refresh", or anything else for load-more.
        OkGo.<String>get(HttpUrl.myInterlocutionList_url)
                .params("page", page)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(context)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Parsing sits inside the try so that malformed JSON is treated like a
                        // failed request instead of crashing the callback.
                        MyQuestionBean myBean = null;
                        try {
                            myBean = new Gson().fromJson(s, MyQuestionBean.class);
                            if (myBean.getCode() == 200) {
                                totalPage = myBean.getData().getTotalPage();
                                if (type.equals("refresh")) {
                                    // On refresh the accumulated rows are dropped before page 1 is
                                    // added, so stale pages never mix with fresh ones.
                                    datalist.clear();
                                    datalist.addAll(myBean.getData().getList());
                                    swipelayout.setRefreshing(false);
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    datalist.addAll(myBean.getData().getList());
                                    adapter.loadMoreComplete();
                                }
                                // Runs for both modes after datalist is updated, so the adapter
                                // redraws from the accumulated rows.
                                adapter.replaceData(datalist);
                            } else if (myBean.getCode() == 500) {
                                if (type.equals("refresh")) {
                                    adapter.setEmptyView(notDataView);
                                    swipelayout.setRefreshing(false);
                                } else {
                                    adapter.loadMoreEnd(false);
                                }
                            } else {
                                requestFailed(type);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            requestFailed(type);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        requestFailed(type);
                    }
                });
    }

    private void initView() {

        swipelayout.setOnRefreshListener(this);
        //设置颜色
        swipelayout.setColorSchemeColors(Color.rgb(33, 199, 236));
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));//设置RecyclerView 布局
        adapter = new BaseQuickAdapter<MyQuestionBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_my_question_list, datalist) {
            @Override
            protected void convert(BaseViewHolder helper, MyQuestionBean.DataBean.ListBean item) {
                // Appending "" turns a null title into the text "null" instead of passing null to
                // setText.
                helper.setText(R.id.txt_title, item.getTitle() + "")
                        .setText(R.id.txt_time, item.getTime() + " · " + item.getAnswerCount() + " 回答");
                // The position is captured at bind time and later used as the index into datalist
                // when the delete succeeds.
                helper.getView(R.id.right).setOnClickListener(view -> {
                    deleteQuestion(item.getStudyAnswerId(), helper.getLayoutPosition());

                });
                // Rows already marked deleted (status 2) ignore taps; other rows open the detail
                // screen with the row's study answer id under the key studyInterlocutionId.
                helper.getView(R.id.content).setOnClickListener(view -> {
                    if (item.getStatus() != 2) {
                        Intent intentquestion = new Intent(MyQuestionActivity.this, CommunityDetialActivity.class);
                        intentquestion.putExtra("studyInterlocutionId", item.getStudyAnswerId());
                        startActivity(intentquestion);
                    }
                });
                switch (item.getStatus()) {
                    // Status 0 means pending review: grey label, and delete stays available.
                    case 0:
                        helper.setText(R.id.status, "待审核");
                        helper.setBackgroundRes(R.id.status, R.color.grey5);
                        helper.getView(R.id.right).setVisibility(View.VISIBLE);
                        break;
                    // Status 2 means deleted: grey label and the delete control hidden.
                    // deleteQuestion sets the same value after a successful delete.
                    case 2:
                        helper.setText(R.id.status, "已删除");
                        helper.setBackgroundRes(R.id.status, R.color.grey5);
                        helper.getView(R.id.right).setVisibility(View.GONE);
                        break;
                    // Any other status shows the delete control, and answerCount picks the label:
                    // 0 gives the orange awaiting-answer label, for example, while 3 gives the
                    // blue answered label.
                    default:
                        helper.getView(R.id.right).setVisibility(View.VISIBLE);
                        if (item.getAnswerCount() == 0) {
                            helper.setText(R.id.status, "待回答");
                            helper.setBackgroundRes(R.id.status, R.color.orange);
                        } else {
                            helper.setText(R.id.status, "已回答");
                            helper.setBackgroundRes(R.id.status, R.color.blue5);
                        }

                }
            }
        };
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onRefresh() {
        // A pull always restarts from page 1 and rebuilds datalist from scratch.
        page = 1;
        DataRequest("refresh");
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with totalPage 2 and page 1, the first call requests page 2 and the next call
        // shows the end footer.
        if (this.page < totalPage) {
            this.page = this.page + 1;
            swipelayout.setRefreshing(false);
            DataRequest("load");
        } else {
            adapter.loadMoreEnd(false);
        }
    }

    /**
     * On load-more failure the counter steps back so a retry asks for the same page; on refresh
     * failure the error view replaces the list.
     */
    private void requestFailed(String mode) {
        if (mode.equals("refresh")) {
            adapter.setEmptyView(errorView);
            swipelayout.setRefreshing(false);
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    /**
     * 请求删除问题
     *
     * @param studyInterlocutionId 服务器请求的ID
     */
    final void deleteQuestion(int studyInterlocutionId, final int position) {
        // The request is tagged with this activity; the user code goes through DESUtil.encryptDES,
        // as in the list requests.
        OkGo.<String>post(HttpUrl.delete_url)
                .tag(this)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(context)))
                .params("studyInterlocutionId", studyInterlocutionId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ServerBean serviceBean = new Gson().fromJson(s, ServerBean.class);
                        if (serviceBean.getCode() == 200) {
                            // Instead of removing the row, it is marked status 2 and redrawn, so
                            // it stays in place with the deleted label.
                            datalist.get(position).setStatus(2);
                            adapter.replaceData(datalist);
                        }
                        // The server's message is shown whatever the response code, so a refused
                        // delete still gives the user feedback.
                        ToastUtil.showShort(context, serviceBean.getMessage());

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Transport failures show a generic failure toast, and the row is left
                        // unchanged.
                        ToastUtil.showShort(context, "操作失败");
                        super.onError(call, response, e);
                    }
                });

    }

}
