/*
 * Lists questionnaires page by page from an HTTP endpoint, with pull-to-refresh, load-more paging
 * and a tap that opens a detail screen. onRefresh resets page to 1 and calls DataRequest with
 * "refresh", which replaces the adapter data. onLoadMoreRequested advances page and calls it with
 * "load", which appends. The fields page and totalPage are shared by these paths: totalPage comes
 * from each successful response and bounds further loads, while requestFailed rolls page back
 * after a failed load. A code of 200 fills the list, 500 means no data or no more pages, and any
 * other code or network error counts as a failure.
 */
package com.zalmevex.app.nanyang.modules.questionnaire.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.questionnaire.adapter.QuestionnaireAdapter;
import com.zalmevex.app.nanyang.modules.questionnaire.bean.QuestionnaireBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class QuestionnaireActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.lostfound_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipyrefreshlayout)
    SwipeRefreshLayout swipelayout;
    private View notDataView;
    private View errorView;
    /**
     * 1-based page sent with each request; only onRefresh, onLoadMoreRequested and requestFailed
     * change it.
     */
    private int page = 1;
    /**
     * Stays 0 until a 200 response arrives, so a load-more before then ends the list at once
     * because 1 < 0 is false.
     */
    private int totalPage;
    private List<QuestionnaireBean.DataBean.ListBean> datalist = new ArrayList<>();
    private QuestionnaireAdapter madapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionaire_activity);
        // Binding must run before initTB and initview, which dereference the bound toolbar,
        // RecyclerView and refresh layout.
        ButterKnife.bind(this);
        initTB();
        initview();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads page 1 each time the activity starts, including on return from a detail screen,
        // so the list is fetched here rather than in onCreate.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity so their callbacks do not touch views after
        // destruction.
        OkGo.getInstance().cancelTag(this);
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

    private void initview() {
        swipelayout.setOnRefreshListener(this);
        swipelayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Inflated against the RecyclerView's parent to get layout params but not attached; the
        // adapter shows it only when setEmptyView is called, and a tap on it retries through
        // onRefresh.
        notDataView = getLayoutInflater().inflate(R.layout.emptywj_view, (ViewGroup) recyclerView.getParent(), false);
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

        madapter = new QuestionnaireAdapter(R.layout.item_questionaire, datalist);
        // The adapter calls onLoadMoreRequested when the list scrolls to its end.
        madapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.setAdapter(madapter);
        madapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Status 0 opens WjTwoDetailsActivity without a status extra; any other status
                // opens WjDetailsActivity, which reads the status to set its button. Both screens
                // receive the investigation id.
                Intent intent = null;
                if (madapter.getData().get(i).getStatus() == 0) {
                    intent = new Intent(QuestionnaireActivity.this, WjTwoDetailsActivity.class);
                } else {
                    intent = new Intent(QuestionnaireActivity.this, WjDetailsActivity.class);
                    intent.putExtra("status", madapter.getData().get(i).getStatus());
                }
                intent.putExtra("questionnaireInvestigationId", madapter.getData().get(i).getQuestionnaireInvestigationrId());
                startActivity(intent);

            }
        });
    }

    private void DataRequest(final String type) {

        // Tagged with the activity so onDestroy can cancel it; the user code is DES-encrypted
        // before sending, and page is whatever the caller last set.
        OkGo.<String>get(HttpUrl.qusetionnaire_url).tag(this)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this)))
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        QuestionnaireBean questionnaireBean = new Gson().fromJson(s,QuestionnaireBean.class);
                        if (questionnaireBean.getCode() == 200) {
                            totalPage = questionnaireBean.getData().getTotalPage();
                            if (type.equals("refresh")) {
                                madapter.replaceData(questionnaireBean.getData().getList());
                                swipelayout.setRefreshing(false);
                                // Re-enables load-more, which an earlier loadMoreEnd may have
                                // switched off.
                                madapter.setEnableLoadMore(true);
                            } else {
                                madapter.addData(questionnaireBean.getData().getList());
                                madapter.loadMoreComplete();
                            }
                        } else if (questionnaireBean.getCode() == 500) {
                            if (type.equals("refresh")) {
                                madapter.setEmptyView(notDataView);
                                swipelayout.setRefreshing(false);
                            } else {
                                madapter.loadMoreEnd(false);
                            }
                        } else {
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

    private void requestFailed(String type) {
        if (type.equals("refresh")) {
            madapter.setEmptyView(errorView);
            swipelayout.setRefreshing(false);
        } else {
            // Undoes the increment from onLoadMoreRequested so the retry asks for the same page: a
            // failed load of page 3 sets page back to 2, and the next request raises it to 3
            // again.
            page--;
            madapter.loadMoreFail();
        }
    }


    @Override
    public void onRefresh() {
        page = 1;
        DataRequest("refresh");
    }

    @Override
    public void onLoadMoreRequested() {
        // With totalPage 3, loads go from page 1 to 2 to 3; then 3 < 3 fails and the list end is
        // shown instead of sending a request.
        if (page < totalPage) {
            page++;
            swipelayout.setRefreshing(false);
            DataRequest("load");
        } else {
            madapter.loadMoreEnd(false);
        }
    }
}
