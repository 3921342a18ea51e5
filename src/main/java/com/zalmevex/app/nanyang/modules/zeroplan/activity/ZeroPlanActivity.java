/*
 * Lists zero-plan entries page by page from the server, with pull-to-refresh, load-more at the end
 * of the list and an optional search keyword. Refresh and load-more both go through DataRequest,
 * which sends the current page and keyword and then replaces or appends the adapter data depending
 * on its type argument. page and totalPage are shared by the listeners: onLoadMoreRequested
 * advances page only while it is below totalPage, and a failed load steps it back. Tapping an item
 * opens ZeroDetailActivity with that entry's id, and the keyword comes from SearchActivity's
 * result and is cleared by the delete icon.
 */
package com.zalmevex.app.nanyang.modules.zeroplan.activity;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.menu.activity.SearchActivity;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.zeroplan.adapter.ZeroPlanAdapter;
import com.zalmevex.app.nanyang.modules.zeroplan.entity.ZeroPlanBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ZeroPlanActivity extends AppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.lostfound_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipyrefreshlayout)
    SwipeRefreshLayout swipelayout;
    @BindView(R.id.txt_key_string)
    TextView txtKeyString;
    @BindView(R.id.iv_delet_key)
    ImageView ivDeletKey;
    /**
     * Shown by the adapter when a refresh gets code 500; tapping it refreshes.
     */
    private View notDataView;
    /**
     * Shown after a refresh with an unexpected code or after a failed request; tapping it
     * refreshes.
     */
    private View errorView;
    private Context context;
    /**
     * 1-based page number sent with each request; reset to 1 by onRefresh.
     */
    private int page = 1;
    private ZeroPlanAdapter madapter;
    /**
     * Page count from the last code-200 response, compared with page to decide whether another
     * page can be loaded.
     */
    private int totalPage;
    /**
     * Search keyword sent with every request; null until a search returns, empty after it is
     * cleared.
     */
    private String keyString;
    private List<ZeroPlanBean.DataBean.ListBean> datalist = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zero_plan_activity);
        ButterKnife.bind(this);
        context = this;
        initTB();
        initview();
        // The first load takes the refresh path, so the adapter content is replaced and load-more
        // is switched on.
        DataRequest("refresh");
    }

    private void initTB() {
        myTb.setTitle("");
        setSupportActionBar(myTb);
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void initview(){
        swipelayout.setOnRefreshListener(this);
        swipelayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        // Inflated against the list's parent for its layout parameters but not attached; the
        // adapter shows it once it is set as the empty view.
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
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        madapter = new ZeroPlanAdapter(R.layout.item_zeroplan1, datalist);
        madapter.setOnLoadMoreListener(this, recyclerView);
        madapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setAdapter(madapter);
        madapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ZeroPlanActivity.this,ZeroDetailActivity.class);
                // The entry id goes under the same key that ZeroDetailActivity reads.
                intent.putExtra("zeroPlanId",madapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        DataRequest("refresh");
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with totalPage 3 and page 2, page becomes 3 and is fetched; at page 3 the
        // adapter is told the end is reached instead and shows its end footer.
        if (page < totalPage) {
            page++;
            // Stops any refresh spinner so the two loading indicators are not shown together.
            swipelayout.setRefreshing(false);
            DataRequest("load");
        } else {
            madapter.loadMoreEnd(false);
        }
    }

    private void DataRequest(String type) {
        OkGo.<String>get(HttpUrl.zeroplanlist_url)
                .tag(this)
                .params("keyString", keyString)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Code 200 fills or extends the list, code 500 is treated as no data, and
                        // any other code as an error; each case then differs by whether this call
                        // was a refresh or a load.
                        ZeroPlanBean bean = new Gson().fromJson(s, ZeroPlanBean.class);
                        if (bean.getCode() == 200) {
                            totalPage = bean.getData().getTotalPage();
                            if (type.equals("refresh")) {
                                madapter.replaceData(bean.getData().getList());
                                swipelayout.setRefreshing(false);
                                // Turns load-more on for the new first page.
                                madapter.setEnableLoadMore(true);
                            } else {
                                madapter.addData(bean.getData().getList());
                                madapter.loadMoreComplete();
                            }
                        } else if (bean.getCode() == 500) {
                            if (type.equals("refresh")) {
                                // Clearing the data and notifying lets the empty view take the
                                // place of the old rows.
                                madapter.getData().clear();
                                madapter.notifyDataSetChanged();
                                madapter.setEmptyView(notDataView);
                                swipelayout.setRefreshing(false);
                            } else {
                                madapter.loadMoreEnd(false);
                            }
                        } else {
                            if (type.equals("refresh")) {
                                madapter.setEmptyView(errorView);
                                swipelayout.setRefreshing(false);
                            } else {
                                // Steps page back so the next load-more asks for the same page
                                // again.
                                page--;
                                madapter.loadMoreFail();
                            }
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed load rolls page back as in the load branch above; a failed
                        // refresh keeps page at 1.
                        if (!type.equals("refresh")) {
                            page--;
                        }
                        swipelayout.setRefreshing(false);
                        madapter.loadMoreFail();
                        madapter.setEmptyView(errorView);


                    }
                });

    }

    @OnClick({R.id.rl_sousuo,R.id.iv_delet_key})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_sousuo:
                Intent intent = new Intent(this,SearchActivity.class);
                startActivityForResult(intent,100);
                break;
            case R.id.iv_delet_key:
                // Clearing the keyword and refreshing refetches page 1 with the empty keyword.
                keyString = "";
                txtKeyString.setText("请输入搜索关键字");
                ivDeletKey.setVisibility(View.GONE);
                onRefresh();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 100 with result code 1000 and a non-null intent sets the
        // keyword; any other result leaves the list as it is.
        if(requestCode == 100 && resultCode == 1000 && null != data){
            keyString = data.getStringExtra("keyString");
            txtKeyString.setText(keyString);
            ivDeletKey.setVisibility(View.VISIBLE);
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any DataRequest still running so its callback cannot touch the adapter after
        // destroy.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
