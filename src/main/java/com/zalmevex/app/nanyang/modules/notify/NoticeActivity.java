/*
 * Shows a pull-to-refresh list of system notices fetched page by page as JSON, and opens a tapped
 * notice's URL in WebActivity. pageNum and isLast are shared between the refresh listener and the
 * HTTP callback. A top pull resets both and reloads page 1, while a bottom pull asks for the next
 * page unless the last page has been reached. initView(View) finds the views before initData
 * attaches the adapter, and it requests the first page before the listeners are set.
 */
package com.zalmevex.app.nanyang.modules.notify;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.web.WebActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NoticeActivity extends BaseActivity {
    private SwipyRefreshLayout swipyRefreshLayout;

    private ListView mListview;
    QuickAdapter<NotifyEntity.ChildEntity> adapter;

    /**
     * Page that the next getData call requests. It advances only after a successful response, so a
     * failed load retries the same page.
     */
    private int pageNum = 1;

    /**
     * Set from hasNext after each successful load; while it is true, a bottom pull stops the
     * spinner without sending a request.
     */
    private boolean isLast=false;
    private WebView webView;
    private Context context ;



    private void setOnClick() {
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                pageNum=1;
                isLast=false;
                getData();
            }else if (direction==SwipyRefreshLayoutDirection.BOTTOM){
                if(isLast){
                    swipyRefreshLayout.setRefreshing(false);
                    ToastUtil.showShort(context,"已无更多数据!");
                }else {
                    getData();
                }
            }
        });

        mListview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent=new Intent(context,WebActivity.class);
            intent.putExtra("linkUrl",adapter.getItem(position).getUrl());
            intent.putExtra("title","详情");
            startActivity(intent);
        });
    }

    @Override
    public void initView(View view) {
        context=this;
        // Order matters here: initView() assigns mListview, which initData needs to attach the
        // adapter, and getData's callback in turn needs that adapter.
        initView();
        initData();
        getData();
        setOnClick();
    }

    @Override
    public void initData() {
        List<NotifyEntity.ChildEntity> mDatas;
        mDatas=new ArrayList<>();
        // The adapter starts empty and is filled only by getData's replaceAll or addAll.
        adapter = new QuickAdapter<NotifyEntity.ChildEntity>(context, R.layout.notify_item, mDatas) {
            @Override
            protected void convert(BaseAdapterHelper helper, NotifyEntity.ChildEntity item) {
                helper.setText(R.id.time,item.getTime());
                helper.setText(R.id.title,item.getTitle());
            }
        };
        mListview.setAdapter(adapter);
    }

    private void getData(){


        // The page size is fixed at 10; for example, pageNum 2 gives page=2&pageSize=10. The
        // address is written out here instead of being taken from HttpUrl.
        String mUrl = "http://mob.campus.example/eas/service/notify!list?page="+pageNum+"&pageSize="+10;

        HttpUtils.getInstance().get(mUrl, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Closes the loading dialog created in initView and stops whichever refresh
                // spinner is running.
                CustomProgressDialog.disMissDialog();

                swipyRefreshLayout.setRefreshing(false);

                ToastUtil.showShort(context,"暂无数据");

            }

            @Override
            public void onSuccess(Call call, String response) {
                try {
                    CustomProgressDialog.disMissDialog();

                    NotifyEntity notifyEntity = JSON.parseObject(response,NotifyEntity.class);

                    // A status of true loads data, nodata only shows a message, and any other
                    // status or a null entity counts as failure. A null status or hasNext throws
                    // and ends in the catch block.
                    if (notifyEntity != null &&notifyEntity.getStatus().equals("true")) {

                        if(notifyEntity.getHasNext().equals("0")){
                            isLast = true;
                        }else {
                            isLast = false;
                        }

                        swipyRefreshLayout.setRefreshing(false);

                        // Page 1 replaces the list, so a top pull discards the old items; later
                        // pages are appended.
                        if (pageNum == 1) {
                            adapter.replaceAll(notifyEntity.getData());
                        } else {
                            adapter.addAll(notifyEntity.getData());
                        }

                        // Advanced only here; for example, after page 1 loads, the next bottom
                        // pull asks for page 2.
                        pageNum = pageNum + 1;
                    } else if(notifyEntity != null &&notifyEntity.getStatus().equals("nodata")){
                        ToastUtil.showShort(context, "暂无数据");
                        swipyRefreshLayout.setRefreshing(false);
                    }else{
                        ToastUtil.showShort(context, "数据刷新失败!");
                        swipyRefreshLayout.setRefreshing(false);
                    }

                }catch (Exception e){
                    // Any parse failure or runtime exception stops the spinner and shows the same
                    // failure message.
                    e.printStackTrace();
                    swipyRefreshLayout.setRefreshing(false);
                    ToastUtil.showShort(context, "数据刷新失败!");
                }
            }
        });

    }

    private void initView() {
        setTitle("系统通知");

        CustomProgressDialog.createDialog(this, "加载中");

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_view);
        mListview = (ListView) findViewById(R.id.listView);
        mListview.setDividerHeight(0);

    }






    @Override
    public int getLayout() {
        return R.layout.activity_sign_adress_list;
    }
}
