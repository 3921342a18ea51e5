/*
 * Shows one category's questions as a paged, searchable list with pull-to-refresh. Every load goes
 * through getData(boolean, int), which requests one page filtered by the category id and the
 * current keyword. Its callback hands the parsed rows to getData(List, boolean, boolean), or calls
 * getDataError on failure. The field page holds the next page number, and isLast holds whether the
 * server reported a further page; refresh, load-more and the two result methods keep both in step.
 * A refresh turns load-more off, and a load-more turns the pull gesture off, until the reply is
 * handled.
 */
package com.zalmevex.app.nanyang.modules.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.freewu.commons.utils.ToastUtil;
import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.community.CommunityDetialActivity;
import com.zalmevex.app.nanyang.modules.community.entity.HomeBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.tools.GlideUtils;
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

public class AnswerListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipelayout;

    private BaseQuickAdapter<HomeBean.DataBean.ListBean, BaseViewHolder> adapter;
    private List<HomeBean.DataBean.ListBean> datalist = new ArrayList<>();
    /**
     * The next page to request. It is 1 when a refresh starts, 2 after a refresh succeeds, and one
     * more after each successful load-more. For example, a refresh loads page 1 and sets 2;
     * load-more then requests page 2 and sets 3.
     */
    private int page = 1;
    /**
     * True once a reply has said there is no next page; load-more then ends without a request.
     */
    private boolean isLast = false;
    private Context context;
    /**
     * Category id from the arguments, sent as universalClassificationId.
     */
    private int status;
    private View notDataView;
    /**
     * Search keyword sent with every page request. It is null until the user searches or clears
     * the box, and after that it holds the query or an empty string.
     */
    private String keyString;
    private Unbinder unbinder;

    /**
     * The id travels in the arguments bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static AnswerListFragment newInstance(int status) {
        AnswerListFragment fragment = new AnswerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("universalClassificationId", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_anser_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        status = getArguments().getInt("universalClassificationId", 0);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads from page 1, so coming back from another activity shows fresh data.
        page = 1;
        getData(true, page);
    }

    /**
     * @param isRefresh 下拉刷新
     * @param pageNum 页码
     * @describe 获取网络数据
     */
    private void getData(boolean isRefresh, int pageNum) {
        // The same request serves refresh, load-more and search; isRefresh only changes how the
        // reply is applied.
        OkGo.get(HttpUrl.Home_list_mvc_url)
                .params("page", pageNum)
                .params("universalClassificationId", status)
                .params("keyString", keyString)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // unbind nulls the swipe layout, so this drops replies that arrive after
                        // the view is gone.
                        if (swipelayout == null) return;
                        try {
                            HomeBean homeBean = new Gson().fromJson(s, HomeBean.class);
                            if (homeBean.getCode() == 200) {
                                // hasNextPage decides isLast: false means this page is the end.
                                if (homeBean.getData().isHasNextPage()) {
                                    getData(homeBean.getData().getList(), isRefresh, false);
                                } else {
                                    getData(homeBean.getData().getList(), isRefresh, true);
                                }
                            } else if (isRefresh && homeBean.getCode() == 500) {
                                // 500 (暂无数据): no question matches, an empty first page
                                getData(new ArrayList<HomeBean.DataBean.ListBean>(), true, true);
                            } else {
                                // Any other code, including a 500 during load-more, counts as a
                                // failed load.
                                getDataError(isRefresh);
                            }
                        } catch (Exception e) {
                            // Malformed JSON or missing fields are printed and handled as a failed
                            // load, and the list keeps its current contents.
                            e.printStackTrace();
                            getDataError(isRefresh);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (swipelayout == null) return;
                        getDataError(isRefresh);
                    }
                });
    }

    /**
     * 初始化RecyclerView及Adapter
     */
    private void initView() {
        swipelayout.setOnRefreshListener(this);
        //下拉刷新进度条颜色
        swipelayout.setColorSchemeColors(Color.rgb(33, 199, 236));

        // Inflated with the recycler's parent for its layout parameters but not attached; the
        // adapter shows it as the empty view, and tapping it refreshes.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnswerListFragment.this.onRefresh();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<HomeBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_anser_list_fragment, datalist) {
            @Override
            protected void convert(BaseViewHolder helper, HomeBean.DataBean.ListBean item) {
                CircleImageView iv_head_img = helper.getView(R.id.iv_head_img);
                // Avatar and image paths are relative, and each gets the same fixed host prefix.
                GlideUtils.loadHeadImage(iv_head_img.getContext(), "http://mob.school.example/eas/" + item.getUsers().getAvatar(), iv_head_img);

                helper.setText(R.id.txt_title, item.getTitle() + "").setText(R.id.txt_name, item.getUsers().getNickname() + "");

                NineGridView nineGridView = helper.getView(R.id.nineGrid);
                // Every bind sets a new grid adapter, with an empty list when the row has no image
                // paths.
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                if (item.getImgUrls() != null) {
                    for (String str : item.getImgUrls()) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl("http://mob.school.example/eas/" + str);
                        info.setBigImageUrl("http://mob.school.example/eas/" + str);
                        imageInfo.add(info);
                    }
                }
                nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
            }
        };
        // Load-more fires when the recycler reaches its end and calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box by any edit clears the keyword and reloads the unfiltered list.
                // Typing text on its own does not search.
                if (android.text.TextUtils.isEmpty(s.toString())) {
                    keyString = "";
                    AnswerListFragment.this.onRefresh();
                }
            }
        });
        search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 先隐藏键盘
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                // An empty query shows a hint and leaves keyString and the list unchanged.
                if (!TextUtils.isEmpty(search.getEditableText().toString())) {
                    keyString = search.getEditableText().toString();
                    AnswerListFragment.this.onRefresh();
                } else {
                    ToastUtil.showShort(getContext(), "请输入搜索关键字");
                }
            }
            // Returning false leaves the editor's own handling of the action in place.
            return false;
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), CommunityDetialActivity.class);
        intent.putExtra("studyInterlocutionId", this.adapter.getItem(position).getId());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result equal to CommunityDetialActivity.RESULT refreshes the list, whatever the
        // request code was.
        if (resultCode == CommunityDetialActivity.RESULT) {
            onRefresh();
        }
    }

    /**
     * @param list 数据
     * @describe 网络数据获取成功后更新列表
     */
    public void getData(List<HomeBean.DataBean.ListBean> list, boolean isRefresh, boolean isLast) {
        this.isLast = isLast;
        // A successful refresh has loaded page 1, so the next page is 2; a load-more moves one
        // page on.
        page = isRefresh ? 2 : page + 1;
        if (isRefresh) {
            swipelayout.setRefreshing(false);
            // Turns back on the load-more that onRefresh switched off.
            adapter.setEnableLoadMore(true);
            if (list.size() != 0) {
                // An empty first page clears the rows and shows notDataView.
                adapter.setNewData(list);
            } else {
                adapter.setNewData(list);
                adapter.setEmptyView(notDataView);
            }
        } else {
            // loadMoreEnd marks the list as finished, while loadMoreComplete lets the next
            // load-more happen.
            if (isLast) adapter.loadMoreEnd();
            else adapter.loadMoreComplete();
            // Gives back the pull gesture that onLoadMoreRequested took away.
            swipelayout.setEnabled(true);
            adapter.addData(list);
        }
    }

    /**
     * Ends whichever indicator the failed request started and restores the pull gesture; rows
     * already shown stay in place.
     */
    public void getDataError(boolean isRefresh) {
        if (isRefresh) {
            swipelayout.setRefreshing(false);
        } else {
            adapter.loadMoreFail();
        }
        // Set on both paths; it shows only while the adapter has no rows.
        adapter.setEmptyView(notDataView);
        swipelayout.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Stops a scroll to the end from asking for a page while the first page is reloading.
        adapter.setEnableLoadMore(false);
        getData(true, page);
    }

    @Override
    public void onLoadMoreRequested() {
        // A page that a rebuild of the tabs replaced has no view left to load into.
        if (swipelayout == null) return;
        // The pull gesture stays off until getData or getDataError handles the reply.
        swipelayout.setEnabled(false);
        // Once the last page is known, the footer is ended here and no request is sent.
        if (isLast) {
            adapter.loadMoreEnd();
            swipelayout.setEnabled(true);
        } else {
            getData(false, page);
        }
    }
}
