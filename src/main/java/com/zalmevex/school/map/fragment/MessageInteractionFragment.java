/*
 * Builds a tabbed detail panel for one polygon. initData shows the name and distance from the
 * arguments and asks MessageInteractionPresenter for the module list of this polygon and user.
 * setInterationModel turns each displayed "dynamic", "activity" or "nearby" module into a tab
 * entry and a child fragment, then builds a grid of tabs and a ViewPager of pages. Grid clicks and
 * pager swipes keep one tab flagged as selected. The navigation icon and the distance text open a
 * navigation screen with the polygon's point as the destination.
 */
package com.zalmevex.school.map.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.freewu.commons.libs.IconView;
import com.github.freewu.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.adapter.FragmentListPageAdapter;
import com.zalmevex.school.map.bean.DynamicActivitiesListBean;
import com.zalmevex.school.map.bean.NearCourseBean;
import com.zalmevex.school.map.bean.NearFacilitiyBean;
import com.zalmevex.school.map.bean.NearPeopleBean;
import com.zalmevex.school.map.presenter.MessageInteractionPresenter;
import com.zalmevex.school.map.utils.MapUtils;
import com.zalmevex.school.map.utils.UserUtils;
import com.zalmevex.school.map.viewInterface.MessageInteractionInterface;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.services.commons.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageInteractionFragment extends BaseFragment implements ViewPager.OnPageChangeListener,MessageInteractionInterface,AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView modelGridView;
    private ViewPager mViewPager;
    /**
     * Each entry is {label, icon URI, selected flag}; a flag of "1" shows the bottom line under
     * that grid cell, and "0" hides it.
     */
    private List<String[]> tabs;
    /**
     * Pager pages, added in the order the modules appear in the response.
     */
    private List<Fragment> fragmentList;
    private MessageInteractionPresenter presenter;
    private long polygonid;
    private TextView textName;
    private RelativeLayout relaLoading;
    private RelativeLayout relaReload;
    private RelativeLayout relaHead;
    private IconView navigaImg;
    private TextView distance;
    private LatLng point;

    @Override
    public int getLayout() {
        return R.layout.fragment_map_info_show;
    }
    @Override
    public void initView(View view) {
        modelGridView = view.findViewById(R.id.model_list_view);
        modelGridView.setOnItemClickListener(this);
        mViewPager = view.findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(this);
        // Keeps up to three pages on each side alive, so with at most three modules no page is
        // torn down when switching.
        mViewPager.setOffscreenPageLimit(3);
        textName = view.findViewById(R.id.name);
        relaLoading = view.findViewById(R.id.rela_loading);

        relaReload = view.findViewById(R.id.rela_reload);
        navigaImg = view.findViewById(R.id.view7);
        distance = view.findViewById(R.id.distance);

        relaReload.setOnClickListener(this);
        navigaImg.setOnClickListener(this);
        distance.setOnClickListener(this);

        relaHead = view.findViewById(R.id.rela_head);
        // Returning true marks every touch on the header as handled, so it is not passed on to
        // views behind it.
        relaHead.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    @Override
    public void initData() {
        presenter = new MessageInteractionPresenter(this);
        fragmentList = new ArrayList<>(3);
        tabs = new ArrayList<>(3);
        Bundle bundle = getArguments();
        // The id arrives as a string here; a missing or non-numeric value makes parseLong throw
        // NumberFormatException.
        polygonid =Long.parseLong(bundle.getString("polygonid"));
        String name = bundle.getString("name","");
        textName.setText(name);
        setDistance(bundle);
        // Starts loading the module configuration for this polygon and the current user code.
        presenter.requestModelInfo(polygonid, UserUtils.getUserCode(getContext()));
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Marks only the selected page's tab with "1" and clears the rest, then redraws the grid.
        // For example, swiping to page 1 of three turns the flags into "0", "1", "0".
        QuickAdapter<String[]> adapter = (QuickAdapter<String[]>) modelGridView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final String[] item = adapter.getItem(i);
            if (i == position) {
                item[2] = "1";
            } else {
                item[2] = "0";
            }
        }
        adapter.notifyDataSetInvalidated();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same flag update as onPageSelected. The grid position is then used directly as the pager
        // index, so tab order and page order must match.
        QuickAdapter<String[]> adapter = (QuickAdapter<String[]>) parent.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            String[] item = adapter.getItem(i);
            if (i == position) {

                item[2] = "1";
            }else {

                item[2] = "0";

            }
        }
        adapter.notifyDataSetInvalidated();
        mViewPager.setCurrentItem(position);
    }

    private void setDistance(Bundle bundle) {
        point = bundle.getParcelable("map");
        // With no stored user location, the distance shows "0m". The point's latitude and
        // longitude come first, then the stored location's first and second elements.
        if (MapUtils.getLatlon() != null) {
            String mGetDistance = MapUtils.GetDistance(point.getLatitude(), point.getLongitude(), MapUtils.getLatlon()[0], MapUtils.getLatlon()[1]);
            distance.setText(mGetDistance);
        } else {
            distance.setText("0m");
        }

    }
    @Override
    public void setInterationModel(JSONObject jsonObject) {
        // Replaces the name taken from the arguments with the server's polygon name.
        textName.setText(jsonObject.getString("polygonname"));
        JSONArray jsonArray =jsonObject.getJSONArray("data");
        ArrayList<NearCourseBean> nearCourseBeans=null;
        ArrayList<NearFacilitiyBean> nearFacilitiyBeans=null;
        ArrayList<NearPeopleBean> nearPeopleBeans=null;
        for (int i = 0; i <jsonArray.size() ; i++) {
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            // Only modules with display == 1 become tabs; enname decides which kind of page is
            // built.
            if(jsonObject1.getIntValue("display") == 1){
                if (jsonObject1.getString("enname").equals("dynamic")){
                    tabs.add(new String[]{jsonObject1.getString("name"),jsonObject1.getString("icon"),"0"});
                    // The childData array is serialized back to JSON and parsed into a typed bean
                    // list; hasNext is forwarded to the child page.
                    setDynamicFragment(JSON.parseObject(jsonObject1.getJSONArray("childData").toJSONString(), new TypeReference<ArrayList<DynamicActivitiesListBean>>() {
                    }),jsonObject1.getIntValue("hasNext"));
                }
                if (jsonObject1.getString("enname").equals("activity")){
                    tabs.add(new String[]{jsonObject1.getString("name"),jsonObject1.getString("icon"),"0"});
                    setActivityFragment(JSON.parseObject(jsonObject1.getJSONArray("childData").toJSONString(), new TypeReference<ArrayList<DynamicActivitiesListBean>>() {
                    }),jsonObject1.getIntValue("hasNext"));
                }
                if (jsonObject1.getString("enname").equals("nearby")){
                    // The nearby childData is read by fixed index: 0 holds courses under
                    // "childData", and 1 and 2 hold facilities and people under "data". Fewer than
                    // three entries, or a missing key, throws.
                    JSONArray nearBy = jsonObject1.getJSONArray("childData");
                    nearCourseBeans = JSON.parseObject(nearBy.getJSONObject(0).getJSONArray("childData").toJSONString(), new TypeReference<ArrayList<NearCourseBean>>() {
                    });
                    nearFacilitiyBeans = JSON.parseObject(nearBy.getJSONObject(1).getJSONArray("data").toJSONString(), new TypeReference<ArrayList<NearFacilitiyBean>>() {
                    });
                    nearPeopleBeans = JSON.parseObject(nearBy.getJSONObject(2).getJSONArray("data").toJSONString(), new TypeReference<ArrayList<NearPeopleBean>>() {
                    });
                    tabs.add(new String[]{jsonObject1.getString("name"),jsonObject1.getString("icon"),"0"});
                    setNeabyFragment(nearCourseBeans, nearFacilitiyBeans, nearPeopleBeans);
                }
            }
         }
        // The first tab starts selected, matching the pager's initial page 0.
        if(tabs.size() > 0){
            tabs.get(0)[2]="1";
        }

        // Tabs are built before the pager, from the lists filled by the loop above.
        setTabs();
        setViewPagers();
    }

    @Override
    public void showReloadPage() {
        relaReload.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingView() {
        relaLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        relaLoading.setVisibility(View.GONE);
    }

    private void setDynamicFragment(ArrayList<DynamicActivitiesListBean> dynamicActivitiesListBeans,int hasNext) {
        // A null list adds no page.
        if(dynamicActivitiesListBeans == null){
            return;
        }
        MapDynamicFragment mapDynamicFragment = new MapDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("polygonid", polygonid);
        bundle.putInt("hasNext",hasNext);
        bundle.putParcelableArrayList("dynamic",dynamicActivitiesListBeans);
        mapDynamicFragment.setArguments(bundle);
        fragmentList.add(mapDynamicFragment);
    }
    private void setActivityFragment(ArrayList<DynamicActivitiesListBean> dynamicActivitiesListBeans,int hasNext) {
        if(dynamicActivitiesListBeans == null){
            return;
        }
        MapActivitiesFragment mapActivitiesFragment = new MapActivitiesFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("polygonid", polygonid);
        bundle.putInt("hasNext",hasNext);
        bundle.putParcelableArrayList("activity",dynamicActivitiesListBeans);
        mapActivitiesFragment.setArguments(bundle);
        fragmentList.add(mapActivitiesFragment);
    }
    private void setNeabyFragment(ArrayList<NearCourseBean> nearCourseBeans,ArrayList<NearFacilitiyBean> nearFacilitiyBeans,ArrayList<NearPeopleBean> nearPeopleBeans) {
        // The page is skipped only when all three lists are null; otherwise any null list is
        // passed on as it is.
        if(nearCourseBeans == null && nearFacilitiyBeans == null && nearPeopleBeans == null){
            return;
        }
        MapNearByFragment mapNearbyFragment = new MapNearByFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("nearby",nearCourseBeans);
        bundle.putParcelableArrayList("point",nearFacilitiyBeans);
        bundle.putParcelableArrayList("user",nearPeopleBeans);
        bundle.putLong("polygonid",polygonid);
        mapNearbyFragment.setArguments(bundle);
        fragmentList.add(mapNearbyFragment);
    }

    private void setTabs() {
        // Returns while the fragment is detached, because the adapter needs a context; the pager
        // is still set up afterwards.
        if (getActivity() == null) {
            return;
        }
        QuickAdapter<String[]> modelAdapter = new QuickAdapter<String[]>(getContext(),R.layout.map_model_item,tabs) {
            @Override
            protected void convert(BaseAdapterHelper helper, String[] item) {
                helper.setText(R.id.item_name,item[0]);
                SimpleDraweeView imageView= helper.getView(R.id.item_image);
                imageView.setImageURI(Uri.parse(item[1]));
                if (item[2].equals("0")){
                    helper.setVisible(R.id.bottom_line,false);
                }else {
                    helper.setVisible(R.id.bottom_line,true);
                }
            }
        };
        // One column per tab, so all tabs fit in a single row.
        modelGridView.setNumColumns(tabs.size());
        modelGridView.setAdapter(modelAdapter);
    }

    private void setViewPagers() {

        // Uses the child fragment manager, so the pages are nested in this fragment.
        FragmentListPageAdapter adapter = new FragmentListPageAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rela_reload) {
            // Hides the reload panel and repeats the same module request made in initData.
            relaReload.setVisibility(View.GONE);

            presenter.requestModelInfo(polygonid, UserUtils.getUserCode(getContext()));
        } else if (id == R.id.view7 || id == R.id.distance) {

            // Map configuration with fixed server endpoints and map id, passed through to the
            // navigation screen.
            LoadMapConfig loadMapConfig = LoadMapConfig.newBuilder().apiUrl("http://campus.example/lqmap/").mapUrl("http://campus.example/geoserver/").mapId("1032").floorUrl("http://campus.example/mapdata/vector/{layerName}/{z}/{x}/{y}.mvt").searchUrl("http://campus.example/").build();
            NavigationBean navigationBean = new NavigationBean();
            LocationBean locationBean = new LocationBean();
            locationBean.setLon(point.getLongitude());
            locationBean.setLat(point.getLatitude());
            // An empty name gets a fixed placeholder label for the end point.
            if(TextUtils.isEmpty(textName.getText().toString())){
                locationBean.setName("终点已选择");
            }else{
                locationBean.setName(textName.getText().toString());
            }
            // Only the end location is set on the navigation request; no start point is given
            // here.
            navigationBean.setEndLocation(locationBean);
            Intent intent = new Intent(getContext(), NavigationOptionsActivity.class);
            intent.putExtra("load_map_config", loadMapConfig);
            intent.putExtra("NavigationBean", navigationBean);
            getActivity().startActivity(intent);
        }
    }
}
