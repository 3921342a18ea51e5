/*
 * Lists lost-and-found entries with paging, pull-to-refresh and an optional search keyword.
 * onRefresh and onLoadMoreRequested set the shared page and then call DataRequest. DataRequest
 * fills the adapter from the reply and updates totalPage; on failure, requestFailed shows the
 * error view or rolls the page back. The keyword comes back from SearchActivity through
 * onActivityResult and can be cleared with the delete icon, and each change reloads page 1. A
 * popup menu dims the screen while shown, and its dismiss listener restores it.
 */
package com.zalmevex.app.nanyang.modules.lostFound.activity;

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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.lostFound.adapter.LostFoundAdapter;
import com.zalmevex.app.nanyang.modules.lostFound.entity.LostFoundBean;
import com.zalmevex.app.nanyang.modules.menu.activity.SearchActivity;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.view.CustomPopWindow;
import com.zalmevex.mapbox.utils.DensityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LostFoundActivity extends AppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.swipyrefreshlayout)
    SwipeRefreshLayout swipelayout;
    @BindView(R.id.iv_delet_key)
    ImageView ivDeletKey;
    @BindView(R.id.txt_key_string)
    TextView txtKeyString;
    @BindView(R.id.lostfound_recyclerview)
    RecyclerView recyclerView;
    private LostFoundAdapter madapter;
    private View notDataView;
    private Context context;
    private View errorView;
    /**
     * Search keyword sent with every list request. It is null until a search returns one, and
     * empty after it is cleared.
     */
    private String keyString;
    /**
     * Last page requested. onRefresh resets it to 1, onLoadMoreRequested raises it, and
     * requestFailed can step it back.
     */
    private int page = 1;
    /**
     * Taken from the latest successful reply. It starts at 0, so a load-more before any data has
     * arrived ends the list.
     */
    private int totalPage;
    CustomPopWindow window;
    private CustomPopWindow.LayoutGravity layoutGravity;
    /**
     * Backing list handed to the adapter; replaceData and addData change its contents.
     */
    private List<LostFoundBean.DataBean.ListBean> datalist = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lost_found_activity);
        ButterKnife.bind(this);
        context = this;
        initTB();
        initview();
        initPopupWindow();
    }

    private void initPopupWindow() {
        layoutGravity = new CustomPopWindow.LayoutGravity(384);

        // The popup is 140dp wide and as tall as its content. It is built once here and reused by
        // showWindow.
        window = new CustomPopWindow(LostFoundActivity.this, R.layout.pop_layout, DensityUtils.dp2px(getBaseContext(), 140), WindowManager.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();

                RelativeLayout relativeLayout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
                RelativeLayout relativeLayout2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
                // The first row closes the popup and opens ReleaseLostActivity; the second row
                // only closes it.
                relativeLayout1.setOnClickListener((View view1) -> {
                    window.getPopupWindow().dismiss();
                    LostFoundActivity.this.startActivity(new Intent(LostFoundActivity.this, ReleaseLostActivity.class));
                });
                relativeLayout2.setOnClickListener((View view1) -> window.getPopupWindow().dismiss());
            }


            @Override
            protected void initEvent() {

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // restore the activity's brightness when the popup closes
                getPopupWindow().setOnDismissListener(() -> {
                    WindowManager.LayoutParams params = LostFoundActivity.this.getWindow().getAttributes();
                    params.alpha = 1f;
                    LostFoundActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    LostFoundActivity.this.getWindow().setAttributes(params);
                });
            }
        };
    }


    /**
     * Shows the popup at the anchor and dims the activity to alpha 0.3; the dismiss listener set
     * in initWindow undoes both.
     */
    public void showWindow(View view) {
        window.showBashOfAnchor(view, layoutGravity, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing in onStart reloads page 1 each time the screen becomes visible, for example
        // after returning from the detail or release screen.
        onRefresh();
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
        // The empty and error views are inflated against the list's parent without being attached.
        // Tapping either one reloads page 1.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, ((ViewGroup) recyclerView.getParent()), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.error_view, ((ViewGroup) recyclerView.getParent()), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        madapter = new LostFoundAdapter(context, R.layout.item_lostfound, datalist);
        madapter.setOnLoadMoreListener(this, recyclerView);
        madapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);


        recyclerView.setAdapter(madapter);
        final LostFoundActivity activity = LostFoundActivity.this;
        madapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(activity, LostDetailActivity.class);
            // The tapped item's id goes to the detail screen as the enquiringBeanId extra.
            intent.putExtra("enquiringBeanId", madapter.getItem(position).getId());
            activity.startActivity(intent);
        });

    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1 with the current keyword.
        page = 1;
        DataRequest("refresh");
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with totalPage 3 and page 2, page moves to 3 and that page loads; at page 3 the
        // adapter is told there is no more data. The pull spinner is stopped before the load
        // starts.
        if (page < totalPage) {
            page++;
            swipelayout.setRefreshing(false);
            DataRequest("load");
        } else {
            madapter.loadMoreEnd(false);
        }
    }

    private void DataRequest(final String refresh) {
        // The keyword and page are captured at send time so the callbacks can tell which request
        // they answer.
        final String key = keyString;
        final int requested = page;
        OkGo.<String>get(HttpUrl.getEnquiringList_url)
                .tag(this)
                .params("keyString", keyString)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // TextUtils.equals treats two nulls as equal but null and empty as
                        // different. So a reply sent before any search is dropped if the keyword
                        // is cleared to empty in the meantime.
                        if (!TextUtils.equals(key, keyString)) {
                            return; // a reply for an earlier keyword
                        }
                        LostFoundBean bean = new Gson().fromJson(s, LostFoundBean.class);
                        // Code 200 updates totalPage. A refresh replaces the list and re-enables
                        // load-more; a load appends and completes the loading footer.
                        if (bean.getCode() == 200) {
                            totalPage = bean.getData().getTotalPage();
                            if (refresh.equals("refresh")) {
                                madapter.replaceData(bean.getData().getList());
                                swipelayout.setRefreshing(false);
                                madapter.setEnableLoadMore(true);
                            } else {
                                madapter.addData(bean.getData().getList());
                                madapter.loadMoreComplete();
                            }
                        } else if (bean.getCode() == 500) {
                            if (refresh.equals("refresh")) {
                                madapter.getData().clear();
                                madapter.notifyDataSetChanged();
                                madapter.setEmptyView(notDataView);
                                swipelayout.setRefreshing(false);
                            } else {
                                madapter.loadMoreEnd(false);
                            }
                        } else {
                            // Any other code is handled the same way as a failed request.
                            requestFailed(refresh, requested);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // super.onError runs first, then the same failure handling used for an
                        // unknown code.
                        requestFailed(refresh, requested);
                    }
                });
    }

    /** A failed load of page requested; a later load may have moved page on since. */
    private void requestFailed(String refresh, int requested) {
        // A failed refresh shows the tappable error view and stops the pull spinner.
        if (refresh.equals("refresh")) {
            madapter.setEmptyView(errorView);
            swipelayout.setRefreshing(false);
        } else {
            // Example: a load for page 3 fails while page is still 3, so page drops to 2 and the
            // next load-more asks for page 3 again. If a refresh has reset page to 1 in the
            // meantime, page is left as it is.
            if (page == requested) {
                page--;
            }
            madapter.loadMoreFail();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending list requests tagged with this activity, so their callbacks do not touch
        // released views.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @OnClick({R.id.iv_delet_key, R.id.iv_release, R.id.rl_sousuo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delet_key:
                // Clearing sets an empty keyword, restores the hint text, hides the clear icon and
                // reloads page 1.
                keyString = "";
                txtKeyString.setText("请输入搜索关键字");
                ivDeletKey.setVisibility(View.GONE);
                onRefresh();
                break;
            case R.id.iv_release:
                startActivity(new Intent(this, ReleaseLostActivity.class));
                break;
            case R.id.rl_sousuo:
                // Request code 100 is the one onActivityResult checks for a returned keyword.
                startActivityForResult(new Intent(this, SearchActivity.class), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A keyword is applied only for result code 1000 with non-null data. If the extra is
        // missing, keyString becomes null and the refresh goes ahead with no keyword.
        if (requestCode == 100 && resultCode == 1000) {
            if (data != null) {
                keyString = data.getStringExtra("keyString");
                txtKeyString.setText(keyString);
                ivDeletKey.setVisibility(View.VISIBLE);
                onRefresh();
            }
        }
    }
}
