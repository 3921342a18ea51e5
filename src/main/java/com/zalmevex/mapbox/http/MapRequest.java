/*
 * Fetches map data over HTTP with OkHttp: each GET helper builds its address from the API root and
 * map id, and call enqueues the request. A successful GET body is stored in ACache under its full
 * URL. When the network or the status fails, failed falls back to that stored body before
 * reporting an error. Every callback is posted to the main thread.
 */
package com.zalmevex.mapbox.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalmevex.mapbox.routing.RouteLatLon;
import com.zalmevex.mapbox.utils.ACache;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 地图数据的请求: 配置、楼层、遮罩层、路网等. GET 的应答按地址存入磁盘缓存,
 * 网络失败时用缓存应答 (回调的第二个参数为 true), 回调都在主线程.
 */
public class MapRequest {

    /**
     * Application context, used only for the disk cache. While it is null, requests still run, but
     * nothing is cached or read back.
     */
    private static Context context;
    private static MapRequest instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void setContext(Context context) {
        MapRequest.context = context.getApplicationContext();
    }

    /**
     * Lazily creates one shared instance; synchronized keeps two threads from creating two
     * clients.
     */
    public static synchronized MapRequest getInstance() {
        if (instance == null) {
            instance = new MapRequest();
        }
        return instance;
    }

    /** 地图范围与缩放级别 */
    public void getMapConfig(String apiUrl, String mapId, Callback callback) {
        get(apiUrl + "mapZone?mapId=" + mapId, callback);
    }

    /** 楼层列表 */
    public void getFloorConfig(String apiUrl, String mapId, Callback callback) {
        get(apiUrl + "floors?mapId=" + mapId, callback);
    }

    /** 平面图上可点击的透明多边形 */
    public void getTransparentPolygons(String apiUrl, String mapId, Callback callback) {
        get(apiUrl + "transparentPolygons?mapId=" + mapId, callback);
    }

    /** 离线导航用的路网 */
    public void getNavigationGraph(String apiUrl, String mapId, Callback callback) {
        get(apiUrl + "routeData?mapId=" + mapId, callback);
    }

    /** 在线导航: 起终点为 "纬度,经度,楼层" */
    public void getNavigationPathPoints(String url, String mapId, RouteLatLon start, RouteLatLon end, String type, Callback callback) {
        get(url + "route?mapId=" + mapId + "&type=" + type
                + "&start=" + start.getLat() + "," + start.getLon() + "," + start.getFloor()
                + "&end=" + end.getLat() + "," + end.getLon() + "," + end.getFloor(), callback);
    }

    public void post(String url, FormBody body, Callback callback) {
        // Passes no cache key, so POST bodies are never cached and a failed POST goes straight to
        // onError.
        call(new Request.Builder().url(url).post(body).build(), null, callback);
    }

    private void get(String url, Callback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // A malformed URL makes the Builder throw. The error still reaches onError on the main
            // thread with code -1, and no cached copy is tried.
            handler.post(() -> callback.onError(e, -1));
            return;
        }
        call(request, url, callback);
    }

    private void call(Request request, String cacheKey, Callback callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e, -1, cacheKey, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // An absent body is treated as the empty string, which a successful response
                    // then caches and delivers.
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        // A non-2xx status, for example 404, goes through the same cache fallback
                        // as a network failure, with the status as the code.
                        failed(new IOException("HTTP " + response.code()), response.code(), cacheKey, callback);
                        return;
                    }
                    if (cacheKey != null && context != null) {
                        ACache.get(context).put(cacheKey, body);
                    }
                    handler.post(() -> callback.onSuccess(body, false));
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return for error statuses.
                    response.close();
                }
            }
        });
    }

    private void failed(Exception e, int code, String cacheKey, Callback callback) {
        // Looks up the stored body for this URL. A hit is delivered as success with isCache true,
        // so callers can tell the data may be stale.
        String cached = cacheKey == null || context == null ? null : ACache.get(context).getAsString(cacheKey);
        if (cached != null) {
            handler.post(() -> callback.onSuccess(cached, true));
        } else {
            handler.post(() -> callback.onError(e, code));
        }
    }

    public interface Callback {
        void onError(Exception e, int code);

        /**
         * @param isCache 应答取自本地缓存 (网络不可用)
         */
        void onSuccess(String body, boolean isCache);
    }
}
