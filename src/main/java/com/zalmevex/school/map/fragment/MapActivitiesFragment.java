/*
 * Shows a pull-to-refresh list of activity posts for one polygon area. initData reads polygonid, a
 * hasNext value and a ready list of DynamicActivitiesListBean from the fragment arguments, hands
 * the first two to MapActivitiesPresenter, and binds the list through a QuickAdapter without
 * making a request. Pulling down asks the presenter for more. The presenter replies through
 * initDynamicList, which replaces all rows, or addDynamicList, which appends them; both end the
 * spinner. initData relies on mListview, which initView assigns.
 */
package com.zalmevex.school.map.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.freewu.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.bean.DynamicActivitiesListBean;
import com.zalmevex.school.map.presenter.MapActivitiesPresenter;
import com.zalmevex.school.map.viewInterface.ActivitiesInterface;

import java.util.ArrayList;
import java.util.List;

public class MapActivitiesFragment extends BaseFragment implements ActivitiesInterface, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private SwipeRefreshLayout swipyRefreshLayout;
    private MapActivitiesPresenter presenter;
    private ListView mListview;
    private long polygonid;
    private QuickAdapter baseAdapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_map_dynamic_activities;
    }

    @Override
    public void initView(View view) {
        swipyRefreshLayout = view.findViewById(R.id.swipyrefreshlayout);
        mListview = view.findViewById(R.id.listView);
        swipyRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        presenter = new MapActivitiesPresenter(this);
        Bundle bundle = getArguments();
        // getArguments() must be non-null; missing keys give 0 for both polygonid and hasNext.
        polygonid = bundle.getLong("polygonid", 0);
        presenter.setPolygonid(polygonid);
        presenter.setHasNext(bundle.getInt("hasNext", 0));
        // The first rows come straight from the "activity" argument.
        ArrayList<DynamicActivitiesListBean> activities = bundle.getParcelableArrayList("activity");
        baseAdapter = new QuickAdapter<DynamicActivitiesListBean>(getContext(), R.layout.map_activities_item, activities) {
            @Override
            protected void convert(BaseAdapterHelper helper, DynamicActivitiesListBean bean) {
                helper.setText(R.id.name, bean.getUsername());
                helper.setText(R.id.see_numbers,"浏览:" + bean.getClicks() + "次");
                helper.setText(R.id.datetime, bean.getPosttime());
                helper.setText(R.id.message, bean.getContent());
            }
        };
        mListview.setAdapter(baseAdapter);
        mListview.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Pull-down calls requestAddDynamicList rather than a first-page request.
        presenter.requestAddDynamicList();
    }

    @Override
    public void initDynamicList(List<DynamicActivitiesListBean> dynamics) {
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
        // Called after each update so the spinner stops even when no rows change.
        swipyRefreshLayout.setRefreshing(false);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
