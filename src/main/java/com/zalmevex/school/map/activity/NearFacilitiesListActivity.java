/*
 * Shows facilities near a map area named by the polygonid extra in a grid, with
 * NearFacilitiesPresenter loading the data and calling back through NearFacilitiesInterface. Its
 * structure matches the course list: a pull-down reloads, a pull-up appends, and the first full
 * load also closes the loading dialog. The callbacks keep the names initCourseList and
 * addCourseList even though they carry facility beans.
 */
package com.zalmevex.school.map.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.bean.NearFacilitiyBean;
import com.zalmevex.school.map.presenter.NearFacilitiesPresenter;
import com.zalmevex.school.map.viewInterface.NearFacilitiesInterface;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class NearFacilitiesListActivity extends BaseActivity
        implements SwipyRefreshLayout.OnRefreshListener, NearFacilitiesInterface, AdapterView.OnItemClickListener {

    private SwipyRefreshLayout swipyRefreshLayout;
    private GridView gridView;

    private NearFacilitiesPresenter presenter;
    private ArrayAdapter<NearFacilitiyBean> adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_near_facilities_list;
    }

    @Override
    public void initView(View v) {
        setTitle("附近设施");

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        swipyRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        presenter = new NearFacilitiesPresenter(this);

        // A plain ArrayAdapter with a one-line layout shows each bean's toString() text, starting
        // from an empty list.
        adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, new ArrayList(5));
        gridView.setAdapter(adapter);

        // A missing extra gives 0, which the presenter receives as is.
        long polygonid = getIntent().getLongExtra("polygonid", 0);
        presenter.setPolygonid(polygonid);

        //初始化数据
        presenter.requestInitData();

        //显示加载dialog
        CustomProgressDialog.createDialog(getActivity(), "加载中");
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only TOP and BOTTOM start a request.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.requestInitData();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            presenter.requestAddData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void initCourseList(List<NearFacilitiyBean> data) {
        // Clearing before adding makes this a full replacement rather than an append.
        adapter.clear();
        adapter.addAll(data);

        swipyRefreshLayout.setRefreshing(false);

        // Closes the dialog opened in initData, which the other callbacks leave alone.
        CustomProgressDialog.disMissDialog();
    }

    @Override
    public void addCourseList(List<NearFacilitiyBean> data) {
        // Appends the next page to the grid.
        adapter.addAll(data);

        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void noData() {
        ToastUtil.showShort(getContext(), "无下一页");

        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void stopRefresh() {
        swipyRefreshLayout.setRefreshing(false);
    }

}
