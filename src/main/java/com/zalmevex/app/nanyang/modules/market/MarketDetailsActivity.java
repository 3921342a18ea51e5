/*
 * Shows one second-hand item, chosen by the "id" intent extra, as a header with images, seller,
 * price, text and like count, followed by a paged list of comments. onCreate sets up the toolbar,
 * header and adapter, then calls initData("refresh"). initData sends a GET with the encrypted user
 * code, item id and current page, and its action string decides whether the reply fills the header
 * and replaces the list, or appends another page. The shared fields page and totalPage drive
 * onLoadMoreRequested, and a failed load-more steps page back so the same page is fetched again.
 * Like, comment, send and call clicks all go through onViewClicked, a successful comment calls
 * onRefresh, and every request is tagged with the activity so onDestroy can cancel it.
 */
package com.zalmevex.app.nanyang.modules.market;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.freewu.commons.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.market.adapter.MarketDetailsAdapter;
import com.zalmevex.app.nanyang.modules.market.entity.MarketDetailsBean;
import com.zalmevex.app.nanyang.modules.market.entity.PLBean;
import com.zalmevex.app.nanyang.modules.market.entity.PraiseBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.tools.GlideUtils;
import com.zalmevex.app.nanyang.modules.tools.SoftKeyBoardUtil;
import com.zalmevex.app.nanyang.modules.view.GoodView;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the adapter's load-more callback and the swipe layout's refresh callback, so both
 * call back into this activity.
 */
public class MarketDetailsActivity extends AppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipelayout;

    @BindView(R.id.txt_zan)
    TextView txtZan;

    /**
     * Read once from the intent, defaulting to 0 when the extra is missing, and sent with every
     * request this screen makes.
     */
    private int secondhandCommodityId;//二手商品id

    private Context context;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.layout_input)
    LinearLayout layoutInput;
    @BindView(R.id.ll_foot)
    LinearLayout llFoot;
    //判断是否能加载更多数据
    private int totalPage;
    /**
     * One-based page of comments to request; onRefresh resets it to 1 and onLoadMoreRequested
     * compares it with totalPage, which each successful response overwrites.
     */
    private int page = 1;
    /**
     * Set as the adapter's empty view after a refresh answered with code 500; errorView takes that
     * place after a refresh with any other non-200 code or an unparsable body.
     */
    private View notDataView;
    private View errorView;
    private MarketDetailsAdapter adapter;
    /**
     * Passed to the adapter constructor; later changes go through the adapter's replaceData and
     * addData, not through this field.
     */
    private List<MarketDetailsBean.DataBean.SecondhandCommentsBean.ListBean> dataList;
    //头部
    private TextView name;
    private TextView time;
    private TextView price;
    private TextView title;
    private TextView info;
    private TextView likeNum;
    private NineGridView nineGrid;
    private CircleImageView headimg;
    private RelativeLayout commentLayout;
    //记录电话号码字符串
    private String phoneNum;
    private GoodView goodView;//点赞

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, and both must come before initTB and
        // initView, because those read the bound fields.
        setContentView(R.layout.market_details_activity);
        ButterKnife.bind(this);
        context = this;
        goodView = new GoodView(this);
        //获取二手商品id
        Intent intent = getIntent();
        secondhandCommodityId = intent.getIntExtra("id", 0);
        initTB();
        // initView has to run before initData, since the response callback writes to the adapter,
        // commentLayout and header views it creates.
        initView();
        initData("refresh");
        setOnClick();
    }

    private void setOnClick() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) { // RecyclerView的滚动状态
                // Any state other than 0 (idle) means dragging or settling, so a scroll closes the
                // keyboard and swaps the comment input back for the footer.
                if (newState != 0) {
                    SoftKeyBoardUtil.hideSoftKeyBoard(etInput);
                    llFoot.setVisibility(View.VISIBLE);
                    layoutInput.setVisibility(View.GONE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) { // 滚动时触发的
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initTB() {
        myTb.setTitle("");//设置主标题
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        // Inflated without a parent and added as the adapter's header below, so it scrolls
        // together with the comments.
        View headView = LayoutInflater.from(this).inflate(R.layout.market_details_head, null);
        nineGrid = (NineGridView) headView.findViewById(R.id.nineGrid);
        headimg = headView.findViewById(R.id.iv_headimg);
        name = headView.findViewById(R.id.txt_name);
        time = headView.findViewById(R.id.txt_time);
        price = headView.findViewById(R.id.txt_price);
        title = headView.findViewById(R.id.txt_title);
        info = headView.findViewById(R.id.txt_info);
        likeNum = headView.findViewById(R.id.txt_like_num);//点赞数
        commentLayout = headView.findViewById(R.id.commentLayout);

        swipelayout.setOnRefreshListener(this);//刷新
        swipelayout.setColorSchemeColors(Color.rgb(33, 199, 236));
        //无数据和出错时显示的视图，点击重新加载
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        notDataView.setOnClickListener(v -> onRefresh());
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(v -> onRefresh());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MarketDetailsAdapter(R.layout.item_market_details, dataList);
        adapter.addHeaderView(headView);
        // Registers against recyclerView so that reaching the end of the list calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onLoadMoreRequested() {
        // With totalPage 3: at page 1 the request goes out for page 2; at page 3 no request is
        // made and loadMoreEnd stops further paging.
        if (page < totalPage) {
            page += 1;
            // Stops the refresh spinner so it does not run at the same time as the load-more
            // footer.
            swipelayout.setRefreshing(false);
            initData("load");
        } else {
            adapter.loadMoreEnd(false);
        }
    }


    /**
     * action is "refresh" for a full reload and "load" for the next page; it is captured by the
     * callback to choose how the reply is applied.
     */
    private void initData(final String action) {
        OkGo.get(HttpUrl.MarketGet_url)
                .tag(this)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this)))
                .params("secondhandCommodityId", secondhandCommodityId)//二手商品
                .params("page", page)//页码
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            MarketDetailsBean bean = new Gson().fromJson(s, MarketDetailsBean.class);
                            if (bean.getCode() == 200) {
                                // Updated on every 200 reply, load pages included, so the page
                                // count follows the server's latest value.
                                totalPage = bean.getData().getSecondhandComments().getTotalPage();

                                if (action.equals("refresh")) {

                                    // Restores the like button from the server: selected and blue
                                    // when the user already liked the item, unselected and grey
                                    // otherwise.
                                    if (bean.getData().isIsLike()) {//喜欢
                                        txtZan.setSelected(true);
                                        txtZan.setTextColor(0xFF08C3F6);

                                    } else {
                                        txtZan.setSelected(false);
                                        txtZan.setTextColor(0xFF9E9E9E);
                                    }

                                    //头部
                                    setData(bean.getData().getSecondhandCommodity());
                                    //处理评论
                                    if (bean.getData().getSecondhandComments().getList().size() == 0) {
                                        commentLayout.setVisibility(View.GONE);
                                        adapter.replaceData(bean.getData().getSecondhandComments().getList());
                                    } else {
                                        commentLayout.setVisibility(View.VISIBLE);
                                    adapter.replaceData(bean.getData().getSecondhandComments().getList());
                                    }


                                    swipelayout.setRefreshing(false);//取消刷新
                                    // Turns paging back on after a refresh, since an earlier page
                                    // load may have ended or failed.
                                    adapter.setEnableLoadMore(true);//可加载更多
                                } else {
                                    // A "load" reply appends its page, and loadMoreComplete lets
                                    // the next end-of-list scroll trigger another request.
                                    adapter.addData(bean.getData().getSecondhandComments().getList());
                                    adapter.loadMoreComplete();
                                }
                            } else if (bean.getCode() == 500) {//没有数据
                                // Code 500 on a refresh hides the comment section and shows
                                // notDataView; during paging it just ends load-more.
                                if (action.equals("refresh")) {
                                    commentLayout.setVisibility(View.GONE);
                                    adapter.setEmptyView(notDataView);
                                    swipelayout.setRefreshing(false);//取消刷新
                                } else {
                                    adapter.loadMoreEnd(false);
                                }
                            } else {
                                requestFailed(action);
                            }
                        } catch (JsonSyntaxException e) {
                            commentLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                            requestFailed(action);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Only paging is handled here: page goes back one so a retry asks for the
                        // same page, and the adapter shows its load-failed footer.
                        if (!action.equals("refresh")) {
                            page -= 1;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * On refresh, errorView becomes the empty view, and tapping it calls onRefresh. On load, the
     * page increment is undone so the retry repeats that page.
     */
    private void requestFailed(String action) {
        if (action.equals("refresh")) {
            adapter.setEmptyView(errorView);
            swipelayout.setRefreshing(false);//取消刷新
        } else {
            page -= 1;
            adapter.loadMoreFail();
        }
    }


    //设置头部数据
    public void setData(MarketDetailsBean.DataBean.SecondhandCommodityBean bean) {
        //多图
        nineGrid.setAdapter(new NineGridViewClickAdapter(context, infoList(bean.getImgUrls())));
        // The avatar path from the reply is appended to a fixed server prefix, the same one
        // infoList uses for item images.
        GlideUtils.loadHeadImage(headimg.getContext(), "http://mob.school.example/eas/" + bean.getUsers().getAvatar(), headimg);
        name.setText("" + bean.getUsers().getNickname());
        time.setText("" + bean.getCreateDateString());
        price.setText("¥" + bean.getMoney());
        title.setText("" + bean.getTitle());
        info.setText("" + bean.getContent());
        likeNum.setText("" + bean.getLikeCount());

        // Kept for the phone dialog in onViewClicked.
        phoneNum = bean.getPhone();
    }

    /**
     * 拼接上传的图片url
     */
    public List<ImageInfo> infoList(List<String> list) {
        List<ImageInfo> infoList = new ArrayList<>();
        if (list != null) {
            for (String s : list) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl("http://mob.school.example/eas/" + s);
                info.setBigImageUrl("http://mob.school.example/eas/" + s);
                infoList.add(info);
            }
        }
        return infoList;
    }

    /**
     * Suppresses the lint check for the CALL_PHONE permission that ACTION_CALL needs.
     */
    @SuppressLint("MissingPermission")
    @OnClick({R.id.rl_zan, R.id.rl_pl, R.id.tv_send, R.id.phone_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_zan://点赞
                Zan();
                break;
            case R.id.rl_pl://评论
                // Opens the keyboard on the input, gives it focus, and swaps the footer bar for
                // the input row.
                SoftKeyBoardUtil.showSoftKeyBoard(etInput);
                etInput.setFocusableInTouchMode(true);
                etInput.setFocusable(true);
                etInput.requestFocus();//获取焦点
                llFoot.setVisibility(View.GONE);
                layoutInput.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_send://发布评论
                // Empty text only shows a toast. In both cases the keyboard closes and the footer
                // returns, and the text stays in the box until a send succeeds.
                if (TextUtils.isEmpty(etInput.getText())) {
                    ToastUtil.showShort(this, "请填写内容！");
                } else {
                    Send(etInput.getText().toString());
                }
                SoftKeyBoardUtil.hideSoftKeyBoard(etInput);
                llFoot.setVisibility(View.VISIBLE);
                layoutInput.setVisibility(View.GONE);
                break;
            case R.id.phone_layout://拨打电话
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("是否确定拨打电话?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialogInterface, i) -> {
                            // The call is made only after the user confirms, and only when a phone
                            // number was loaded; otherwise a toast reports it as invalid.
                            if (!TextUtils.isEmpty(phoneNum)) {

                                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)));
                            }else{
                                ToastUtil.showShort(context, "无效的电话号码");
                            }
                        })
                        .show();
                break;
        }
    }

    //点赞
    private void Zan() {
        // Sends the like request. A 200 reply marks the button as liked, plays the "+1" animation
        // over it and raises the shown count; any other code shows the server's message.
        OkGo.get(HttpUrl.Marketlike_url)
                .tag(this)
                .params("secondhandCommodityId", secondhandCommodityId)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                            PraiseBean bean = new Gson().fromJson(s, PraiseBean.class);
                        if (bean.getCode() == 200) {
                            txtZan.setSelected(true);
                            txtZan.setTextColor(0xFF08C3F6);
                            //添加点赞动画效果;
                            goodView.setText("+1");
                            goodView.show(txtZan);
                            // Works on the displayed text set by setData, so "12" becomes "13"
                            // without reloading the page.
                            likeNum.setText(""+(Integer.valueOf(likeNum.getText().toString())+1));
                        }else{
                            Toast.makeText(MarketDetailsActivity.this,bean.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(MarketDetailsActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }


    //发布评论
    private void Send(String txt) {
        // On a 200 reply the page reloads and the input is cleared; the server's message is
        // toasted whatever the code.
        OkGo.get(HttpUrl.Marketcomment_url)
                .tag(this)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(this)))
                .params("content", txt)//评论文本
                .params("secondhandCommodityId", secondhandCommodityId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PLBean bean = new Gson().fromJson(s, PLBean.class);
                        if (bean.getCode() == 200) {
                            onRefresh();//刷新页面
                            etInput.setText("");
                        }
                        ToastUtil.showShort(MarketDetailsActivity.this, "" + bean.getMessage());
                    }
                });
    }

    /**
     * Called by the swipe gesture, by taps on the empty or error view, and after a comment is
     * posted.
     */
    @Override
    public void onRefresh() {
        // The spinner is turned off before the reload, page returns to 1 so the list starts over,
        // and the call waits 500 ms on the calling thread before initData runs.
        swipelayout.setRefreshing(false);
        page = 1;
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        initData("refresh");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback writes to views of a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }
}
