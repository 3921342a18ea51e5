/*
 * Shows the overall result list for one evaluation test paper, with pull-to-refresh. onCreate
 * reads the paper id and sets up the adapter and three empty views, then DataRequest fetches the
 * results. A 200 reply replaces the list, code 1002 shows the no-permission view, any other code
 * shows the no-data view, and a network error shows the error view. Pulling down, or tapping the
 * no-data or error view, calls onRefresh, which reruns the same request.
 */
package com.zalmevex.app.nanyang.modules.yearend.activityt;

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

import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.yearend.adapter.ZtReportAdapter;
import com.zalmevex.app.nanyang.modules.yearend.entity.ZtReportBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ZtReportActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipelayout;
    /**
     * 0 when the Intent lacks the extra; apart from the user code, it is the only request
     * parameter.
     */
    private int evaluationTestPaperId;
    private ZtReportAdapter adapter;
    private List<ZtReportBean.DataBean.ListBean> datalist = new ArrayList<>();
    private View notQuanxianView;      //没权限
    private View notDataView;       //没数据
    private View errorView;         //请求错误

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ztreport_activity);
        ButterKnife.bind(this);
        evaluationTestPaperId = getIntent().getIntExtra("evaluationTestPaperId",0);
        initTB();
        // initView must come before DataRequest because the callbacks use adapter and the empty
        // views.
        initView();
        DataRequest();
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

    private void DataRequest() {
        OkGo.get(HttpUrl.testResult_url)
                .params("evaluationTestPaperId",evaluationTestPaperId)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(ZtReportActivity.this)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ZtReportBean mdata = new Gson().fromJson(s,ZtReportBean.class);
                        if(mdata.getCode()==200){
                            // setNewData replaces the list rather than appending, so repeated
                            // refreshes do not duplicate rows.
                            adapter.setNewData(mdata.getData().getList());
                            swipelayout.setRefreshing(false);
                            adapter.setEnableLoadMore(true);
                        }else if ( mdata.getCode() == 1002){
                            // On non-200 codes the rows already loaded are kept; BaseQuickAdapter
                            // only shows an empty view while it holds no data.
                            adapter.setEmptyView(notQuanxianView);
                        }else {
                            adapter.setEmptyView(notDataView);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        adapter.setEmptyView(errorView);
                    }
                });
    }

    private void initView() {
        swipelayout.setOnRefreshListener(this);
        swipelayout.setColorSchemeColors(Color.rgb(33, 199, 236));

        // Inflated without attaching to the list's parent, so they can be handed to the adapter as
        // empty views with that parent's layout params.
        notQuanxianView = getLayoutInflater().inflate(R.layout.year_end_quanxian_view, (ViewGroup) recyclerView.getParent(), false);
        notDataView = getLayoutInflater().inflate(R.layout.year_end_notdata_view, (ViewGroup) recyclerView.getParent(), false);
        // Tapping the no-data or error view retries through onRefresh; the no-permission view gets
        // no listener, so it offers no retry.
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

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ZtReportAdapter(R.layout.item_ztreport_fragment,datalist);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once rather than when the reply arrives, and the request then
        // reloads the whole list.
        swipelayout.setRefreshing(false);
        DataRequest();

    }
}
