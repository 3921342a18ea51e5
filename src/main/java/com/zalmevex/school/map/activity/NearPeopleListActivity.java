/*
 * Lists people near a map area named by the polygonid extra, with NearPeoplePresenter loading the
 * data and returning it through NearPeopleInterface. Each row shows a name and a gender icon.
 * Tapping a row opens the chat screen with the same "other" and "otherName" extras that the
 * private message list uses. Refresh works as in the other nearby lists: a pull-down replaces the
 * rows and closes the loading dialog, and a pull-up appends.
 */
package com.zalmevex.school.map.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.bean.NearPeopleBean;
import com.zalmevex.school.map.presenter.NearPeoplePresenter;
import com.zalmevex.school.map.viewInterface.NearPeopleInterface;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class NearPeopleListActivity extends BaseActivity
        implements SwipyRefreshLayout.OnRefreshListener, NearPeopleInterface {

    private SwipyRefreshLayout swipyRefreshLayout;
    private ListView listView;

    private NearPeoplePresenter presenter;
    private QuickAdapter<NearPeopleBean> adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_near_people_list;
    }

    @Override
    public void initView(View v) {
        setTitle("附近的人");

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        listView = (ListView) findViewById(R.id.listView);
        swipyRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        presenter = new NearPeoplePresenter(this);
        // convert runs for every row view, so the gender icon and click listener are set again
        // each time a view is reused.
        adapter = new QuickAdapter<NearPeopleBean>(getContext(), R.layout.near_people_item, new ArrayList<NearPeopleBean>(5)) {
            @Override
            protected void convert(BaseAdapterHelper helper, final NearPeopleBean item) {
                helper.setText(R.id.name, item.getUsername());
                // Gender 1 and 2 get an icon glyph from string resources in their own colour, and
                // any other value clears the text.
                if (item.getGender() == 1) {
                    // The icon glyph comes from a string resource, so the text view draws it as a
                    // character coloured by the next line.
                    helper.setText(R.id.sex, NearPeopleListActivity.this.getResources().getString(R.string.icon_man));
                    helper.setTextColor(R.id.sex, Color.parseColor("#55abe3"));
                } else if (item.getGender() == 2) {
                    helper.setText(R.id.sex, NearPeopleListActivity.this.getResources().getString(R.string.icon_woman));
                    helper.setTextColor(R.id.sex, Color.parseColor("#f79494"));
                } else {
                    helper.setText(R.id.sex, "");
                }

                // The listener sits on the row container rl, so the whole row responds rather than
                // the list's item-click mechanism; item is final so the listener captures this
                // row's bean.
                helper.setOnClickListener(R.id.rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //聊天
                        try {
                            // The chat screen is looked up by name at runtime, so when the class
                            // is absent the catch below shows a warning instead of the app
                            // failing.
                            Class c = Class.forName("com.zalmevex.school.map.activity.ChatInterfaceActivity");

                            if (c != null) {
                                Intent intent = new Intent(NearPeopleListActivity.this, c);//创建Intent对象
                                intent.putExtra("other", item.getUserid());//将选中item的用户id传递下去
                                intent.putExtra("otherName", item.getUsername());//将选中item的用户名传递下去
                                NearPeopleListActivity.this.startActivity(intent);//执行跳转
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();

                            ToastUtil.showShortWarn(NearPeopleListActivity.this.getContext(), "聊天模块未找到");
                        }
                    }
                });

            }
        };
        listView.setAdapter(adapter);

        // A missing extra gives 0, which is passed on unchanged.
        long polygonid = getIntent().getLongExtra("polygonid", 0);
        // The setter here is setPolygonId, unlike the setPolygonid of the other presenters.
        presenter.setPolygonId(polygonid);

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
    public void initCourseList(List<NearPeopleBean> data) {
        // Replaces the rows; only this callback closes the loading dialog.
        adapter.replaceAll(data);

        swipyRefreshLayout.setRefreshing(false);

        CustomProgressDialog.disMissDialog();
    }

    @Override
    public void addCourseList(List<NearPeopleBean> data) {
        // Appends the next page of people.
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
