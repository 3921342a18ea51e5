/*
 * Supplies the choose-endpoint screen with data from three sources, each delivered through one of
 * the activity's setters. The place history is stored as JSON in the "user" preferences under a
 * key for each map. Search results come from a POST to the map's search service. The current
 * position comes from a one-shot Baidu location request. The LoadMapConfig is read once from the
 * activity's intent and provides both the map id and the search URL.
 */
package com.zalmevex.mapbox.navigation.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.location.MixLocationEngine;
import com.zalmevex.mapbox.navigation.activity.InputPositionActivity;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.search.bean.SearchResultBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 选择起终点: 地点历史 (每张地图最多 5 条, 存于 "user" 偏好)、地点搜索、当前位置
 */
public class InputPositionPresenter {

    private final InputPositionActivity activity;
    private final LoadMapConfig loadMapConfig;
    private final Gson gson = new Gson();
    /**
     * Created on the first getNowLocation call and reused afterwards, so its listener is
     * registered only once.
     */
    private LocationClient locationClient;

    public InputPositionPresenter(InputPositionActivity activity) {
        this.activity = activity;
        // The config must be in the launching intent under NavigationPresenter.LOAD_MAP_CONFIG,
        // because historyKey and searchPoint both dereference it.
        this.loadMapConfig = (LoadMapConfig) activity.getIntent().getSerializableExtra(NavigationPresenter.LOAD_MAP_CONFIG);
    }

    public LoadMapConfig getLoadMapConfig() {
        return loadMapConfig;
    }

    public void getHistory() {
        activity.setHistory(readHistory());
    }

    /** 新的地点放在最前, 同名的旧记录去掉 */
    public void addHistory(LocationBean locationBean) {
        List<LocationBean> history = readHistory();
        // Walks backwards so that remove(i) does not shift entries the loop has yet to visit.
        // Entries are matched by name alone.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).getName().equals(locationBean.getName())) {
                history.remove(i);
            }
        }
        history.add(0, locationBean);
        // With five stored entries and no name match, the list reaches six, and the oldest one at
        // the end is dropped.
        while (history.size() > 5) {
            history.remove(history.size() - 1);
        }
        // apply() writes asynchronously. The next readHistory still sees the new value, because
        // SharedPreferences updates its in-memory copy at once.
        preferences().edit().putString(historyKey(), gson.toJson(history)).apply();
    }

    public void searchPoint(String keywords) {
        activity.showProgressDialog("搜索中...");
        // Posts the keywords and the map id as "zoneid" to the search URL plus "map_search". A
        // progress dialog is shown until one of the callbacks runs.
        MapRequest.getInstance().post(loadMapConfig.getSearchUrl() + "map_search",
                new FormBody.Builder().add("keywords", keywords).add("zoneid", loadMapConfig.getMapId()).build(),
                new MapRequest.Callback() {
                    @Override
                    public void onError(Exception e, int code) {
                        activity.cancelProgressDialog();
                        Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String body, boolean isCache) {
                        activity.cancelProgressDialog();
                        try {
                            ServerListBean<SearchResultBean> result = gson.fromJson(body,
                                    new TypeToken<ServerListBean<SearchResultBean>>() {
                                    }.getType());
                            // A null body result or null data becomes an empty list, so the view
                            // still gets a call and can clear its old results.
                            activity.setSearchResult(result == null || result.getData() == null ? new ArrayList<>() : result.getData());
                        } catch (JsonSyntaxException e) {
                            Toast.makeText(activity, "数据错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /** 当前位置作为起点或终点 (底层) */
    public void getNowLocation() {
        activity.showProgressDialog("定位中...");
        if (locationClient == null) {
            locationClient = new LocationClient(activity.getApplicationContext());
            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Stopping on the first callback makes each start() a single fix request.
                    locationClient.stop();
                    activity.cancelProgressDialog();
                    // A location that MixLocationEngine.isFix rejects shows a toast and produces
                    // no bean. Otherwise the bean keeps the default floor 0.
                    if (!MixLocationEngine.isFix(location)) {
                        Toast.makeText(activity, "定位失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    LocationBean bean = new LocationBean(location.getLatitude(), location.getLongitude());
                    bean.setName("我的位置");
                    activity.setLocation(bean);
                }
            });
        }
        // Called on every request. The client and its listener are created only once, above.
        locationClient.start();
    }

    /**
     * Stops a request that is still pending. It does nothing if location was never requested.
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * An empty preference falls back to "[]", and a null parse result becomes a new list, so
     * callers always get a list they can modify.
     */
    private List<LocationBean> readHistory() {
        List<LocationBean> list = gson.fromJson(preferences().getString(historyKey(), "[]"),
                new TypeToken<List<LocationBean>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Each map id gets its own key, so the history of one map never mixes with another's.
     */
    private String historyKey() {
        return "LocationBeanHistory" + loadMapConfig.getMapId();
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences("user", Context.MODE_PRIVATE);
    }
}
