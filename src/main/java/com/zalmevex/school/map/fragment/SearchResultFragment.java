/*
 * Shows a list of search hits passed in through fragment arguments, each row with name, address,
 * distance from a given position, a dial button and a navigation trigger. listView is found in
 * initView and must be set before setOrganizationList runs, because the adapter is attached to it.
 * initData reads the serialized list and the coordinate array and hands both to
 * setOrganizationList, which builds a QuickAdapter whose convert fills each row. Tapping the
 * distance or navigation view builds a map configuration and a NavigationBean with the hit as end
 * point, then opens NavigationOptionsActivity.
 */
package com.zalmevex.school.map.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.utils.MapUtils;

import java.util.List;

public class SearchResultFragment extends BaseFragment {
    private ListView listView;
    private QuickAdapter<SearchBean> adapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);

    }

    @Override
    public void initData() {
        // The arguments carry a serializable list under "SearchBeans" and a double array under
        // "bdLocation". The cast to List<SearchBean> is unchecked, so a list with another element
        // type only fails when a row is bound.
        Bundle bundle=getArguments();
        setOrganizationList((List<SearchBean>) bundle.getSerializable("SearchBeans"),bundle.getDoubleArray("bdLocation"));
    }

    private void setOrganizationList(List<SearchBean> searchBeans,double[] bdLocation) {
        // A null list leaves the adapter unset and the list empty. A null reference position is
        // allowed and only blanks the distance column.
        if (searchBeans == null) return;
        adapter = new QuickAdapter<SearchBean>(getContext(), R.layout.map_search_result_item, searchBeans) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchBean searchBean) {
                // Every text view is written on each bind, with an empty string as the fallback,
                // because a recycled row view would otherwise keep text from the item it showed
                // before.
                if (searchBean != null) {
                    if (!TextUtils.isEmpty(searchBean.getName())) {
                        helper.setText(R.id.name, searchBean.getName());
                    } else {
                        helper.setText(R.id.name, "");
                    }
                    if (!TextUtils.isEmpty(searchBean.getAddressName())) {
                        helper.setText(R.id.community, searchBean.getAddressName());
                    } else {
                        helper.setText(R.id.community, "");
                    }
                    // The bean's location is read as [longitude, latitude], as the navigation end
                    // point below shows, so indices 1 then 0 pass latitude before longitude. The
                    // reference array is passed in its stored order. If either array is null, the
                    // distance text is cleared.
                    if(searchBean.getLocation()!=null&&bdLocation!=null) {
                        String distance = MapUtils.GetDistance(searchBean.getLocation()[1], searchBean.getLocation()[0], bdLocation[0], bdLocation[1]);
                        helper.setText(R.id.distance,distance);
                    } else {
                        helper.setText(R.id.distance, "");
                    }

                    // Listeners are set again on each bind, so a recycled row's buttons act on the
                    // bean it shows now, which the anonymous class captures.
                    helper.setOnClickListener(R.id.call_phone, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL only opens the dialer with the number filled in. A null
                            // or empty phone shows a toast instead.
                            if (!TextUtils.isEmpty(searchBean.getPhone())) {
                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + searchBean.getPhone()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }else {
                                ToastUtil.showShort(getContext(),"无电话号码");
                            }
                        }
                    });

                    View.OnClickListener navigateListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A hit without coordinates does nothing on tap, because the end point
                            // needs both values.
                            if (searchBean.getLocation() == null) return;
                            // A new map configuration is built on every tap and sent in the intent
                            // under "load_map_config" together with the NavigationBean.
                            LoadMapConfig loadMapConfig = LoadMapConfig.newBuilder()
                                    .apiUrl("http://map.campus.example/lqmap/")
                                    .mapUrl("http://map.campus.example/geoserver/")
                                    .mapId("1032")
                                    .floorUrl("http://map.campus.example/mapdata/vector/{layerName}/{z}/{x}/{y}.mvt")
                                    .searchUrl("http://map.campus.example/")
                                    .build();
                            NavigationBean navigationBean = new NavigationBean();
                            LocationBean endPoint = new LocationBean();
                            endPoint.setLon(searchBean.getLocation()[0]);
                            endPoint.setLat(searchBean.getLocation()[1]);
                            // A missing name gets a fixed placeholder label, so the end point
                            // passed on always has a name.
                            if (com.mapbox.services.commons.utils.TextUtils.isEmpty(searchBean.getName())) {
                                endPoint.setName("终点已选择");
                            } else {
                                endPoint.setName(searchBean.getName());
                            }
                            navigationBean.setEndLocation(endPoint);
                            Intent intent = new Intent(getContext(), NavigationOptionsActivity.class);
                            intent.putExtra("load_map_config", loadMapConfig);
                            intent.putExtra("NavigationBean",navigationBean);
                            getActivity().startActivity(intent);
                        }
                    };

                    // The distance text and the navigation button share one listener, so both
                    // start navigation to the same end point.
                    helper.getView(R.id.distance).setOnClickListener(navigateListener);
                    helper.getView(R.id.navigation).setOnClickListener(navigateListener);
                }
            }

        };
        listView.setAdapter(adapter);
    }
}
