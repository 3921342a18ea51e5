/*
 * Search screen for the map: the user types a query, taps a department in a grid, or reopens a
 * past search, and the chosen place is handed back to the caller through setResult before the
 * screen finishes. Loading and querying go through MapSearchPresenter, which calls back into the
 * view methods here (showTypeView, setResult, setSearchReslut, noneResult, setHistory). Those
 * methods switch one shared area between the default include panel, the result list and an error
 * image. Location fixes and location failures arrive over EventBus for as long as the activity is
 * registered.
 */
package com.zalmevex.school.map.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.github.freewu.commons.cache.ACache;
import com.github.freewu.commons.libs.IconView;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.bean.DepartmentBean;
import com.zalmevex.school.map.bean.OrganizationBean;
import com.zalmevex.school.map.bean.SearchResultBean;
import com.zalmevex.school.map.presenter.MapSearchPresenter;
import com.zalmevex.school.map.utils.MapUtils;
import com.zalmevex.school.map.utils.URLUtil;
import com.zalmevex.school.map.utils.location.LocationUtils;
import com.zalmevex.school.map.viewInterface.MapSearchInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地图的搜索Activity
 */

public class MapSearchActivity extends BaseActivity implements MapSearchInterface, View.OnClickListener,
        AdapterView.OnItemClickListener, TextWatcher{
    private IconView  back, searchDel, searchBtn;
    private ImageView  errorImg,guideImage;
    private ListView historyListView, hotListView, resultListView;
    private EditText editSearch;
    private GridView departmentView;
    private MapSearchPresenter presenter;
    private RelativeLayout relaSearch;
    private LinearLayout includeLayout;
    private TextView clearHistory;
    private View line;
    private LocationUtils locationUtils;
    /**
     * Holds the latest fix as longitude at index 0 and latitude at index 1, written by
     * getLocation; both stay 0.0 until a fix arrives.
     */
    private double[] locLanlat = new double[2];

    @Override
    public int getLayout() {
        return R.layout.details_search_layout;
    }

    @Override
    public void initView(View view) {
        hideToolBar();
        locationUtils = LocationUtils.getInstance();
        // Paired with the unregister in onDestroy, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        back          = (IconView) findViewById(R.id.back);
        searchDel     = (IconView) findViewById(R.id.search_del);
        searchBtn     = (IconView) findViewById(R.id.search_btn);
        editSearch    = (EditText) findViewById(R.id.search_edit);
        relaSearch    = (RelativeLayout) findViewById(R.id.rela_search);
        historyListView     = (ListView) findViewById(R.id.history_list_view);
        hotListView   = (ListView) findViewById(R.id.hot_list_view);
        departmentView= (GridView) findViewById(R.id.department_view);
        errorImg      = (ImageView) findViewById(R.id.error_img);
        includeLayout = (LinearLayout) findViewById(R.id.include_view);
        resultListView= (ListView) findViewById(R.id.result_list_view);
        line          = findViewById(R.id.line);
        clearHistory  = (TextView) findViewById(R.id.clear_history);
        guideImage    = (ImageView) findViewById(R.id.guide_image);

        back.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchDel.setOnClickListener(this);
        departmentView.setOnItemClickListener(this);
        editSearch.addTextChangedListener(this);
        resultListView.setOnItemClickListener(this);
        historyListView.setOnItemClickListener(this);
        guideImage.setOnClickListener(this);
        clearHistory.setOnClickListener(this);
    }

    /**
     * Runs on the main thread for each BDLocation posted on the bus; a null event keeps the
     * previous values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocation(BDLocation location) {
        if (location != null) {
            locLanlat[0] = location.getLongitude();
            locLanlat[1] = location.getLatitude();
        }
    }

    /**
     * EventBus matches on runtime class and the generic type is erased, so this receives any
     * posted ArrayList. Its contents are ignored and only a location-failure toast is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorLocation(ArrayList<Integer> eventSate) {
        ToastUtil.showShort(getContext(), "定位失败");
    }
    @Override
    public void initData() {

        // The presenter is created here and reports back through the view methods below. The zone
        // id from the intent is set before the department and hot/history requests are started.
        presenter = new MapSearchPresenter(this);
        Intent intent = getIntent();
        presenter.setZoneid(intent.getStringExtra("zoneid"));
        presenter.requestParentDepartments();
        presenter.getHotAndHistory();

        // The guide overlay is shown until the "MapSearchGuide" cache key holds a non-empty value,
        // which a tap on the guide stores.
        String guide = ACache.get(getApplicationContext()).getAsString("MapSearchGuide");
        if (!TextUtils.isEmpty(guide)){
            guideImage.setVisibility(View.GONE);
        }else{
            guideImage.setVisibility(View.VISIBLE);
        }
        // The department grid and its divider line are shown unless the caller passes
        // isShowDepartment=false; a missing extra counts as true.
        if (getIntent().getBooleanExtra("isShowDepartment",true)){
            departmentView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }else{
            departmentView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTypeView(List<DepartmentBean> typeBeans) {
        // Each grid cell shows the parent department name and an icon loaded from rootURL followed
        // by the item's icon path.
        QuickAdapter<DepartmentBean> adapter = new QuickAdapter<DepartmentBean>(getContext(), R.layout.mapsearch_department_item,
                typeBeans) {
            @Override
            protected void convert(BaseAdapterHelper helper, DepartmentBean item) {
                helper.setText(R.id.name, item.getParentDeptname());
                helper.setImageUrl(R.id.image, URLUtil.rootURL+item.getIcon());
            }
        };
        departmentView.setAdapter(adapter);
    }

    /**
     * This list overload is the view callback. The setResult(int, Intent) calls inside its row
     * listeners resolve to the Activity method instead.
     */
    @Override
    public void setResult(List<OrganizationBean> organizationBeans) {
        resultListView.setVisibility(View.VISIBLE);
        includeLayout.setVisibility(View.GONE);
        errorImg.setVisibility(View.GONE);

        QuickAdapter<OrganizationBean> adapter = new QuickAdapter<OrganizationBean>(getContext(), R.layout.map_search_result_item,
                organizationBeans) {
            @Override
            protected void convert(BaseAdapterHelper helper, final OrganizationBean item) {
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getName())){
                        helper.setText(R.id.name, item.getName());
                    }else{
                        helper.setText(R.id.name,"");
                    }
                    if (!TextUtils.isEmpty(item.getAddress())){
                        helper.setText(R.id.community, item.getAddress());
                    }else{
                        helper.setText(R.id.community, "");
                    }

                    // The phone button goes through the presenter only when a number exists;
                    // otherwise it shows a toast.
                    helper.setOnClickListener(R.id.call_phone, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(item.getTelephone())){
                                presenter.callPhone(item.getTelephone());
                            }else {
                                ToastUtil.showShort(getContext(), "无电话号码");
                            }
                        }
                    });
                    // Coordinates come as a bracketed pair. For example, "[116.3,39.9]" becomes
                    // "116.3,39.9" and splits into cor[0]=116.3 and cor[1]=39.9. These are passed
                    // to GetDistance swapped, as (39.9, 116.3), followed by the two values from
                    // MapUtils.getLatlon(). Without a coordinate or a stored position the distance
                    // shows "0".
                    if (!TextUtils.isEmpty(item.getCoordinate()) && MapUtils.getLatlon() != null){
                        String cor[] = item.getCoordinate().replace("[", "").replace("]", "").split(",");
                        String distance = MapUtils.GetDistance(Double.parseDouble(cor[1]),Double.parseDouble(cor[0]),
                                MapUtils.getLatlon()[0],MapUtils.getLatlon()[1]);
                        helper.setText(R.id.distance,distance);
                    }else{
                        helper.setText(R.id.distance,"0");
                    }

                    // Navigation returns the whole bean under "OrganizationBean" with result code
                    // 102 and closes the screen; an item without a coordinate only gets a toast.
                    helper.setOnClickListener(R.id.navigation, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(item.getCoordinate())){
                                Intent data = new Intent();
                                data.putExtra("OrganizationBean", (Serializable) item);
                                setResult(102, data);
                                finish();
                            }else{
                                ToastUtil.showShort(getContext(), "无导航数据");
                            }
                        }
                    });
                }
            }

        };
        resultListView.setAdapter(adapter);
    }

    @Override
    public void noneResult() {
        // A search with no hits shows the error image in place of both the results and the default
        // panel.
        errorImg.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        includeLayout.setVisibility(View.GONE);
    }

    @Override
    public void setHotList(List<String> items){


    }
    @Override
    public void setHistory(List<SearchBean> items) {

        // An empty history hides the clear-history button. Every row gets the same icon, with the
        // stored name as its title.
        if(items.size()==0){
            clearHistory.setVisibility(View.GONE);
        }
        QuickAdapter adapter = new QuickAdapter<SearchBean>(getContext(),
                R.layout.type_search_list_item, items) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchBean item) {
                helper.setText(R.id.title, item.getName());
                helper.setImageResource(R.id.image, R.drawable.sj);
            }
        };
        historyListView.setAdapter(adapter);

    }

    @Override
    public void setSearchReslut(List<SearchResultBean> lists) {
        resultListView.setVisibility(View.VISIBLE);
        includeLayout.setVisibility(View.GONE);
        errorImg.setVisibility(View.GONE);

        QuickAdapter<SearchResultBean> adapter = new QuickAdapter<SearchResultBean>(getContext(), R.layout.map_search_result_item,
                lists) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchResultBean item) {
                if (item != null){
                    if (!TextUtils.isEmpty(item.getName())){
                        helper.setText(R.id.name, item.getName());
                    }else{
                        helper.setText(R.id.name,"");
                    }

                    if (!TextUtils.isEmpty(item.getCoordinate()) && MapUtils.getLatlon() != null){
                        String cor[] = item.getCoordinate().replace("[", "").replace("]", "").split(",");
                        String distance = MapUtils.GetDistance(Double.parseDouble(cor[1]),Double.parseDouble(cor[0]),
                                MapUtils.getLatlon()[0],MapUtils.getLatlon()[1]);
                        helper.setText(R.id.distance,distance);
                    }else{
                        helper.setText(R.id.distance,"0");
                    }

                    // The adapter may reuse rows, so a row without a coordinate has its navigation
                    // listener cleared instead of keeping one from an earlier item. With a
                    // coordinate, the tap returns the item under "SearchResultBean" with result
                    // code 103.
                    if (!TextUtils.isEmpty(item.getCoordinate())){
                        helper.setOnClickListener(R.id.navigation, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent data = new Intent();
                                data.putExtra("SearchResultBean", item);
                                setResult(103, data);
                                finish();
                            }
                        });
                    }else{
                        helper.setOnClickListener(R.id.navigation, null);
                    }
                }
            }
        };
        resultListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // The search button passes the typed text to startLocation with true, while department
        // taps pass the department pid with false.
        int viewId = view.getId();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.search_del) {
            editSearch.setText("");
        } else if (viewId == R.id.search_btn) {
            presenter.startLocation(editSearch.getText().toString(), true);
        } else if (viewId == R.id.guide_image) {
            guideImage.setVisibility(View.GONE);
            // Storing the flag keeps the guide hidden on later visits, as checked in initData.
            ACache.get(getContext()).put("MapSearchGuide", "true");
        } else if (viewId == R.id.clear_history) {
            // The button is hidden right away, without waiting for the presenter.
            presenter.clearHistory();
            clearHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
        int viewId = adapterView.getId();
        if (viewId == R.id.department_view) {
            QuickAdapter<DepartmentBean> adapter = (QuickAdapter) departmentView.getAdapter();
            DepartmentBean departmentBean = adapter.getItem(i);
            presenter.startLocation(departmentBean.getPid(), false);
        } else if (viewId == R.id.result_list_view) {
            Intent intent = new Intent();
            // The result list holds OrganizationBean or SearchResultBean items, depending on
            // whether setResult or setSearchReslut filled it last, so the item type is tested with
            // instanceof. Both kinds are copied into a SearchBean with the coordinate order kept,
            // e.g. "[116.3,39.9]" gives location {116.3, 39.9}.
            QuickAdapter<Serializable> resultAdapter = (QuickAdapter) resultListView.getAdapter();
            ArrayList<SearchBean> beans = new ArrayList<>();
            if (resultAdapter.getItem(i) instanceof OrganizationBean) {
                OrganizationBean bean = (OrganizationBean) resultAdapter.getItem(i);
                if (bean != null){
                    SearchBean searchBean = new SearchBean();
                    searchBean.setId(bean.getGid());
                    searchBean.setName(bean.getName());
                    searchBean.setContent(bean.getContent());
                    // Only this branch copies an address; the SearchResultBean branch sets no
                    // address name.
                    searchBean.setAddressName(bean.getAddress());
                    if (!TextUtils.isEmpty(bean.getCoordinate())){
                        String cor[] = bean.getCoordinate().replace("[", "").replace("]", "").split(",");
                        searchBean.setLocation(new double[]{Double.parseDouble(cor[0]),Double.parseDouble(cor[1])});
                    }
                    beans.add(searchBean);
                }

            } else {
                SearchResultBean bean = (SearchResultBean) resultAdapter.getItem(i);
                if (bean != null){
                    SearchBean searchBean = new SearchBean();
                    searchBean.setContent(bean.getContent());
                    searchBean.setId(bean.getId());
                    searchBean.setName(bean.getName());
                    if (!TextUtils.isEmpty(bean.getCoordinate())){
                        String cor[] = bean.getCoordinate().replace("[", "").replace("]", "").split(",");
                        searchBean.setLocation(new double[]{Double.parseDouble(cor[0]),Double.parseDouble(cor[1])});
                    }
                    beans.add(searchBean);
                }
            }

            // History is updated only when a non-null item was converted. The list is returned
            // under "SearchBeans" with result code 100 either way, even when it is empty.
            if (beans.size() != 0){
                presenter.addHistory(beans.get(0));
            }

            intent.putExtra("SearchBeans", beans);
            setResult(100, intent);
            finish();
        } else if (viewId == R.id.history_list_view) {
            // A history tap returns the stored SearchBean as it is, in a one-item list under the
            // same key and code, without adding it to history again.
            QuickAdapter<Serializable> hadapter = (QuickAdapter) historyListView.getAdapter();
            SearchBean hbean = (SearchBean) hadapter.getItem(i);
            Intent intent1 = new Intent();
            ArrayList<SearchBean> hbeans = new ArrayList<>();
            hbeans.add(hbean);
            intent1.putExtra("SearchBeans", hbeans);
            setResult(100, intent1);
            finish();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Emptying the field hides the search and clear buttons and the error image but leaves the
        // result list showing. Any text brings both buttons back.
        if (TextUtils.isEmpty(editable.toString())) {
            errorImg.setVisibility(View.GONE);
            searchBtn.setVisibility(View.GONE);
            searchDel.setVisibility(View.GONE);
        } else {
            searchBtn.setVisibility(View.VISIBLE);
            searchDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the results or error image for the default panel, and only closes the
        // screen when that panel is already visible.
        if (includeLayout.getVisibility() == View.VISIBLE){
            finish();
        }else{
            includeLayout.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
            errorImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
