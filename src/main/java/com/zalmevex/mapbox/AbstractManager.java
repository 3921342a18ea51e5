/*
 * Fetches a map's configuration and hands it to a subclass through two abstract callbacks:
 * onConfigureGet on success and onConfigureGetError on failure. requestMapConfig first looks in a
 * static LRU cache keyed by map id, which all instances share. Only on a miss does loadMapConfig
 * ask MapRequest, then parse the reply with the injected Gson, cache it and store it in
 * mapConfigBean. The map id, API URL and Gson must be set before either request method runs,
 * because the base class creates none of them.
 */
package com.zalmevex.mapbox;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * 地图管理的抽象类，便于代码解耦，
 * 在地图实例化之后再进行相应的操作
 */
public abstract class AbstractManager {

    protected MapConfigBean mapConfigBean;

    protected String mapId;
    
    protected String API_URL;
    
    protected String MAP_URL;

    protected Context context;

    protected MapboxMap mapboxMap;

    /**
     * Shared by every manager instance and filled through put. Because sizeOf is not overridden,
     * the limit counts entries rather than bytes.
     */
    protected static LruCache<String, MapConfigBean> lruCache
            = new LruCache<>(1024 * 1024 * 2);

    protected Gson gson;

    protected Handler handler;

    /**
     * 请求地图配置信息
     */
    public void requestMapConfig(){
        // LruCache rejects a null key, so setMapId must be called before this lookup.
        MapConfigBean bean = lruCache.get(getMapId());
        if (bean != null) {
            this.mapConfigBean = bean;
            onConfigureGet(lruCache.get(getMapId()));
        } else {
            loadMapConfig();
        }
    }

    /**
     * 加载地图的配置信息
     */
    public void loadMapConfig() {
        MapRequest.getInstance().getMapConfig(getAPI_URL(), getMapId(), new MapRequest.Callback() {
            @Override
            public void onError(Exception e,int code) {
                onConfigureGetError(e);
            }

            @Override
            public void onSuccess(String string, boolean isSameUrl) {
                JsonObject jsonObject;
                boolean status;
                // A reply is valid only when it parses to an object whose "status" field reads as
                // boolean true. Malformed JSON or a non-boolean status throws inside the try and
                // is reported as an error. The early return keeps the unset status from being
                // read.
                try {
                    jsonObject = getGson().fromJson(string, JsonObject.class);
                    //判断地图验证是否成功
                    status = jsonObject != null && jsonObject.has("status")
                            && jsonObject.get("status").getAsBoolean();
                } catch (RuntimeException e) {
                    onConfigureGetError(e);
                    return;
                }
                if(status){
                    // The "mapZone" member holds the configuration itself. It is cached before the
                    // field is set and the callback runs, so a later requestMapConfig for the same
                    // id skips the network.
                    MapConfigBean mapConfigBean = getGson().fromJson(jsonObject.get("mapZone"), MapConfigBean.class);
                    if (mapConfigBean != null) {
                        put(getMapId(), mapConfigBean);
                        AbstractManager.this.mapConfigBean = mapConfigBean;
                        onConfigureGet(mapConfigBean);
                    } else {
                        onConfigureGetError(new Exception("地图验证失败"));
                        Log.w(getClass().getSimpleName(),"地图验证失败");
                    }
                }else{
                    onConfigureGetError(new Exception("地图验证失败"));
                    Log.w(getClass().getSimpleName(),"地图验证失败");
                }
            }
        });
    }


    public static void put(String mapId, MapConfigBean mapConfigBean) {
        lruCache.put(mapId, mapConfigBean);
    }

    public static MapConfigBean get(String key) {
        return lruCache.get(key);
    }


    public abstract void onConfigureGet(MapConfigBean mapConfigBean);

    public abstract void onConfigureGetError(Exception e);

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getAPI_URL() {
        return API_URL;
    }

    public void setAPI_URL(String API_URL) {
        this.API_URL = API_URL;
    }

    public String getMAP_URL() {
        return MAP_URL;
    }

    public void setMAP_URL(String MAP_URL) {
        this.MAP_URL = MAP_URL;
    }

    public Gson getGson() {
        return gson;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    public void attach(MapboxMap mapboxMap){
        this.mapboxMap = mapboxMap;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }



}
