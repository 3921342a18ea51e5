/*
 * Runs the map search screen: it builds the views, has the presenter load department types and the
 * hot and history lists, and shows a one-time guide image. The MapSearchInterface methods fill the
 * adapters and switch visibility between the result list, the pre-search include layout and the
 * error image. The search button and the Enter key send the typed text to presenter.startLocation,
 * and a department tap sends that department's pid. Picking a result or a history row puts a
 * one-element SearchBean list in the "SearchBeans" extra, sets result code 100 and finishes.
 * presenter.stopLocation runs in onDestroy.
 */
package com.zalmevex.mapbox.search.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.search.bean.DepartmentBean;
import com.zalmevex.mapbox.search.bean.OrganizationBean;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.mapbox.search.bean.SearchResultBean;
import com.zalmevex.mapbox.search.presenter.MapSearchPresenter;
import com.zalmevex.mapbox.search.viewInterface.MapSearchInterface;
import com.zalmevex.mapbox.utils.ACache;
import com.zalmevex.mapbox.utils.MapUtils;
import com.zalmevex.mapbox.view.IconView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for clicks, for item clicks on three different views, for keys
 * and for text changes, so each handler branches on the view id.
 */
public class MapSearchActivity extends Activity implements MapSearchInterface,View.OnClickListener,
        AdapterView.OnItemClickListener,View.OnKeyListener,TextWatcher{


    private IconView back;
    private IconView searchDel;
    private IconView searchBtn;
    private EditText editSearch;
    private ImageView errorImg;
    /**
     * 包含搜索后的布局
     */
    private LinearLayout includeLayout;
    private RelativeLayout relaSearch;
    /**
     * 显示历史搜索内容
     */
    private ListView historyListView;
    /**
     * 显示热门搜索内容
     */
    private ListView hotListView;
    /**
     * 部门类型
     */
    private GridView departmentView;
    /**
     * 显示搜索结果
     */
    private ListView resultListView;
    /**
     * 分割线，随部门类型一起显示或隐藏
     */
    private View line;
    /**
     * 清空历史记录
     */
    private TextView clearHistory;
    /**
     * 搜索引导
     */
    private ImageView guideImage;

    /**
     * P服务层
     */
    MapSearchPresenter presenter;

    /**
     * 加载进度框
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_sdk_details_search_layout);
        // initView must run before initData, because initData sets the visibility of guideImage,
        // departmentView and line, and those fields are null until findViewById fills them.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        back = findViewById(R.id.back);
        searchDel = findViewById(R.id.search_del);
        searchBtn = findViewById(R.id.search_btn);
        editSearch = findViewById(R.id.search_edit);
        relaSearch = findViewById(R.id.rela_search);
        historyListView = findViewById(R.id.history_list_view);
        hotListView = findViewById(R.id.hot_list_view);
        departmentView = findViewById(R.id.department_view);
        errorImg = findViewById(R.id.error_img);
        includeLayout = findViewById(R.id.include_view);
        resultListView = findViewById(R.id.result_list_view);
        line = findViewById(R.id.line);
        clearHistory = findViewById(R.id.clear_history);
        guideImage = findViewById(R.id.guide_image);

        back.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchDel.setOnClickListener(this);
        // The department grid, the result list and the history list all share onItemClick, which
        // tells them apart by adapterView.getId().
        departmentView.setOnItemClickListener(this);
        editSearch.addTextChangedListener(this);
        editSearch.setOnKeyListener(this);
        resultListView.setOnItemClickListener(this);
        historyListView.setOnItemClickListener(this);
        guideImage.setOnClickListener(this);
        clearHistory.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Every click and key handler calls presenter without a null check, so it has to be
        // created here during onCreate.
        presenter = new MapSearchPresenter(this);

        presenter.requestParentDepartments();

        presenter.getHotAndHistory();

        // Any non-empty value under "MapSearchGuide" hides the guide. onClick stores "true" under
        // that key when the guide is tapped, so later openings skip it.
        if (!TextUtils.isEmpty(ACache.get(getApplicationContext()).getAsString("MapSearchGuide"))){
            guideImage.setVisibility(View.GONE);
        }else {
            guideImage.setVisibility(View.VISIBLE);
        }

        // The extra defaults to true, so a caller that does not pass "isShowDepartment" gets the
        // department grid and its divider.
        if (getIntent().getBooleanExtra("isShowDepartment",true)){
            departmentView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);

        }else {
            departmentView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * 显示部门类型
     * @param list
     */
    @Override
    public void showTypeView(List<DepartmentBean> list) {
        QuickAdapter departmentAdapter = new QuickAdapter<DepartmentBean>(this,R.layout.map_sdk_search_department_item,list) {
            @Override
            protected void convert(BaseAdapterHelper helper, DepartmentBean item) {

                helper.setText(R.id.name, item.getParentDeptname());
                // The icon path is appended directly to the base URL, with no separator added in
                // between.
                helper.setImageUrl(R.id.image, presenter.getBaseUrl() + item.getIcon());

            }
        };

        departmentView.setAdapter(departmentAdapter);

    }

    @Override
    public void setHotList(List<String> list) {

    }

    /**
     * 显示各类型搜索结果
     * @param list
     */
    @Override
    public void setResult(List<OrganizationBean> list) {
        resultListView.setVisibility(View.VISIBLE);
        includeLayout.setVisibility(View.GONE);
        errorImg.setVisibility(View.GONE);
        // This setResult overload takes a list and is separate from Activity.setResult(int,
        // Intent). The adapter gets the activity so it can reach presenter for the location and
        // for phone calls.
        OrganizationResultAdapter adapter = new OrganizationResultAdapter(MapSearchActivity.this,this,R.layout.map_sdk_search_result_item,list);
        resultListView.setAdapter(adapter);
    }

    /**
     * 无搜索结果
     */
    @Override
    public void noneResult() {
        errorImg.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        includeLayout.setVisibility(View.GONE);
    }

    /**
     * 显示历史搜索记录
     * @param list
     */
    @Override
    public void setHistory(List<SearchBean> list) {
        // An empty list hides the clear-history link. A non-empty list leaves the link's
        // visibility as it already is.
        if (list.size() == 0){
            clearHistory.setVisibility(View.GONE);
        }
        QuickAdapter historyAdapter = new QuickAdapter<SearchBean>(this,R.layout.map_sdk_type_search_list_item,list) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchBean item) {

                helper.setText(R.id.title,item.getName());

            }
        };

        historyListView.setAdapter(historyAdapter);
    }

    /**
     * 设置各类型搜索结果
     * @param list
     */
    @Override
    public void setSearchResult(List<SearchResultBean> list) {
        resultListView.setVisibility(View.VISIBLE);
        includeLayout.setVisibility(View.GONE);
        errorImg.setVisibility(View.GONE);
        QuickAdapter resultAdapter = new QuickAdapter<SearchResultBean>(this,R.layout.map_sdk_search_result_item,list) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchResultBean item) {

                if (item != null){
                    if (!TextUtils.isEmpty(item.getName())){
                        helper.setText(R.id.name,item.getName());
                    }else {
                        helper.setText(R.id.name,"");
                    }

                    BDLocation location = presenter.getLastLocation();
                    if (location != null && !TextUtils.isEmpty(item.getCoordinate())){

                        // Brackets are stripped and the text is split on the comma, so
                        // "[116.40,39.90]" becomes ["116.40","39.90"]. Element 1 goes into the
                        // latitude slot and element 0 into the longitude slot.
                        String[] coordinate = item.getCoordinate().replace("[","")
                                .replace("]","").split(",");

                        double dis = MapUtils.GetDistance(location.getLatitude(),location.getLongitude(),
                                Double.parseDouble(coordinate[1]),Double.parseDouble(coordinate[0]));

                        // The distance is handled as kilometres. For example, 2.7 gives floor 2.0
                        // with "km", while 0.5 gives 500.0 with "m". A distance of exactly 1 falls
                        // into the metre branch and shows 1000.0.
                        if (dis > 1){
                            helper.setText(R.id.distance,String.valueOf(Math.floor(dis)));
                            helper.setText(R.id.company,"km");
                        }else {
                            helper.setText(R.id.distance,String.valueOf(dis * 1000));
                            helper.setText(R.id.company,"m");
                        }
                    }else {
                        helper.setText(R.id.distance,"");
                        helper.setText(R.id.company,"");
                    }
                }

            }
        };

        resultListView.setAdapter(resultAdapter);

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.back){
            finish();
        }else if (id == R.id.search_del){
            editSearch.setText("");
        }else if (id == R.id.search_btn){
            // The search button passes true as the second argument, while a department tap passes
            // false with the pid instead of typed text.
            presenter.startLocation(editSearch.getText().toString(),true);
        }else if (id == R.id.guide_image){
            guideImage.setVisibility(View.GONE);
            ACache.get(getApplicationContext()).put("MapSearchGuide","true");
        }else if (id == R.id.clear_history){
            presenter.clearHistory();
            clearHistory.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        //点击搜索后收起软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);

        // This list never holds more than one SearchBean. It is sent as a Serializable extra,
        // which works because ArrayList implements Serializable.
        List<SearchBean> list = new ArrayList<>();
        Intent intent = new Intent();

        //点击部门控件进行本地搜索
        if (adapterView.getId() == R.id.department_view){
            DepartmentBean bean = (DepartmentBean) ((QuickAdapter) departmentView.getAdapter()).getItem(i);
            presenter.startLocation(bean.getPid(),false);

        }else if (adapterView.getId() == R.id.result_list_view){
            QuickAdapter resultAdapter = (QuickAdapter)resultListView.getAdapter();

            // The result list can hold OrganizationBean rows from setResult or SearchResultBean
            // rows from setSearchResult, so the runtime type of the item decides which fields are
            // copied.
            if (resultAdapter.getItem(i) instanceof OrganizationBean){
                OrganizationBean bean = (OrganizationBean)resultAdapter.getItem(i);
                if (bean != null){
                    SearchBean searchBean = new SearchBean();
                    searchBean.setId(bean.getGid());
                    searchBean.setName(bean.getName());
                    searchBean.setContent(bean.getContent());
                    searchBean.setAddressName(bean.getAddress());

                    if (!TextUtils.isEmpty(bean.getCoordinate())){
                        String[] coordinate = bean.getCoordinate().replace("[","")
                                .replace("]","").split(",");

                        // The stored array keeps the string's order, element 0 then element 1. The
                        // distance code reads the same values swapped, as latitude then longitude.
                        double[] location = {Double.parseDouble(coordinate[0]),Double.parseDouble(coordinate[1])};

                        searchBean.setLocation(location);
                    }

                    list.add(searchBean);

                }

            }else {
                SearchResultBean bean = (SearchResultBean)resultAdapter.getItem(i);
                if (bean != null){

                    SearchBean searchBean = new SearchBean();
                    searchBean.setContent(bean.getContent());
                    searchBean.setId(bean.getId());
                    searchBean.setName(bean.getName());

                    if (!TextUtils.isEmpty(bean.getCoordinate())){
                        String[] coordinate = bean.getCoordinate().replace("[","")
                                .replace("]","").split(",");

                        double[] location = {Double.parseDouble(coordinate[0]),Double.parseDouble(coordinate[1])};

                        searchBean.setLocation(location);
                    }

                    list.add(searchBean);

                }
            }

            // If the tapped item was null, nothing is added to history, yet the activity still
            // returns with an empty list.
            if (list.size() != 0){
                presenter.addHistory(list.get(0));

            }

            //点击结果
            intent.putExtra("SearchBeans",(Serializable)list);
            // The result path and the history path both finish with code 100 and the same
            // "SearchBeans" key.
            setResult(100,intent);
            finish();


        }else if (adapterView.getId() == R.id.history_list_view){
            // A history row is returned as it is and is not added to history again.
            SearchBean bean = (SearchBean) ((QuickAdapter)historyListView.getAdapter()).getItem(i);
            list.add(bean);
            intent.putExtra("SearchBeans",(Serializable)list);
            setResult(100,intent);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            // This stops the location work that startLocation began from the button, Enter or
            // department paths.
            presenter.stopLocation();
        }
    }

    /**
     * 自定义的progressDialog
     * @param info 提示的文字内容
     */
    public void showProgressDialog(String info){

        // No dialog created here can be cancelled.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(info);
            progressDialog.setCancelable(false);
        }

        if(progressDialog.isShowing()){
            progressDialog.cancel();
        }else{
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(info);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * 自定义的加载方法关闭
     */
    public void cancelProgressDialog() {
        // The dialog object is kept after cancelling, so the next showProgressDialog call can
        // check isShowing on it.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.cancel();
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            //事件为回车键时

            if (searchDel.getText().equals(getString(R.string.icon_search))){
                //图标显示是搜索键盘时
                presenter.startLocation(editSearch.getText().toString(),true);
                // Switching the glyph to "×" makes the next Enter press clear the field instead of
                // searching again.
                searchDel.setText("×");

            }else {
                //点击清空键时
                editSearch.setText("");
                // Restoring the search glyph and the pre-search layout resets the screen to its
                // state before any search.
                searchDel.setText(R.string.icon_search);
                includeLayout.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.GONE);
                errorImg.setVisibility(View.GONE);
            }

        }else if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            //点击返回键时

            if (includeLayout.getVisibility() == View.VISIBLE){
                //当包含搜索后的布局内容显示时
                finish();
            }else {
                // Back while results or the error image are showing returns to the pre-search
                // layout instead of closing the screen.
                includeLayout.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.GONE);
                errorImg.setVisibility(View.GONE);
            }

        }else if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            //点击删除键时
            int length = editSearch.getText().length();
            // Because this listener returns true, the EditText's own delete handling is skipped,
            // so the last character is removed here. Removal always happens at the end of the
            // text, whatever the cursor position.
            if (length == 0) return true;
            editSearch.getText().delete(length - 1, length);
        }

        // Returning true marks every key event that reaches this listener as consumed, not only
        // Enter, Back and Delete.
        return true;
    }

    /**
     * 当输入框内的内容即用户去改变输入内容时
     * @param editable
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // An empty field hides the search button, the clear/search glyph and the error image. Any
        // text shows the two buttons again.
        if (TextUtils.isEmpty(editable.toString())){
            errorImg.setVisibility(View.GONE);
            searchBtn.setVisibility(View.GONE);
            searchDel.setVisibility(View.GONE);
        }else {
            searchBtn.setVisibility(View.VISIBLE);
            searchDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
