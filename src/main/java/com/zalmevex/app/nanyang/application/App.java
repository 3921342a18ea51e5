/*
 * Runs once per process before any activity starts, setting the server root and initialising HTTP,
 * image loading, cache preferences, location, the image picker, push and Mapbox, so later screens
 * can use these singletons directly.
 */
package com.zalmevex.app.nanyang.application;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.okgo.OkGo;
import com.mapbox.mapboxsdk.Mapbox;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.utils.MapKeyUtils;
import com.zalmevex.app.nanyang.modules.network.CachePreferences;
import com.zalmevex.school.map.utils.URLUtil;
import com.zalmevex.school.map.utils.location.LocationUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 全局初始化: 网络、图片、推送、缓存、地图
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        URLUtil.rootURL = "http://mob.campus.example/eas/";
        OkGo.init(this);
        Fresco.initialize(this);
        CachePreferences.init(this);
        LocationUtils.init(this);
        // Caps multi-selection in the image picker at nine images per pick.
        ImagePicker.getInstance().setSelectLimit(9);
        JPushInterface.init(this);
        Mapbox.getInstance(this, MapKeyUtils.getKey(this));
        MapRequest.setContext(this);
    }
}
