/*
 * Lists the user's sign-in records, one tab per open sign-in type, with pull-to-refresh and
 * page-by-page loading. initData asks the presenter for the types, setTabs builds the tabs, and
 * selecting a tab resets paging and requests page 1 for that type. Results come back to
 * setRecordListView, which either replaces or extends dataList, the list the adapter shows. page,
 * totalpage and index are the shared state: index picks the type, and onLoadMoreRequested compares
 * page with totalpage to decide whether to fetch another page.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.sign.bean.SignRecordItemBean;
import com.zalmevex.app.nanyang.modules.sign.bean.SignTypeBean;
import com.zalmevex.app.nanyang.modules.sign.presenter.SignRecordPresenter;
import com.zalmevex.app.nanyang.modules.sign.viewInterface.SignRecordInterface;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignRecordActivity extends BaseActivity implements SignRecordInterface, TabLayout.OnTabSelectedListener, SwipeRefreshLayout
        .OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipelayout;
    private SignRecordPresenter presenter;
    private BaseQuickAdapter<SignRecordItemBean, BaseViewHolder> adapter;

    /**
     * Backing list handed to the adapter; reloads clear it and later pages append to it.
     */
    private ArrayList<SignRecordItemBean> dataList = new ArrayList<>();
    /**
     * page is the last page requested, starting at 1. totalpage is the page count last reported, 0
     * until a result arrives. index is the selected tab position.
     */
    private int page = 1;
    private int totalpage = 0;
    private int index;

    @Override
    public void initView(View view) {
        setTitle("签到记录");
        ButterKnife.bind(this);
        swipelayout.setOnRefreshListener(this);
        swipelayout.setColorSchemeColors(Color.rgb(33, 199, 236));
        tabLayout.setTabTextColors(Color.parseColor("#c8ffffff"), Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        tabLayout.addOnTabSelectedListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // One minute-precision formatter shared by all rows.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        adapter = new BaseQuickAdapter<SignRecordItemBean, BaseViewHolder>(R.layout.zy_layout_sign_record_item, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, SignRecordItemBean item) {
                helper.setText(R.id.sign_name, item.getSign_name());
                helper.setText(R.id.sign_address, item.getSign_place_name());
                // sign_starttime is read as epoch milliseconds through new Date(long).
                helper.setText(R.id.sign_data_time, sdf.format(new Date(item.getSign_starttime())));
            }
        };
        // Makes the adapter call onLoadMoreRequested when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {

        presenter = new SignRecordPresenter(this);
        presenter.requestTypeInfo();
        addPresenter(presenter);
    }

    @Override
    public void setTabs(List<SignTypeBean> typeBeans) {

        // Clears old tabs first. Adding the first tab to an empty TabLayout selects it, which
        // fires onTabSelected and loads that tab's first page.
        tabLayout.removeAllTabs();

        for (SignTypeBean bean : typeBeans) {

            // Only types whose isOpen is true get a tab.
            if (bean.isOpen()) {
                tabLayout.addTab(tabLayout.newTab().setText(bean.getType_name()));
            }
        }

    }

    @Override
    public void setRecordListView(List<SignRecordItemBean> beans, boolean isreload, int totalpage) {


        // Ends the adapter's loading state before the new rows are shown.
        adapter.loadMoreComplete();
        this.totalpage = totalpage;

        // A reload, such as page 1 after a tab change, drops the earlier rows; any other page is
        // appended after them. Both branches hand the whole accumulated list to replaceData.
        if (isreload) {
            dataList.clear();
            dataList.addAll(beans);
            adapter.replaceData(dataList);

        } else {
            dataList.addAll(beans);
            adapter.replaceData(dataList);

        }

    }

    @Override
    public String getUserCode() {
        return DESUtil.encryptDES(UserUtils.getUserCode(getApplicationContext()));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Re-enables loading more in case loadMoreEnd ended it for the previous tab. It then
        // resets paging and requests page 1 with reload true.
        adapter.setEnableLoadMore(true);
        index = tab.getPosition();
        page = 1;
        totalpage = 0;
        presenter.requestRecordInfo(String.valueOf(presenter.getSignTypeBean(index).getId()), page, true);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Retrying from the error view or the reload view starts over from the type list, which
     * rebuilds the tabs.
     */
    @Override
    public void OnErrorViewClick(View view) {
        super.OnErrorViewClick(view);
        presenter.requestTypeInfo();
    }

    @Override
    public void OnReloadViewClick(View view) {
        super.OnReloadViewClick(view);
        presenter.requestTypeInfo();
    }

    @Override
    public void onRefresh() {
        adapter.setEnableLoadMore(true);
        // Hides the spinner at once instead of waiting for the result.
        swipelayout.setRefreshing(false);
        totalpage = 0;
        page = 1;
        presenter.requestRecordInfo(String.valueOf(presenter.getSignTypeBean(index).getId()), page, true);
    }

    @Override
    public void onLoadMoreRequested() {

        // With totalpage 3, page 1 becomes 2 and page 2 is appended. Once page reaches 3, or while
        // totalpage is still 0, loadMoreEnd stops further requests.
        if (totalpage > page) {
            page++;
            presenter.requestRecordInfo(String.valueOf(presenter.getSignTypeBean(index).getId()), page, false);
        } else {
            adapter.loadMoreEnd();
        }

    }

    @Override
    public int getLayout() {
        return R.layout.zy_activity_sign_record;
    }
}
