/*
 * Searches people by keyword through DepFramePresenter, lists the rows page by page, lets the user
 * toggle rows into selectMap, and returns that map to DepFrameActivity. The HttpCallBack methods
 * onSuccess and onError handle responses: they parse a ServerListBean with Gson, update page and
 * hasNext, and replace or append list rows according to isAdd. A pull from the top starts again at
 * page 1; a pull from the bottom asks for the stored next page only while hasNext is 1. Check
 * boxes and the bottom sheet both follow selectMap.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.libs.IconView;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.bean.ServerListBean;
import com.github.freewu.mvp.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.sign.bean.FrameworkBean;
import com.zalmevex.app.nanyang.modules.sign.presenter.DepFramePresenter;
import com.zalmevex.app.nanyang.modules.sign.viewInterface.DepFrameInterface;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 人员搜索界面
 *
 */
public class DepSearchActivity extends BaseActivity implements DepFrameInterface, HttpCallBack, SwipyRefreshLayout.OnRefreshListener {
    @BindView(R.id.back)
    IconView back;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;
    @BindView(R.id.button)
    Button button;
    DepFramePresenter presenter;
    private Gson gson = new Gson();
    /**
     * Each row is a List<FrameworkBean>; convert and onItemClick decide which entry in it is the
     * person.
     */
    private QuickAdapter<List<FrameworkBean>> adapter;
    /**
     * Next page to request. A new search and a pull from the top reset it to 1.
     */
    private int page = 1;
    /**
     * 0 means no further page, 1 means page holds the next page to fetch; onSuccess sets it and a
     * bottom pull reads it.
     */
    private int hasNext = 0;
    /**
     * True only for a bottom pull, making onSuccess append to the list instead of replacing it.
     */
    private boolean isAdd = false;
    private List<List<FrameworkBean>> listData = new ArrayList<>();
    /**
     * Keyed by the same code that convert and onItemClick pick from a row. A new search does not
     * clear it, so picks from several keywords are returned together.
     */
    private Map<String,List<FrameworkBean>> selectMap = new HashMap<>();
    String url = "http://mob.campus.example/eas/eass/port!search";
    @BindView(R.id.bottom_sheet)
    LinearLayout linearBottomSheet;
    BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    /**
     * Stored when a search starts, so later pulls repeat that search even if the text box has
     * changed since.
     */
    private String keyword;

    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
        hideToolBar();
        swipyRefreshLayout.setOnRefreshListener(this);

        // The check box state is drawn from selectMap on every bind, so notifyDataSetChanged is
        // enough to update it after a toggle.
        adapter = new QuickAdapter<List<FrameworkBean>>(this, R.layout.zy_dep_seach_list_item2) {
            @Override
            protected void convert(BaseAdapterHelper helper, List<FrameworkBean> item) {
                // userType 1 rows hold the person at index 2, with indexes 0 and 1 joined as the
                // second line. A two-entry row has no person; it is checked by its index 1 code, as
                // onItemClick toggles it. Other rows use index 0 as the second line and index 1 as
                // the person.
                if (item.get(0).getUserType() == 1){
                    if (item.size()>2) {
                        helper.setText(R.id.name,item.get(2).getName());
                        helper.setText(R.id.code,item.get(2).getCode());
                    } else {
                        helper.setText(R.id.name,"");
                        helper.setText(R.id.code,"");
                    }
                    helper.setText(R.id.name2,item.get(0).getName()+item.get(1).getName());
                    if (item.size()>2){
                        if (selectMap.get(item.get(2).getCode()) == null){
                            helper.setChecked(R.id.checkBox,false);
                        }else {
                            helper.setChecked(R.id.checkBox,true);
                        }
                    }else {
                        helper.setChecked(R.id.checkBox,selectMap.get(item.get(1).getCode()) != null);
                    }
                    SimpleDraweeView draweeView = helper.getView(R.id.simpleView);
                    if (item.size()>2) {
                        draweeView.setImageURI(item.get(2).getHeadImg());
                    } else {
                        // The cast picks the String overload of setImageURI, since a bare null
                        // would match both it and the Uri overload; null clears the image.
                        draweeView.setImageURI((String) null);
                    }
                }else {
                    helper.setText(R.id.name,item.get(1).getName());
                    helper.setText(R.id.name2,item.get(0).getName());
                    helper.setText(R.id.code,item.get(1).getCode());
                    if (selectMap.get(item.get(1).getCode()) == null){
                        helper.setChecked(R.id.checkBox,false);
                    }else {
                        helper.setChecked(R.id.checkBox,true);
                    }
                    SimpleDraweeView draweeView = helper.getView(R.id.simpleView);
                    draweeView.setImageURI(item.get(1).getHeadImg());
                }
            }
        };
        listView.setAdapter(adapter);
        // Both directions are allowed; onRefresh tells a restart from the top apart from loading
        // more at the bottom.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        initBottomSheet();
    }

    private void initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(linearBottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void initData() {
        presenter = new DepFramePresenter(this, this);
    }

    @OnClick({R.id.back, R.id.search,R.id.button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    ToastUtil.showShort(getContext(), "请输入搜索关键字");
                    return;
                }
                // The dialog is dismissed in onSuccess or onError.
                CustomProgressDialog.createDialog(getActivity(), "搜索中");
                keyword = searchEdit.getText().toString();
                // a new keyword starts again from the first page
                hasNext = 0;
                page = 1;
                isAdd = false;
                presenter.searchData(url, searchEdit.getText().toString(), page);
                break;
            case R.id.button:
                Intent mIntent = new Intent();
                // The cast makes putExtra take the Serializable overload for the HashMap; the map
                // is returned even when empty, and DepFrameActivity then only recounts.
                mIntent.putExtra("selectMap", (Serializable) selectMap);
                this.setResult(DepFrameActivity.BACK_MAP_DATA, mIntent);
                finish();
                break;
        }
    }

    @Override
    public void loadSuccess(List<FrameworkBean> bean, boolean isFirst) {

    }

    @Override
    public void onError() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_dep_search;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // page still holds the page that failed, so the next bottom pull requests it again.
        CustomProgressDialog.disMissDialog();
        // Stops the pull spinner, whichever direction started it.
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(Call call, String response) {
        try {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds
            // FrameworkBean lists instead of plain maps.
            ServerListBean<List<FrameworkBean>> bean = gson.fromJson(response, new TypeToken<ServerListBean<List<FrameworkBean>>>() {
            }.getType());
            CustomProgressDialog.disMissDialog();
            if (bean.getCode() == 200) {
                // Gson reads numbers in an untyped map as Double, which these casts unbox.
                double allPage = (double) bean.getProperties().get("ALL_PAGE");
                double totalPage = (double) bean.getProperties().get("TOTAL_PAGE");
                double nextPage = (double) bean.getProperties().get("NEXT_PAGE");
                // For example, ALL_PAGE 5, TOTAL_PAGE 2 and NEXT_PAGE 3 give hasNext 1 and page 3;
                // once TOTAL_PAGE equals ALL_PAGE, hasNext becomes 0 and page is left unchanged.
                if (totalPage == allPage) {
                    hasNext = 0;
                } else {
                    hasNext = 1;
                    // intValue truncates, so 3.0 becomes 3.
                    page = new Double(nextPage).intValue();
                }
                if (isAdd) {
                    adapter.addAll(bean.getData());
                } else {
                    adapter.replaceAll(bean.getData());
                }
            } else {
                // A failed new search or top pull empties the list; a failed bottom pull keeps the
                // rows already shown.
                if (!isAdd) {
                    adapter.clear();
                }
                swipyRefreshLayout.setRefreshing(false);
                ToastUtil.showShortWarn(getContext(), "无数据");
            }
            swipyRefreshLayout.setRefreshing(false);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            CustomProgressDialog.disMissDialog();
            swipyRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull resets paging just as a new search does, but reuses the stored keyword.
        if (direction == SwipyRefreshLayoutDirection.TOP){
            hasNext = 0;
            page = 1;
            isAdd = false;
            presenter.searchData(url,keyword,page);
        }else if (direction == SwipyRefreshLayoutDirection.BOTTOM){
            // With no next page no request is sent; the spinner is stopped here because no
            // callback will arrive.
            if (hasNext == 0){
                swipyRefreshLayout.setRefreshing(false);
                ToastUtil.showShortWarn(this,"无数据");
            }else {
                isAdd = true;
                presenter.searchData(url,keyword,page);
            }
        }
    }


    @OnItemClick(R.id.listView)
    public void onItemClick(int position) {
        // The code chosen here matches the one convert uses for the check box, so a toggled row
        // shows as checked.
        String oid ;
        if (adapter.getItem(position).get(0).getUserType() == 1){
            if (adapter.getItem(position).size() >2){
                 oid = adapter.getItem(position).get(2).getCode();
            }else {
                 oid = adapter.getItem(position).get(1).getCode();
            }
        }else {
            oid = adapter.getItem(position).get(1).getCode();
        }
        // Clicking a selected row removes it and clicking an unselected row adds it, so each code
        // appears at most once.
        if (selectMap.get(oid) != null){
            selectMap.remove(oid);
        }else {
            selectMap.put(oid,adapter.getItem(position));
        }
        if (selectMap.size() == 0){
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Redraws every visible row so its check box follows selectMap.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        swipyRefreshLayout.setRefreshing(false);
    }
}
