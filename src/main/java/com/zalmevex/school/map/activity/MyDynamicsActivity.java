/*
 * Lists the current user's dynamics page by page. Three fields carry the paging state across
 * callbacks: page is the page last requested, pageSize stays 10, and hasNext is the flag from the
 * latest successful reply. A pull from the top reloads page 1 and replaces the list; a pull from
 * the bottom asks for the next page and appends, unless hasNext is "0". Failed requests roll page
 * back so the same page is asked for again.
 */
package com.zalmevex.school.map.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.bean.Mydynamic;
import com.zalmevex.school.map.bean.MydynamicChild;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.URLUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 我的动态: 当前用户在地图上发布的动态, 新的在前; 下拉刷新, 上拉加载下一页, 点击查看详情
 */
public class MyDynamicsActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private SwipyRefreshLayout swipyRefreshLayout;
    private QuickAdapter<MydynamicChild> adapter;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Starts as "0", so a bottom pull before the first reply is answered with "没有数据了" and sends no
     * request.
     */
    private String hasNext = "0";

    @Override
    public int getLayout() {
        return R.layout.activity_my_dynamics;
    }

    @Override
    public void initView(View view) {
        setTitle("我的动态");
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setOnRefreshListener(this);
        ListView listView = (ListView) findViewById(R.id.listView);
        // The adapter starts empty and is filled only through replaceAll and addAll in
        // requestData.
        adapter = new QuickAdapter<MydynamicChild>(getContext(), R.layout.map_dynamic_item, new ArrayList<MydynamicChild>()) {
            @Override
            protected void convert(BaseAdapterHelper helper, MydynamicChild item) {
                helper.setText(R.id.name, item.getPolygonname());
                helper.setText(R.id.see_numbers, "浏览:" + item.getClicks() + "次");
                helper.setText(R.id.datetime, item.getPosttime());
                helper.setText(R.id.message, item.getContent());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        CustomProgressDialog.createDialog(getActivity(), "加载中");
        requestData();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Resetting to 1 makes the reply replace the whole list instead of appending to it.
            page = 1;
            requestData();
        } else if (hasNext.equals("0")) {
            // The spinner is stopped here because no request will end it.
            swipyRefreshLayout.setRefreshing(false);
            ToastUtil.showShort(getContext(), "没有数据了");
        } else {
            // page is advanced before the request; the callbacks undo this on failure.
            page++;
            requestData();
        }
    }

    private void requestData() {
        // The user code is DES-encrypted by DESUtil before going into the query string; page and
        // pageSize choose the slice.
        String url = URLUtil.rootURL + "service/localBook!mine?usercode=" + DESUtil.encryptDES(UserUtils.getUserCode(getContext()))
                + "&page=" + page + "&pageSize=" + pageSize;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgressDialog.disMissDialog();
                swipyRefreshLayout.setRefreshing(false);
                ToastUtil.showShort(getContext(), "数据请求失败");
                // Rolls back the increment from onRefresh: a failed request for page 3 leaves page
                // at 2, so the next bottom pull asks for 3 again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(Call call, String response) {
                CustomProgressDialog.disMissDialog();
                swipyRefreshLayout.setRefreshing(false);
                Mydynamic mydynamic = JSON.parseObject(response, Mydynamic.class);
                if (mydynamic.getStatus().equals("true")) {
                    // hasNext changes only on a successful reply, so a failure keeps the previous
                    // flag.
                    hasNext = mydynamic.getHasNext();
                    // Page 1 replaces the shown items, covering both the first load and a top
                    // refresh; later pages append.
                    if (page == 1) {
                        adapter.replaceAll(mydynamic.getData());
                    } else {
                        adapter.addAll(mydynamic.getData());
                    }
                } else {
                    ToastUtil.showShort(getContext(), "数据异常");
                    if (page > 1) {
                        page--;
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked item's id goes in extra "id", which MessageDetailsActivity reads to fetch
        // the details.
        startActivity(new Intent(getContext(), MessageDetailsActivity.class).putExtra("id", adapter.getItem(position).getId()));
    }
}
