/*
 * Lists courses near a map area named by the polygonid extra, with data loaded by
 * NearCoursePresenter and handed back through the NearCourseListInterface callbacks. initData uses
 * listView, so it depends on initView having found the views first. A pull-down asks the presenter
 * for fresh data and a pull-up for more. initCourseList replaces the rows and closes the loading
 * dialog, addCourseList appends rows, and noData and stopRefresh only end the spinner.
 */
package com.zalmevex.school.map.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.bean.NearCourseBean;
import com.zalmevex.school.map.presenter.NearCoursePresenter;
import com.zalmevex.school.map.viewInterface.NearCourseListInterface;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class NearCourseListActivity extends BaseActivity
        implements SwipyRefreshLayout.OnRefreshListener, NearCourseListInterface, AdapterView.OnItemClickListener {

    private SwipyRefreshLayout swipyRefreshLayout;
    private ListView listView;

    private NearCoursePresenter presenter;
    private QuickAdapter<NearCourseBean> adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_near_course_list;
    }

    @Override
    public void initView(View v) {
        setTitle("附近课程");

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        swipyRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        presenter = new NearCoursePresenter(this);
        // Starts from an empty list; convert fills four text views in each row from the bean's
        // course name, classroom, time and term.
        adapter = new QuickAdapter<NearCourseBean>(getContext(), R.layout.near_course_item, new ArrayList<NearCourseBean>(5)) {
            @Override
            protected void convert(BaseAdapterHelper helper, NearCourseBean item) {
                helper.setText(R.id.name, item.getCoursename());
                helper.setText(R.id.location, item.getClassroom());
                helper.setText(R.id.datetime, item.getTime());
                helper.setText(R.id.term, item.getSemaster());
            }
        };
        listView.setAdapter(adapter);

        // A missing extra gives 0, which is passed to the presenter unchanged.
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
    public void initCourseList(List<NearCourseBean> data) {
        // replaceAll swaps in the new rows; of the callbacks, only this one dismisses the dialog
        // shown in initData.
        adapter.replaceAll(data);

        swipyRefreshLayout.setRefreshing(false);

        CustomProgressDialog.disMissDialog();
    }

    @Override
    public void addCourseList(List<NearCourseBean> data) {
        // Appends the next page without clearing the rows already shown.
        adapter.addAll(data);

        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void noData() {
        // Shown when the presenter reports that there is no further page.
        ToastUtil.showShort(getContext(), "无下一页");

        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void stopRefresh() {
        swipyRefreshLayout.setRefreshing(false);
    }
}
