/*
 * Shows dynamic posts for one polygon with pull-to-refresh, endless scrolling and a floating post
 * button. initData reads polygonid and hasNext from the arguments, passes them to
 * MapDynamicPresenter, binds an empty QuickAdapter and requests the first page at once. The
 * presenter answers through initDynamicList, addDynamicList and lastPage. isLast is the shared
 * paging state: lastPage sets it, a fresh first page clears it, and onScroll asks for more only
 * while it is false. EventBus registration in onCreate and removal in onDestroy let menu-status
 * messages show or hide the post button.
 */
package com.zalmevex.school.map.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.freewu.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.BaseQuickAdapter;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.activity.MessageDetailsActivity;
import com.zalmevex.school.map.activity.PutInteractionActivity;
import com.zalmevex.school.map.bean.DynamicActivitiesListBean;
import com.zalmevex.school.map.presenter.MapDynamicPresenter;
import com.zalmevex.school.map.viewInterface.DynamicInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapDynamicFragment extends BaseFragment implements DynamicInterface, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {
    private SwipeRefreshLayout swipyRefreshLayout;
    private MapDynamicPresenter presenter;
    private ListView mListview;
    private long polygonid;
    /**
     * Declared with its item type so getItem returns a DynamicActivitiesListBean without a cast.
     */
    private BaseQuickAdapter<DynamicActivitiesListBean, BaseAdapterHelper> baseAdapter;
    private FloatingActionButton btnSend;
    /**
     * Blocks further page requests from onScroll once the presenter has reported the final page.
     */
    private boolean isLast = false;

    @Override
    public int getLayout() {
        return R.layout.fragment_map_dynamic_activities;
    }

    @Override
    public void initView(View view) {
        swipyRefreshLayout = view.findViewById(R.id.swipyrefreshlayout);
        mListview = view.findViewById(R.id.listView);
        mListview.setOnScrollListener(this);
        swipyRefreshLayout.setOnRefreshListener(this);
        btnSend = view.findViewById(R.id.send_button);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new MapDynamicPresenter(this);
        Bundle bundle = getArguments();
        polygonid = bundle.getLong("polygonid", 0);
        presenter.setPolygonid(polygonid);
        presenter.setHasNext(bundle.getInt("hasNext", 0));
        // Starts empty; rows arrive only through the presenter callbacks.
        ArrayList<DynamicActivitiesListBean> activities = new ArrayList<>();
        baseAdapter = new QuickAdapter<DynamicActivitiesListBean>(getContext(), R.layout.map_dynamic_item, activities) {
            @Override
            protected void convert(BaseAdapterHelper helper, DynamicActivitiesListBean bean) {
                helper.setText(R.id.name, bean.getUsername());
                helper.setText(R.id.see_numbers, "浏览:" + bean.getClicks() + "次");
                helper.setText(R.id.datetime, bean.getPosttime());
                helper.setText(R.id.message, bean.getContent());
            }
        };
        mListview.setAdapter(baseAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked post's id is passed to the details screen as the "id" extra.
                DynamicActivitiesListBean bean = baseAdapter.getItem(position);
                startActivity(new Intent(getContext(), MessageDetailsActivity.class).putExtra("id", bean.getId()));
            }
        });
        presenter.requestInitDynamicList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus keeps a reference to the
        // destroyed fragment and keeps delivering to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus requires at least one @Subscribe method on a registered object, here
        // getMenuStatus, or register throws.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh() {
        // Unlike the activities list, pull-down reloads the first page.
        presenter.requestInitDynamicList();
    }

    @Override
    public void initDynamicList(List<DynamicActivitiesListBean> dynamics) {
        // Clearing the flag lets scrolling fetch more pages again after a reload.
        isLast = false;
        baseAdapter.replaceAll(dynamics);
        stopRefresh();
    }

    @Override
    public void addDynamicList(List<DynamicActivitiesListBean> dynamics) {
        baseAdapter.addAll(dynamics);
        stopRefresh();
    }

    @Override
    public void stopRefresh() {
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void lastPage() {
        isLast = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_button) {
            Intent intent = new Intent(getContext(), PutInteractionActivity.class);
            intent.putExtra("polygonid", polygonid);
            // 1090 is the request code that onActivityResult matches; the current polygonid goes
            // with the intent.
            startActivityForResult(intent, 1090);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for this request code whatever resultCode is, so a cancelled post also
        // refreshes.
        if (requestCode == 1090) {
            presenter.requestInitDynamicList();
        }
    }

    /**
     * 接收菜单状态通知，what为3时显示FAB发布按钮，否则就隐藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMenuStatus(Message msg) {
        // The "" default stops messages without a "message" key from throwing; only "menuStatus"
        // messages change the button.
        String str = msg.getData().getString("message", "");
        if (str.equals("menuStatus")) {
            if (msg.what == 3) {
                btnSend.setVisibility(View.VISIBLE);
            } else {
                btnSend.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tells whether the list can scroll further: a positive direction means down, otherwise up.
     * From API 19 it calls ListView.canScrollList; earlier versions compute the answer, and an
     * empty list gives false. Down is possible when items lie past the visible ones or the last
     * child's bottom passes height minus bottom padding. With 20 items, firstVisible 5 and 8
     * children, 13 < 20 gives true. Up is possible when firstVisible is above 0 or the first
     * child's top sits above the top padding.
     */
    public boolean canScrollList(@NonNull ListView listView, int direction) {
        if (Build.VERSION.SDK_INT >= 19) {
            return listView.canScrollList(direction);
        } else {
            final int childCount = listView.getChildCount();
            if (childCount == 0) {
                return false;
            }

            final int firstVisible = listView.getFirstVisiblePosition();
            if (direction > 0) {
                final int lastItemBottom = listView.getChildAt(childCount - 1).getBottom();
                final int listHeight = listView.getHeight() - listView.getListPaddingBottom();
                return firstVisible + childCount < listView.getCount() || lastItemBottom > listHeight;
            } else {
                final int top = listView.getChildAt(0).getTop();
                return firstVisible > 0 || top < listView.getListPaddingTop();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True while the last row is visible, e.g. first 12 plus 8 visible equals 20 total; an
        // empty list (total 0) never asks for more.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
            if (!isLast) {
                presenter.requestAddDynamicList();
            }
        }
    }

    /**
     * The presenter's loading and reload callbacks leave the screen unchanged; the only progress
     * indicator is the refresh spinner.
     */
    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public void showReloadView() {
    }
}
