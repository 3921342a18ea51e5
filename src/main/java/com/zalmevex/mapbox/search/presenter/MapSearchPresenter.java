/*
 * Drives the map search screen. It reads the service address and map id from the launching intent,
 * posts form requests through one shared helper that parses a status-wrapped list and hands it to
 * a screen callback, and keeps a per-map search history as a JSON array in shared preferences. A
 * Baidu location client runs from construction until stopLocation and keeps the latest accepted
 * fix. Every request shares the same error handling, so network failures, malformed JSON and a
 * status other than "true" each end in a toast.
 */
package com.zalmevex.mapbox.search.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.location.MixLocationEngine;
import com.zalmevex.mapbox.search.activity.MapSearchActivity;
import com.zalmevex.mapbox.search.bean.DepartmentBean;
import com.zalmevex.mapbox.search.bean.OrganizationBean;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.mapbox.search.bean.SearchResultBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.FormBody;

/**
 * 地图搜索: 部门类型、关键字搜索、部门下的机构 (搜索服务 BASE_URL, 地图 MAPID),
 * 搜索历史 (每张地图最多 10 条, 存于 "user" 偏好), 当前位置 (算距离用).
 */
public class MapSearchPresenter {

    private final MapSearchActivity activity;
    private final String baseUrl;
    private final String mapId;
    private final Gson gson = new Gson();
    private final LocationClient locationClient;
    /**
     * Written from the location listener and read through getLastLocation; it keeps the previous
     * fix when a new reading is rejected.
     */
    private BDLocation lastLocation;

    public MapSearchPresenter(MapSearchActivity activity) {
        this.activity = activity;
        this.baseUrl = activity.getIntent().getStringExtra("BASE_URL");
        this.mapId = activity.getIntent().getStringExtra("MAPID");
        locationClient = new LocationClient(activity.getApplicationContext());
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only readings that MixLocationEngine.isFix accepts replace lastLocation, so a
                // rejected reading never overwrites a good one.
                if (MixLocationEngine.isFix(location)) {
                    lastLocation = location;
                }
            }
        });
        // The client runs from construction onward and only stopLocation stops it, so the owning
        // screen must call that when it goes away.
        locationClient.start();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** 最近一次定位, 尚无定位时为 null */
    public BDLocation getLastLocation() {
        return lastLocation;
    }

    public void stopLocation() {
        locationClient.stop();
    }

    public void requestParentDepartments() {
        // zoneid limits the department list to the current map; the reply goes to showTypeView
        // even when it is empty.
        request("map_getParentDepartments", new FormBody.Builder().add("zoneid", mapId),
                new TypeToken<ServerListBean<DepartmentBean>>() {
                }.getType(), list -> activity.showTypeView((List<DepartmentBean>) list));
    }

    /**
     * @param isKeyword true: text 为关键字; false: text 为部门编号, 列出其下机构
     */
    public void startLocation(String text, boolean isKeyword) {
        activity.showProgressDialog("搜索中...");
        // Keyword search and department browsing use different endpoints and bean types, but both
        // close the progress dialog opened above through the shared request helper.
        if (isKeyword) {
            request("map_search", new FormBody.Builder().add("keywords", text).add("zoneid", mapId),
                    new TypeToken<ServerListBean<SearchResultBean>>() {
                    }.getType(), list -> {
                        // An empty hit list is reported through noneResult instead of being shown
                        // as an empty result list.
                        if (list.isEmpty()) {
                            activity.noneResult();
                        } else {
                            activity.setSearchResult((List<SearchResultBean>) list);
                        }
                    });
        } else {
            // Here text is a department id sent as pid; the organization list is passed on even
            // when empty, unlike the keyword branch.
            request("map_getOrganizations", new FormBody.Builder().add("pid", text).add("zoneid", mapId),
                    new TypeToken<ServerListBean<OrganizationBean>>() {
                    }.getType(), list -> activity.setResult((List<OrganizationBean>) list));
        }
    }

    public void getHotAndHistory() {
        // Only the stored history is pushed to the screen; the hot list is not touched here.
        activity.setHistory(readHistory());
    }

    /** 新的记录放在最前, 同编号的旧记录去掉 */
    public void addHistory(SearchBean searchBean) {
        List<SearchBean> history = readHistory();
        // Scanning from the end lets remove(i) run without skipping entries, and it drops every
        // entry with that id, not just the first. Example: ids [A, B, C] plus a new B become [A,
        // C], then [B, A, C] after the insert.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (Objects.equals(history.get(i).getId(), searchBean.getId())) {
                history.remove(i);
            }
        }
        history.add(0, searchBean);
        // Trimming from the tail drops the oldest entries once the list grows past 10.
        while (history.size() > 10) {
            history.remove(history.size() - 1);
        }
        // apply writes in the background and the screen is not refreshed here; getHotAndHistory
        // shows the new list.
        preferences().edit().putString(historyKey(), gson.toJson(history)).apply();
    }

    public void clearHistory() {
        // Storing "[]" instead of removing the key leaves readHistory a valid empty array to
        // parse.
        preferences().edit().putString(historyKey(), "[]").apply();
        activity.setHistory(new ArrayList<>());
    }

    public void callPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void request(String path, FormBody.Builder form, Type type, ListReceiver receiver) {
        // The path is appended to baseUrl with no separator, so BASE_URL must end where an
        // endpoint name can follow directly.
        MapRequest.getInstance().post(baseUrl + path, form.build(), new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int code) {
                // The dialog is cancelled on every outcome, including requests such as
                // requestParentDepartments that never opened one.
                activity.cancelProgressDialog();
                Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String body, boolean isCache) {
                activity.cancelProgressDialog();
                try {
                    // The Type token picks the element class; each caller casts the delivered list
                    // to the same bean type, so the two must stay in step.
                    ServerListBean<?> result = gson.fromJson(body, type);
                    if (result != null && "true".equals(result.getStatus())) {
                        // A missing data field becomes an empty list, so receivers never get null.
                        receiver.receive(result.getData() == null ? new ArrayList<>() : result.getData());
                        return;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Reached on a null parse, a status other than "true", or a JSON syntax error.
                Toast.makeText(activity, "数据错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private List<SearchBean> readHistory() {
        List<SearchBean> list = gson.fromJson(preferences().getString(historyKey(), "[]"),
                new TypeToken<List<SearchBean>>() {
                }.getType());
        // Gson gives null for an empty stored string, so callers still get a list.
        return list == null ? new ArrayList<>() : list;
    }

    private String historyKey() {
        // Adding the map id gives each map its own history; map "7" uses key "SearchBeanHistory7".
        return "SearchBeanHistory" + mapId;
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * The raw List lets one helper serve every bean type; the unchecked cast happens in each
     * caller's lambda.
     */
    private interface ListReceiver {
        void receive(List list);
    }
}
