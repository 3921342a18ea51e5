/*
 * Keeps the state of the navigation options screen and a per-map history of recent navigation
 * beans. The constructor runs init, which reads the LoadMapConfig from the launching intent and
 * takes the map id from it. History is a JSON array in the "user" SharedPreferences under
 * "NavigationBeanHistory" plus the map id, so each map keeps its own list. addHistory appends the
 * current bean, getHistory parses the stored array, and clearHistory empties it; the last two hand
 * the resulting list to the activity through setHistory.
 */
package com.zalmevex.mapbox.navigation.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;

import java.util.ArrayList;
import java.util.List;

public class NavigationPresenter {

    public static final String LOAD_MAP_CONFIG = "load_map_config";
    //私人bean
    private NavigationBean navigationBean;

    //loadmapconfig
    private LoadMapConfig loadMapConfig;

    //Mapid
    private String mapId;

    //baseUrl
    private String baseUrl;

    //对应activity
    private NavigationOptionsActivity activity;

    //gson
    private Gson gson;

    public NavigationPresenter(NavigationOptionsActivity activity){

        this.activity=activity;

        init();

    }

    public void init() {

        navigationBean=new NavigationBean();

        gson=new Gson();

        loadMapConfig= (LoadMapConfig) activity.getIntent().getSerializableExtra(LOAD_MAP_CONFIG);

        // mapId becomes the suffix of the preferences key, which keeps the histories of different
        // maps apart.
        mapId=loadMapConfig.getMapId();
    }

    public NavigationBean getNavigationBean() {
        return navigationBean;
    }

    public void setNavigationBean(NavigationBean startBean) {
        this.navigationBean = startBean;
    }

    //添加到历史记录中
    public void addHistory(){

        SharedPreferences preferences=activity.getSharedPreferences("user", Context.MODE_PRIVATE);

        JsonArray jsonArray=gson.fromJson(preferences.getString("NavigationBeanHistory"+mapId,"[]"), JsonArray.class);

        // Set when an equal bean is already stored; the match relies on NavigationBean.equals.
        boolean expend=false;

        for (int i = 0; i < jsonArray.size(); i++) {
            NavigationBean item=gson.fromJson(jsonArray.get(i).getAsJsonObject(), NavigationBean.class);
            if(item.equals(navigationBean)){
                expend=true;
            }
        }

        // New beans are appended at the end, so index 0 is the oldest. With five stored and a new
        // bean, the oldest is dropped and the new one added, so the list stays at five. A
        // duplicate leaves the list unchanged and does not move its entry.
        if(jsonArray.size()>=5&&!expend) {
            jsonArray.remove(0);
        }

        if(!expend)
        jsonArray.add(gson.toJsonTree(navigationBean));

        preferences.edit().putString("NavigationBeanHistory"+mapId,jsonArray.toString()).apply();

    }

    public void getHistory(){

        SharedPreferences preferences=activity.getSharedPreferences("user", Context.MODE_PRIVATE);

        List<NavigationBean> list;
        // A missing key falls back to "[]", which parses to an empty list.
        list=gson.fromJson(preferences.getString("NavigationBeanHistory"+mapId,"[]"), new TypeToken<List<NavigationBean>>(){}.getType());

        activity.setHistory(list);

    }

    public void clearHistory(){

        SharedPreferences preferences=activity.getSharedPreferences("user", Context.MODE_PRIVATE);

        // Stores "[]" rather than removing the key, so a later getHistory parses an empty list.
        preferences.edit().putString("NavigationBeanHistory"+mapId,"[]").apply();

        activity.setHistory(new ArrayList<NavigationBean>());

    }


    public LoadMapConfig getLoadMapConfig() {
        return loadMapConfig;
    }

}
