/*
 * Shows a paged, searchable list of community posts with pull-to-refresh and load-more, and opens
 * a post's detail screen or the posting screen on tap. onRefresh resets the page to 1 and calls
 * getData(boolean,int), which fetches one page over HTTP. The parsed list then goes to
 * getData(List,...), or on any failure to getDataError, and both update the adapter and the swipe
 * layout. The page counter, last-page flag and search keyword are fields shared by these calls, so
 * each request uses the keyword current when it is sent. Loading starts in onViewCreated and
 * repeats on resume, on return from the detail screen and on search.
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
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.freewu.commons.utils.ToastUtil;
import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.community.CommunityDetialActivity;
import com.zalmevex.app.nanyang.modules.community.PutQuestionsActivity;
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

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {


    /**
     * Static flag checked in onResume: when true it is reset to false and the list reloads from
     * page 1, so each setting triggers one reload.
     */
    public static boolean ifRefresh = false;


    Unbinder unbinder;
    @BindView(R.id.iv_release)
    ImageView ivRelease;
    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipelayout;
    @BindView(R.id.rl_sousuo)
    RelativeLayout rlSousuo;
    private Context context;

    /**
     * Next page to request; reset to 1 by onRefresh and advanced only after a successful response,
     * so a failed load-more asks for the same page again.
     */
    private int page = 1;

    /**
     * Empty-state view, shown when the first page is empty or fails; tapping it reloads.
     */
    private View notDataView;
    private BaseQuickAdapter<HomeBean.DataBean.ListBean, BaseViewHolder> adapter;

    /**
     * True once the server reports no next page; onLoadMoreRequested then ends loading without
     * sending a request.
     */
    private boolean isLast = false;
    /**
     * Search keyword sent with every request; null until the first search or clearing of the box,
     * and an empty string after clearing.
     */
    private String keyString;

    /**
     * Backing list handed to the adapter at construction; later pages replace or extend the data
     * through adapter calls.
     */
    private List<HomeBean.DataBean.ListBean> datalist = new ArrayList<>();

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTB();
        initView();
        // Initial load; it runs after initView so that the adapter and swipe layout it uses
        // already exist.
        onRefresh();


    }

    @Override
    public void onResume() {
        super.onResume();
        if (ifRefresh) {
            ifRefresh = false;
            onRefresh();
        }
    }

    /**
     * Fetches one page with the current keyword, tagged with this fragment so onDestroyView can
     * cancel it; isRefresh tells the handlers whether to replace the list or append to it.
     */
    public void getData(final boolean isRefresh, int page) {
        OkGo.<String>get(HttpUrl.Home_list_mvc_url)
                .tag(this)
                .params("page", page)
                .params("keyString", keyString)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            HomeBean bean = new Gson().fromJson(body, HomeBean.class);
                            // Only code 200 counts as success; any other code, and any exception
                            // while parsing or reading the reply, go to getDataError.
                            if (bean.getCode() == 200) {
                                // The last-page flag is the inverse of hasNextPage: for example,
                                // hasNextPage false on page 3 sets isLast true and stops further
                                // load-more requests.
                                if (!bean.getData().isHasNextPage()) {
                                    HomeFragment.this.getData(bean.getData().getList(), isRefresh, true);
                                } else {
                                    HomeFragment.this.getData(bean.getData().getList(), isRefresh, false);
                                }

                            } else {
                                getDataError(isRefresh);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getDataError(isRefresh);
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        getDataError(isRefresh);
                    }


                });
    }


    /**
     * Applies a successful page by storing the last-page flag and advancing page; for example, a
     * refresh requests page 1 and leaves page at 2 for the next load-more. A refresh replaces the
     * adapter data and turns load-more back on after onRefresh turned it off, while a load-more
     * appends rows and closes the loading footer.
     */
    public void getData(List<HomeBean.DataBean.ListBean> list, final boolean isRefresh, boolean isLast) {
        this.isLast = isLast;
        page++;
        if (isRefresh) {

            swipelayout.setRefreshing(false);
            adapter.setEnableLoadMore(true);

            // An empty first page still clears the old rows before the empty view is set.
            if (list.size() == 0) {
                adapter.setNewData(list);
                adapter.setEmptyView(notDataView);
                return;
            }
            adapter.setNewData(list);
        } else {
            // loadMoreEnd marks the end of the list so no more loads fire, while loadMoreComplete
            // lets the next scroll to the bottom request again.
            if (isLast) {
                adapter.loadMoreEnd();//加载结束
            } else {
                adapter.loadMoreComplete();//加载完成
            }
            // Turns pull-to-refresh back on after onLoadMoreRequested turned it off while the page
            // loaded.
            swipelayout.setEnabled(true);
            adapter.addData(list);
        }


    }

    /**
     * Failure path shared by HTTP errors, non-200 codes and parse exceptions. A failed refresh
     * empties the list and shows the empty view; a failed load-more shows the adapter's retry
     * state and leaves page unchanged.
     */
    public void getDataError(boolean isRefresh) {
        //获取数据失败
        if (swipelayout == null) {
            // Returns early once the view has been unbound and swipelayout cleared to null.
            return;
        }
        if (isRefresh) {
            swipelayout.setRefreshing(false);
            adapter.setNewData(new ArrayList<HomeBean.DataBean.ListBean>());
            adapter.setEmptyView(notDataView);
        } else {
            adapter.loadMoreFail();
        }
        swipelayout.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        // Starts over from page 1, with load-more disabled until the refresh result arrives so the
        // two loads do not overlap.
        page = 1;
        adapter.setEnableLoadMore(false);
        getData(true, page);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh stays disabled while a page loads and is enabled again on success, on
        // failure or at the end of the list.
        swipelayout.setEnabled(false);
        if (isLast) {
            adapter.loadMoreEnd();
            swipelayout.setEnabled(true);
        } else {
            getData(false, page);
        }

    }


    private void initView() {
        swipelayout.setOnRefreshListener(this);
        swipelayout.setColorSchemeColors(Color.rgb(33, 199, 236));
        // Inflated against the RecyclerView's parent for layout params but not attached; the
        // adapter shows it once it is set as the empty view.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);

        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();//刷新
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Each row shows the author's avatar and name, the view count, title and content, and a
        // grid of the post's images. Avatar and image paths from the server are prefixed with a
        // fixed base address.
        adapter = new BaseQuickAdapter<HomeBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_home_fragment, datalist) {
            @Override
            protected void convert(BaseViewHolder helper, HomeBean.DataBean.ListBean item) {

                CircleImageView iv_head_img = helper.getView(R.id.iv_head_img);
                GlideUtils.loadHeadImage(iv_head_img.getContext(), "http://mob.campus.example/eas/" + item.getUsers().getAvatar(), iv_head_img);

                helper.setText(R.id.txt_name, item.getUsers().getNickname() + "")
                        .setText(R.id.txt_see_num, item.getViewCount() + "")
                        .setText(R.id.txt_title, item.getTitle() + "")
                        .setText(R.id.txt_info, item.getContent() + "");
                NineGridView nineGridView = helper.getView(R.id.nineGrid);
                // A new list and click adapter on each bind keep a recycled row from showing the
                // previous post's images; a null image list gives an empty grid.
                ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
                if (item.getImgUrls() != null) {
                    for (String imgurl : item.getImgUrls()) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl("http://mob.campus.example/eas/" + imgurl);
                        // The same address serves as both thumbnail and full-size image in the
                        // preview.
                        info.setBigImageUrl("http://mob.campus.example/eas/" + imgurl);
                        list.add(info);
                    }
                }
                NineGridViewClickAdapter nineadapter = new NineGridViewClickAdapter(mContext, list);
                nineGridView.setAdapter(nineadapter);

            }
        };
        // Ties load-more to scrolling of the RecyclerView, so onLoadMoreRequested is called when
        // the end is reached.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(this);
    }


    private void initTB() {
        myTb.setTitle("");
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box resets the keyword and reloads the unfiltered list; other edits
                // do nothing until the search key is pressed.
                if (TextUtils.isEmpty(s.toString())) {
                    keyString = "";
                    onRefresh();
                }
            }
        });

        // Handles the keyboard's search action by hiding the keyboard, then reloading with the
        // typed text as keyword, or showing a prompt to enter a keyword if the box is empty.
        // Returning false leaves the event to the editor's default handling.
        search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (!TextUtils.isEmpty(HomeFragment.this.search.getEditableText().toString())) {
                    keyString = HomeFragment.this.search.getEditableText().toString();
                    onRefresh();
                } else {
                    ToastUtil.showShort(getContext(), "请输入搜索关键字");
                }
            }

            return false;
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels in-flight requests tagged with this fragment, then clears the view bindings.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), CommunityDetialActivity.class);
        // Passes the tapped post's id as an extra; request code 1 is not checked when the result
        // comes back.
        intent.putExtra("studyInterlocutionId", this.adapter.getItem(position).getId());
        startActivityForResult(intent, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result equal to the detail screen's RESULT code reloads the list from page 1,
        // whatever the request code.
        if (resultCode == CommunityDetialActivity.RESULT) {
            onRefresh();
        }
    }

    /**
     * Only the release button has an action, which opens the question-posting screen.
     */
    @OnClick({R.id.iv_release, R.id.rl_sousuo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_release:
                startActivity(new Intent(getActivity(), PutQuestionsActivity.class));
                break;
        }
    }
}
