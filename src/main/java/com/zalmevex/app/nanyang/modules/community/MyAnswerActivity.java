/*
 * Lists the signed-in user's answers page by page with pull-to-refresh and load-more, and opens
 * the related question when a row is tapped. DataRequest sends the page number and the
 * DES-encrypted user code. A refresh replaces the list, and a load appends to it. A refresh that
 * fails shows a tappable error view, and an empty result shows a tappable empty view; both retry
 * by refreshing. The page and totalPage fields follow the same step-up and step-back scheme as the
 * question detail screen.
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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.community.adapter.MyAnswerAdapter;
import com.zalmevex.app.nanyang.modules.community.entity.MyAnswerBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyAnswerActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipelayout;
    private Context context;
    private String keyString;
    private View notDataView;
    /**
     * Shown in place of the list when a refresh fails; a tap retries.
     */
    private View errorView;
    private MyAnswerAdapter adapter;
    /**
     * Page to request, counting from 1. It is raised before a load and lowered when that load
     * fails.
     */
    private int page = 1;
    /**
     * Page count from the last successful response; it is 0 until then.
     */
    private int totalPage;
    private List<MyAnswerBean.DataBean.ListBean> datalist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answer);
        ButterKnife.bind(this);
        context=this;
        initTB();
        initView();
        // Runs after initView, because the response handler needs adapter, notDataView and
        // errorView.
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

    private void DataRequest(final String type) {
        OkGo.<String>get(HttpUrl.myAnswerList_url)
                .params("page",page)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(context)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            MyAnswerBean answerbean = new Gson().fromJson(s, MyAnswerBean.class);
                            if (answerbean.getCode() == 200) {
                                // Taken from every successful response, so onLoadMoreRequested
                                // compares against the newest count.
                                totalPage = answerbean.getData().getTotalPage();
                                if (type.equals("refresh")) {
                                    adapter.replaceData(answerbean.getData().getList());
                                    swipelayout.setRefreshing(false);
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    adapter.addData(answerbean.getData().getList());
                                    adapter.loadMoreComplete();
                                }
                            } else if (answerbean.getCode() == 500) {
                                if (type.equals("refresh")) {
                                    adapter.setEmptyView(notDataView);
                                    swipelayout.setRefreshing(false);
                                } else {
                                    adapter.loadMoreEnd(false);
                                }
                            } else {
                                // Any other code takes the same path as a network error.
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

    /**
     * A refresh shows the error view and stops the spinner. A load undoes its page increment and
     * shows the retry footer, so the same page is asked for again.
     */
    private void requestFailed(String type) {
        if (type.equals("refresh")) {
            adapter.setEmptyView(errorView);
            swipelayout.setRefreshing(false);
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    private void initView() {
        swipelayout.setOnRefreshListener(this);
        swipelayout.setColorSchemeColors(Color.rgb(33, 199, 236));
        // Inflated against the list's parent without attaching, so the root gets layout params
        // from that parent.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAnswerAdapter(R.layout.item_my_answer_list,datalist);
        adapter.setOnLoadMoreListener(this,recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        DataRequest("refresh");
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with totalPage 2: at page 2 paging ends; at page 1, page becomes 2 and a
        // "load" is sent.
        if (page >= totalPage) {
            adapter.loadMoreEnd(false);
        } else {
            page++;
            swipelayout.setRefreshing(false);
            DataRequest("load");
        }
    }

    /**
     * Opens the detail screen for the tapped answer's question, passing its id under the extra key
     * that CommunityDetialActivity reads.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyAnswerBean.DataBean.ListBean item = (MyAnswerBean.DataBean.ListBean) adapter.getItem(position);
        Intent intent=new Intent(this,CommunityDetialActivity.class);
        intent.putExtra("studyInterlocutionId",item.getStudyInterlocutionId());
        startActivity(intent);
    }
}
