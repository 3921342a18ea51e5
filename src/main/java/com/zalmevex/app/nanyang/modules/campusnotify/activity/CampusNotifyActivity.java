/*
 * Shows a paged, swipe-refreshable list of campus notices, with a manage mode for bulk read and
 * delete. ManagerListPresenter loads pages and reports back through getData or getDataError. The
 * page field holds the next page to request, and isLast stops further loads. A toolbar label
 * switches manage mode on and off, which shows the row checkboxes and the top bar. secletList
 * holds the selected message ids, and the row checkboxes, the select-all box and both bulk buttons
 * all share it. Tapping a row marks it read locally, reports that to the server and opens the
 * detail page.
 */
package com.zalmevex.app.nanyang.modules.campusnotify.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.freewu.commons.utils.DensityUtils;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.campusnotify.bean.CampusNotifyBean;
import com.zalmevex.app.nanyang.modules.campusnotify.presenter.ManagerListPresenter;
import com.zalmevex.app.nanyang.modules.campusnotify.viewInterface.ManagerListInterface;
import com.zalmevex.app.nanyang.modules.web.WebActivity;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.zalmevex.school.map.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/*
自定义校园通知列表列表
 */
public class CampusNotifyActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, ManagerListInterface.ViewInterface {
    /**
     * Toolbar label built in code rather than bound; clicking it toggles manage mode.
     */
    TextView textView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Next page number to request. Refresh resets it to 1 and getData moves it forward.
     */
    private int page = 1;
    private boolean isLast = false;//是否为最后一页
    @BindView(R.id.recyclerView)
    RecyclerView rvList;
    BaseQuickAdapter<CampusNotifyBean, BaseViewHolder> adapter;
    ManagerListPresenter presenter;
    @BindView(R.id.radioButton)
    AppCompatCheckBox checkBox1;
    @BindView(R.id.read_btn)
    Button readBtn;
    @BindView(R.id.delete_btn)
    Button deleteBtn;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    private int position = 0;
    /**
     * Read by convert on every bind, so changing it only takes effect after notifyDataSetChanged.
     */
    boolean isShowCheak = false;
    /**
     * Ids of the checked notices. Rows check themselves against this list on bind, so a selection
     * survives view recycling.
     */
    List<String> secletList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_campus_notify;
    }

    @Override
    public void initView(View rootView) {
        textView = new TextView(getContext());
        textView.setText("管理");
        textView.setTextSize(17.0f);
        textView.setTextColor(getResources().getColor(R.color.white));
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 10f), DensityUtils.dp2px(getContext(), 10f), 0);
        textView.setLayoutParams(layoutParams);
        getToolbar().addView(textView);
        // Must run before mSwipeRefreshLayout and rvList are touched below, because it fills those
        // @BindView fields.
        ButterKnife.bind(this);
        setTitle("校园通知");
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //设置刷新控件颜色
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);
    }

    /**
     * Installs the listeners that read adapter, so it is called only at the end of initData, after
     * the adapter exists.
     */
    private void setOnClick() {
        textView.setOnClickListener(v -> {
            if (topLayout.getVisibility() == View.GONE) {
                // Manage mode is refused when there are no rows to manage.
                if (adapter.getItemCount() == 0) {
                    ToastUtil.showShort(getContext(), "暂无可供管理的通知列表");
                    return;
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                    textView.setText("完成");
                    isShowCheak = true;
                }

            } else {
                topLayout.setVisibility(View.GONE);
                textView.setText("管理");
                isShowCheak = false;
            }
            adapter.notifyDataSetChanged();
        });
        checkBox1.setOnClickListener(v -> {
            // Select-all replaces the selection with every loaded id, or clears it. Only the rows
            // loaded so far are counted.
            if (checkBox1.isChecked()) {
                secletList.clear();
                for (CampusNotifyBean campusNotifyBean : adapter.getData()) {
                    secletList.add(campusNotifyBean.getMessageid());
                }
            } else {
                secletList.clear();
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void initData() {
        mSwipeRefreshLayout.setRefreshing(true);
        presenter = new ManagerListPresenter(this);
        presenter.getData(true, page);
        adapter = new BaseQuickAdapter<CampusNotifyBean, BaseViewHolder>(R.layout.campus_notify_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, CampusNotifyBean item) {
                // Visibility and checked state are reset on each bind because holders are reused
                // for other items.
                AppCompatCheckBox checkBox = helper.getView(R.id.checkBox);
                if (isShowCheak) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                if (secletList.contains(item.getMessageid())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // A readflag of 0 gets the tzs image; any other value gets tz.
                if (item.getReadflag() == 0) {
                    helper.setBackgroundRes(R.id.imageView, R.mipmap.tzs);
                } else {
                    helper.setBackgroundRes(R.id.imageView, R.mipmap.tz);
                }
                // After updating the selection, the header box is synced to it. For example, with
                // 3 loaded rows, checking the third makes the size 3 == 3, so the header box gets
                // checked.
                helper.getView(R.id.checkBox).setOnClickListener(v -> {
                    if (checkBox.isChecked()) {
                        secletList.add(item.getMessageid());
                    } else {
                        secletList.remove(item.getMessageid());
                    }
                    if (secletList.size() == adapter.getData().size()) {
                        checkBox1.setChecked(true);
                    } else {
                        checkBox1.setChecked(false);
                    }
                });
                // Passes the holder's current position so that deleteSuccess can remove exactly
                // that row once the server confirms.
                helper.getView(R.id.right).setOnClickListener(v -> presenter.deleteItem(item.getMessageid(), "http://mob.campus.example/eas/mobile/messageManageInterface!bulkDelete", helper.getAdapterPosition()));
                helper.getView(R.id.content).setOnClickListener(v -> {
                    String title1;
                    // Types 3 and 5 share the "问卷调查" title, type 4 uses "零报告", and every other
                    // type falls back to "通知详情".
                    switch (item.getMessageText().getType()) {
                        case 3:
                        case 5:
                            title1 = "问卷调查";
                            break;
                        case 4:
                            title1 = "零报告";
                            break;
                        default:
                            title1 = "通知详情";
                            break;
                    }
                    // Marks the row read locally before the server call, so its icon changes at
                    // once. This notifyDataSetChanged is the adapter's own, called from inside the
                    // anonymous class.
                    CampusNotifyBean campusNotifyBean = adapter.getItem(helper.getAdapterPosition());
                    campusNotifyBean.setReadflag(1);
                    notifyDataSetChanged();
                    CampusNotifyActivity.this.presenter.readAndDeleteMsg(item.getMessageid(), "http://mob.campus.example/eas/mobile/messageManageInterface!updateBulkRead");
                    // The detail URL carries the message id plus the encrypted user code as uid.
                    startActivity(new Intent(getContext(), WebActivity.class).putExtra("linkUrl", "http://mob.campus.example/eas/nanyang/detail1.html?id=" + item.getMessageid() + "&uid=" + DESUtil.encryptDES(UserUtils.getUserCode(getContext()))).putExtra("title", title1));
                });
                helper.setText(R.id.list_item_text, item.getMessageText().getTitle());
                // posttime is parsed as a long, so a non-numeric value throws
                // NumberFormatException during binding.
                helper.setText(R.id.list_item_date, Utils.getTime(Long.valueOf(item.getPosttime())));
            }
        };
        rvList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, rvList);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        setOnClick();
    }

    /**
     * Both buttons send the whole selection and differ only in endpoint: bulk delete or bulk
     * mark-read.
     */
    @OnClick({R.id.delete_btn, R.id.read_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_btn:
                presenter.readAndDeleteMsg(secletList, "http://mob.campus.example/eas/mobile/messageManageInterface!bulkDelete");
                break;
            case R.id.read_btn:
                presenter.readAndDeleteMsg(secletList, "http://mob.campus.example/eas/mobile/messageManageInterface!updateBulkRead");
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 and disables load-more, so the two requests cannot overlap.
        page = 1;
        adapter.setEnableLoadMore(false);
        presenter.getData(true, page);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while more rows load. It is re-enabled here when already on
        // the last page, or later in getData or getDataError.
        mSwipeRefreshLayout.setEnabled(false);
        if (isLast) {
            adapter.loadMoreEnd();
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            presenter.getData(false, page);
        }
    }

    @Override
    public void getData(List<CampusNotifyBean> data, boolean isRefresh, boolean isLast) {
        this.isLast = isLast;
        // A refresh has just loaded page 1, so the next page is 2. Each load-more adds one: after
        // a refresh page is 2, a load-more requests 2, and on success page becomes 3.
        page = isRefresh ? 2 : page + 1;
        if (isRefresh) {
            // A refresh drops the selection, since the previously selected ids may no longer be in
            // the list.
            secletList.clear();
            checkBox1.setChecked(false);
            if (data.size() == 0) {
                ToastUtil.showShort(getContext(), "暂无通知记录");
            }
            mSwipeRefreshLayout.setRefreshing(false);
            adapter.setEnableLoadMore(true);
            adapter.setNewData(data);
        } else {
            if (isLast) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            mSwipeRefreshLayout.setEnabled(true);
            adapter.addData(data);
        }
    }

    @Override
    public void getDataError(boolean refresh) {
        // A failed refresh empties the list, while a failed load-more keeps the loaded rows and
        // only marks that load as failed.
        if (refresh) {
            mSwipeRefreshLayout.setRefreshing(false);
            adapter.setNewData(new ArrayList<>());
            ToastUtil.showShort(getContext(), "暂无数据");
        } else {
            adapter.loadMoreFail();
        }
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void deleteSuccess(int pos) {
        // pos is the adapter position captured when the delete was started from a row.
        adapter.remove(pos);
    }

    @Override
    public void cancelFail(String errorCode) {

    }
}
