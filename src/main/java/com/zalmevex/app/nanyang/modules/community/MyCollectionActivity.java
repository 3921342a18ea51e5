/*
 * Shows the current user's entries from the collection-list endpoint as a paged list with
 * pull-to-refresh and load-more. onCreate binds the views, sets up the toolbar and adapter, then
 * fetches page 1. DataRequest is the single network path, and its mode string decides whether a
 * result replaces the list or is appended. The page and totalPage fields are shared by
 * DataRequest, onRefresh, onLoadMoreRequested and requestFailed: the page counter is advanced
 * before a load-more request and stepped back when that request fails. Tapping the empty or error
 * view starts a fresh refresh.
 */
package com.zalmevex.app.nanyang.modules.community;

import android.content.Context;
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
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.community.adapter.MyCollectionAdapter;
import com.zalmevex.app.nanyang.modules.community.entity.MyCollectionBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyCollectionActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipelayout;
    private View notDataView;
    private View errorView;
    private MyCollectionAdapter adapter;
    private Context context;
    private List<MyCollectionBean.DataBean.ListBean> datalist = new ArrayList<>();
    private int page = 1;
    private String keyString;
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // Must run after setContentView and before initTB and initView, because both use the bound
        // toolbar, list and refresh layout.
        ButterKnife.bind(this);
        context = this;
        initTB();
        // initView has to come before the first request, since the response callback uses adapter,
        // swipelayout and the empty and error views.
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
      OkGo.<String>get(HttpUrl.myCollectionList_url)
              .params("page", page)
              .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(context)))
              .execute(new StringCallback() {
          @Override
          public void onSuccess(String s, Call call, Response response) {
              // Code 200 carries one page of rows plus totalPage. Code 500 shows the empty view on
              // refresh, or the end-of-list footer on load-more. Any other code goes through
              // requestFailed.
              MyCollectionBean myBean = new Gson().fromJson(s, MyCollectionBean.class);
              if (myBean.getCode()==200) {
                  // Updated on every successful page, so onLoadMoreRequested compares against the
                  // server's latest count.
                  totalPage = myBean.getData().getTotalPage();
                  if (type.equals("refresh")) {
                      // Refresh swaps in the new page wholesale, stops the spinner, and turns
                      // load-more back on in case an earlier last page had ended it.
                      adapter.replaceData(myBean.getData().getList());
                      swipelayout.setRefreshing(false);
                      adapter.setEnableLoadMore(true);
                  } else {
                      // Load-more appends the page below the rows already shown, and releases the
                      // footer so a later scroll can ask for the next page.
                      adapter.addData(myBean.getData().getList());
                      adapter.loadMoreComplete();
                  }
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
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
              super.onError(call, response, e);
              // Network and HTTP failures take the same path as unexpected response codes.
              requestFailed(type);
          }
      });
    }

    /**
     * On a refresh failure the error view replaces the list. On a load-more failure the counter
     * steps back so a retry asks for the same page: a failed request for page 3 leaves page at 2,
     * and the next onLoadMoreRequested asks for 3 again.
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
        //设置颜色
        swipelayout.setColorSchemeColors(Color.rgb(33, 199, 236));
        // The view is inflated against the list's parent only for layout params and is not
        // attached; it appears only when passed to setEmptyView.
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
        // The adapter starts with the empty datalist; rows arrive later only through replaceData
        // and addData.
        adapter = new MyCollectionAdapter(R.layout.item_my_collection_list, datalist);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 makes a pull reload from the first page and drops any appended pages.
        page = 1;
        DataRequest("refresh");
    }

    @Override
    public void onLoadMoreRequested() {
        // With totalPage 3, successive calls request pages 2 and 3, and the third call ends
        // loading without sending a request.
        if (this.page < totalPage) {
            this.page = this.page + 1;
            swipelayout.setRefreshing(false);
            DataRequest("load");
        } else {
            adapter.loadMoreEnd(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
