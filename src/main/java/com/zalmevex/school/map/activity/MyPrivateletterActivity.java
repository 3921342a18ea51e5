/*
 * Shows the current user's private messages, fetched from the server one page at a time, and opens
 * a chat screen when a row is tapped. onResume and a pull-down reset page to 1 and call
 * wangluo(0), which shows a progress dialog and builds a new adapter. A pull-up increments page
 * and calls wangluo(2), which appends rows to the existing adapter. The refresh listener and the
 * HTTP callbacks share page, haxNext, data and adapter, and a failed next-page request steps page
 * back.
 */
package com.zalmevex.school.map.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.google.gson.Gson;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.bean.PrivateLetter;
import com.zalmevex.school.map.bean.PrivateLetterContext;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.URLUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.zalmevex.school.map.view.BounceCircle;
import com.zalmevex.school.map.view.ListViewAdapter;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 类     名:MyPrivateletterActivity
 * 功     能:我的私信列表
 */

public class MyPrivateletterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Context context;
    private ListView list;
    /**
     * Reassigned to the page in each successful response rather than accumulated; the adapter
     * holds the rows on screen.
     */
    private List<PrivateLetterContext> data = new ArrayList<>();
    private ListViewAdapter adapter;
    private String userid;   // 当前用户id
    private BounceCircle bounceCircle;
    PrivateLetter privateLetter;

    /**
     * Sent as the page query parameter starting at 1; reset to 1 on every reload and incremented
     * before every next-page request.
     */
    private int page = 1;
    private int pageSize = 10;
    SwipyRefreshLayout sfl;
    /**
     * Holds the server's hasnext value; it starts empty, so a pull-up before the first response
     * still sends a request, since only "0" blocks it.
     */
    private String haxNext = "";

    @Override
    public int getLayout() {
        return R.layout.activity_my_privateletter;
    }

    @Override
    public void initView(View v) {
        context = this;
        // Read once here; wangluo encrypts it into every request URL.
        userid = UserUtils.getUserCode(context);//获取当前用户id

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting before the request makes each return to this screen reload page 1 and drop any
        // appended pages.
        page = 1;

        wangluo(0);
    }

    @Override
    public void initData() {

    }

    private void initView() {
        list = (ListView) findViewById(R.id.list);   //私信列表

        sfl = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        sfl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // TOP reloads from page 1; any other direction is treated as a request for the
                // next page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    page = 1;
                    wangluo(0);
                } else {
                    // When paging stops here no request is made, so the spinner has to be cleared
                    // on this branch.
                    if(haxNext.equals("0")){
                        sfl.setRefreshing(false);
                        ToastUtil.showShort(context, "没有数据了");
                    }else{
                        // Incremented before the request so the URL carries the new page; the
                        // callbacks undo it if that page fails, e.g. 2 becomes 3 and falls back to
                        // 2.
                        page++;

                        wangluo(2);
                    }
                }
            }
        });

        setTitle("我的私信");//设置标题

        bounceCircle = (BounceCircle) findViewById(R.id.circle);
        list.setOnItemClickListener(this);
    }

    /**
     * 方法名：showListView
     * 描    述：显示私信列表
     */
    private void showListView(List<PrivateLetterContext> datas) {

        // A new adapter is built on every call, so a first-page load discards rows appended
        // earlier; bounceCircle is handed to the adapter with the rows.
        adapter = new ListViewAdapter(this, datas, bounceCircle);
        list.setAdapter(adapter);// 将适配器添加到列表

    }

    //跳转到聊天界面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, ChatInterfaceActivity.class);//创建Intent对象
        // Reads the row from the adapter, because data holds only the latest page while the
        // adapter holds every appended page.
        PrivateLetterContext item = (PrivateLetterContext) adapter.getItem(position);
        intent.putExtra("other", item.getUserid());//将选中item的用户id传递下去
        intent.putExtra("otherName", item.getUsername());//将选中item的用户名传递下去
        this.startActivity(intent);//执行跳转
    }


    /**
     * 方法名：wangluo
     * 功能：网络请求方法
     *
     * @param flag 0：首次加载（显示进度条），其他：加载下一页
     */
    private void wangluo(final int flag) {

        // The user id is DES-encrypted before going into the query string; page is read at call
        // time, so callers set it before calling.
        String URL = URLUtil.rootURL + "service/message!dynamic?usercode=" + DESUtil.encryptDES(userid) + "&page=" + page + "&pageSize=" + pageSize;

        // flag 0 shows a dialog and replaces the list; any other flag appends without a dialog.
        if (flag == 0) {
            CustomProgressDialog.createDialog(this, "加载中");//进度条显示
            HttpUtils.getInstance().get(URL, new HttpCallBack() {
                @Override
                public void onSuccess(Call call, String response) {

                    // A parse failure or a missing status lands in the catch below. The list then
                    // stays as it was and a message is shown.
                    try {
                        // The dialog and spinner are closed before parsing so they close even when
                        // parsing throws.
                        CustomProgressDialog.disMissDialog();//进度条隐藏
                        if (sfl != null) {
                            sfl.setRefreshing(false);
                        }
                        Gson gson = new Gson();
                        privateLetter = gson.fromJson(response, PrivateLetter.class);

                        // The status is compared as the string "true", not as a boolean.
                        if (privateLetter.getStatus().equals("true")) {
                            data = privateLetter.getData();//获得数据
                            haxNext = privateLetter.getHasnext();
                            showListView(data);
                        } else {
                            ToastUtil.showShort(context, "数据异常");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShort(context, "数据异常");
                    }

                }

                //请求失败的返回
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (sfl != null) {
                        sfl.setRefreshing(false);
                    }
                    CustomProgressDialog.disMissDialog();//进度条隐藏
                    ToastUtil.showShort(context, "数据请求失败");
                }
            });


        } else {
            HttpUtils.getInstance().get(URL, new HttpCallBack() {
                @Override
                public void onSuccess(Call call, String response) {

                    try {
                        if (sfl != null) {
                            sfl.setRefreshing(false);
                        }
                        Gson gson = new Gson();
                        privateLetter = gson.fromJson(response, PrivateLetter.class);

                        if (privateLetter.getStatus().equals("true")) {
                            data = privateLetter.getData();//获得数据
                            haxNext = privateLetter.getHasnext();
                            // The adapter is still null if no first load has succeeded, and this
                            // page then becomes the whole list.
                            if (adapter == null) {
                                showListView(data);
                            } else {
                                adapter.addAll(data);
                            }
                        } else {
                            // Rolls page back on a rejected response so the next pull-up asks for
                            // the same page again; the guard keeps it at 1 or more.
                            if (page > 1) page--;
                            ToastUtil.showShort(context, "数据异常");
                        }
                    } catch (Exception e) {
                        if (page > 1) page--;
                        e.printStackTrace();
                        ToastUtil.showShort(context, "数据异常");
                    }

                }

                //请求失败的返回
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (sfl != null) {
                        sfl.setRefreshing(false);
                    }
                    // The same rollback for a network failure; the list keeps the rows it had.
                    if (page > 1) page--;
                    ToastUtil.showShort(context, "数据请求失败");
                }
            });
        }
    }
}
