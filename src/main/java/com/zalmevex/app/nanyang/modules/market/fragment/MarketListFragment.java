/*
 * Shows one classification's market listings as a pull-to-refresh, paged list and lets the user
 * call a seller, like a post or open its details. The classification id from newInstance and the
 * keyword from the latest MarketEvent go with every page request. onRefresh resets to page one and
 * DataRequest either replaces or extends the shared datalist that backs the adapter. Load-more
 * raises page before requesting and onRequestFailed lowers it again, while replies sent under an
 * older keyword are dropped. The fragment stays registered on the EventBus from onCreate to
 * onDestroy.
 */
package com.zalmevex.app.nanyang.modules.market.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.freewu.commons.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.market.MarketDetailsActivity;
import com.zalmevex.app.nanyang.modules.market.entity.MarketEvent;
import com.zalmevex.app.nanyang.modules.market.entity.MarketListBean;
import com.zalmevex.app.nanyang.modules.market.entity.PraiseBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.tools.GlideUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipelayout;
    /**
     * Classification id read from the arguments in onCreateView; 0 when the key is absent.
     */
    private int status;
    private BaseQuickAdapter<MarketListBean.DataBean.ListBean, BaseViewHolder> adapter;
    /**
     * Page number of the latest request, counted from 1; moved before a request and rolled back
     * when a load-more fails.
     */
    private int page = 1;
    /**
     * Page count from the last successful reply, which decides whether load-more asks for another
     * page.
     */
    private int totalPage;
    /**
     * Every row loaded so far, in page order; cleared and refilled on refresh, appended to on
     * load-more, then handed to the adapter.
     */
    private List<MarketListBean.DataBean.ListBean> datalist = new ArrayList<>();
    private View errorView;
    Context context;
    private GoodView goodView;
    /**
     * Search keyword from the latest MarketEvent; null until one arrives, and sent as it stands
     * with every list request.
     */
    private String keyString;

    /**
     * entryPage is stored as the classification id, not as a page number; onCreateView reads it
     * back into status.
     */
    public static MarketListFragment newInstance(int entryPage) {
        MarketListFragment fragment = new MarketListFragment();
        Bundle args = new Bundle();
        args.putInt("universalClassificationId", entryPage);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check means this instance is registered with the bus at most once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_list, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        goodView = new GoodView(getActivity());
        Bundle bundle = getArguments();
        // getArguments() is used without a null check, so the fragment has to be built through
        // newInstance.
        status = bundle.getInt("universalClassificationId", 0);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts a page-one request; its reply arrives later on a callback.
        onRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // initView runs on every start, so the error view and adapter are rebuilt each time, still
        // bound to the same datalist, and a page-one reload follows.
        initView();
        onRefresh();
    }

    private void initView() {
        swipelayout.setOnRefreshListener(this);
        swipelayout.setColorSchemeColors(Color.rgb(33, 199, 236));
        // The error view takes layout params from the list's parent but is not attached; it
        // appears only through setEmptyView, and a tap on it retries from page one.
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.findViewById(R.id.monkey).setVisibility(View.GONE);
        errorView.setOnClickListener(v -> onRefresh());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<MarketListBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_market_list, datalist) {
            @Override
            protected void convert(BaseViewHolder helper, MarketListBean.DataBean.ListBean item) {
                // Price gets a yuan sign in front; the comment field always shows a fixed label,
                // while the like field shows the count that Zan raises.
                helper.setText(R.id.txt_name, item.getUsers().getNickname() + "")//昵称
                        .setText(R.id.txt_price, "¥" + item.getMoney())//金额
                        .setText(R.id.txt_title, item.getTitle() + "")//内容标题
                        .setText(R.id.txt_content, item.getContent() + "")//内容
                        .setText(R.id.txt_time, item.getCreateDateString() + "")//时间
                        .setText(R.id.txt_pl_num, "评论")//评论
                        .setText(R.id.txt_like_num, item.getLikeCount() + "");//点赞

                helper.getView(R.id.phone_img1).setOnClickListener(v -> {//拨打电话
                    // The call is placed only after confirmation and only when the item has a
                    // non-empty mobile number; ACTION_CALL dials directly, which needs the
                    // phone-call permission.
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("是否确定拨打电话?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", (dialog, which) -> {
                                if (!TextUtils.isEmpty(item.getMobile())) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.getMobile()));
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showShort(context, "无效的电话号码");
                                }
                            })
                            .show();
                });

                helper.getView(R.id.txt_like_num).setOnClickListener((View.OnClickListener) v -> {//赞
                    //点赞
                    Zan(helper, item.getId(), helper.getLayoutPosition());
                });
                CircleImageView headimg = helper.getView(R.id.iv_headimg);
                NineGridView nineGridView = helper.getView(R.id.nineGrid);
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                // Each image path is prefixed with the server base path and used for both the
                // thumbnail and the full-size preview; with no paths the grid gets an empty list.
                if (item.getImgUrls() != null) {
                    for (String imgurl : item.getImgUrls()) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl("http://app.school.example/eas/" + imgurl);
                        info.setBigImageUrl("http://app.school.example/eas/" + imgurl);
                        imageInfo.add(info);
                    }
                }
                nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
                GlideUtils.loadHeadImage(headimg.getContext(), "http://app.school.example/eas/" + item.getUsers().getAvatar(), headimg);
            }
        };
        // Load-more is tied to this RecyclerView, so the adapter calls onLoadMoreRequested when
        // the list is scrolled near its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs the registration in onCreate, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because onRefresh touches views; a new keyword restarts the
     * list from page one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MarketEvent event) {
        keyString = event.getKeyString();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than shown while the request runs.
        swipelayout.setRefreshing(false);
        page = 1;
        DataRequest("refresh");
    }

    private void DataRequest(String type) {
        // key keeps the keyword this request was sent with; both callbacks compare it with
        // keyString, so if another MarketEvent changed the keyword meanwhile, say from "desk" to
        // "lamp", the older reply is ignored and cannot overwrite the newer list.
        final String key = keyString;
        OkGo.<String>get(HttpUrl.Marketlist_url)
                .params("universalClassificationId", status)
                .params("page", page).params("keyString", keyString)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (!TextUtils.equals(key, keyString)) {
                            return; // a reply for an earlier keyword
                        }
                        try {
                            Gson gson = new Gson();
                            MarketListBean biz = gson.fromJson(s, MarketListBean.class);
                            // Code 200 carries a page: refresh replaces datalist and re-enables
                            // load-more, load appends and ends the load-more spinner; either way
                            // the adapter is given the whole list again.
                            if (biz.getCode() == 200) {
                                totalPage = biz.getData().getTotalPage();
                                if (type.equals("refresh")) {
                                    datalist.clear();
                                    datalist.addAll(biz.getData().getList());
                                    swipelayout.setRefreshing(false);
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    datalist.addAll(biz.getData().getList());
                                    adapter.loadMoreComplete();
                                }
                                adapter.replaceData(datalist);
                            } else if (biz.getCode() == 500) {
                                if (type.equals("refresh")) {
                                    datalist.clear();
                                    adapter.getData().clear();
                                    adapter.notifyDataSetChanged();
                                    adapter.setEmptyView(errorView);
                                    swipelayout.setRefreshing(false);
                                } else {
                                    adapter.loadMoreEnd(false);
                                }
                            } else {
                                // Any other code, and a body Gson cannot parse, go to the same
                                // failure handling as a network error.
                                onRequestFailed(type);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            onRequestFailed(type);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (!TextUtils.equals(key, keyString)) {
                            return; // a reply for an earlier keyword
                        }
                        onRequestFailed(type);
                    }
                });
    }

    /**
     * On refresh the error view becomes the empty view. On load, page steps back, for example from
     * 3 to 2, so the next load-more asks for page 3 again, and the adapter marks the load as
     * failed.
     */
    private void onRequestFailed(String type) {
        if (type.equals("refresh")) {
            adapter.setEmptyView(errorView);
            swipelayout.setRefreshing(false);
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data, and that item's id goes to the details screen as
        // the extra "id".
        startActivity(new Intent(getActivity(), MarketDetailsActivity.class)
                .putExtra("id", this.adapter.getData().get(position).getId()));
    }

    @Override
    public void onLoadMoreRequested() {
        // More is requested only while pages remain: with totalPage 3, pages 2 and 3 are fetched,
        // and at page 3 the list is marked finished. Before any successful reply totalPage is 0,
        // so no load-more request is made.
        if (page < totalPage) {
            page++;
            swipelayout.setRefreshing(false);
            DataRequest("load");
        } else {
            adapter.loadMoreEnd(false);
        }
    }

    /**
     * Sends a like for item id with the user code passed through DESUtil.encryptDES; on code 200
     * it shows a +1 animation over the like field and adds one to the local count at position
     * without reloading the list, otherwise it shows the server's message.
     */
    final void Zan(BaseViewHolder helper, int id, int position) {//赞
        OkGo.<String>get(HttpUrl.Marketlike_url)
                .tag(this)
                .params("secondhandCommodityId", id)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(getActivity())))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        PraiseBean biz = gson.fromJson(s, PraiseBean.class);
                        if (biz.getCode() == 200) {
                            goodView.setText("+1");
                            goodView.show(helper.getView(R.id.txt_like_num));
                            // The new count is only local; a refresh brings back the server's
                            // figure.
                            datalist.get(position).setLikeCount(datalist.get(position).getLikeCount() + 1);
                            adapter.replaceData(datalist);
                        } else {
                            Toast.makeText(getActivity(), biz.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Any network failure shows the same short message, and the count is left
                        // unchanged.
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
