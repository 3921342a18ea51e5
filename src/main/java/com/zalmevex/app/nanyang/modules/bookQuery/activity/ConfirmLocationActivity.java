/*
 * Shows a vector indoor map centred on a fixed coordinate, then switches it to the floor passed in
 * the intent. initView sets up the map view, supplies a per-floor tile URL and starts loading the
 * map. initData reads the name and floor extras. When the map is ready the camera animates to the
 * stored position, and when the floors finish loading the requested floor index is selected. Both
 * steps run on delayed Handler tasks, which onDestroy cancels; the other lifecycle callbacks are
 * forwarded to the map view.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.mapbox.floor.FloorSourceUrl;
import com.zalmevex.mapbox.listener.FloorLoadListener;
import com.zalmevex.mapbox.view.VectorMapView;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

/**
 * 确定位置页面
 */
public class ConfirmLocationActivity extends BaseActivity implements OnMapReadyCallback, FloorLoadListener {
    private VectorMapView vectorMapView;
    private String name;
    /**
     * Latitude first, then longitude, which is the order onMapReady reads them in; nothing in this
     * class changes the value.
     */
    private double[] location = new double[]{32.96561329457646, 112.54862565880126};//目前定位
    /**
     * Shared by the delayed camera and floor tasks, so onDestroy can cancel both with one call.
     */
    private Handler handler = new Handler();
    /**
     * Stays 0 unless the intent carries a "name" extra.
     */
    private int floor;

    @Override
    public void initView(View view) {
        setTitle(getIntent().getStringExtra("title"));
        vectorMapView = (VectorMapView) view.findViewById(R.id.vectorMap);
        vectorMapView.onCreate(null);//创建
        vectorMapView.getMapAsync(this);//获取map对象
        vectorMapView.setFloorSourceUrl(new FloorSourceUrl() {
            @Override
            public String onChangeUrl(String defUrl, String floorId) {
                // defUrl is ignored; floorId "F2" gives the base URL plus
                // "mapdata/tiles/F2/{z}/{x}/{y}.mvt", and the map fills the placeholders for each
                // tile.
                String url = getString(R.string.fs_pcApiUrl) + "mapdata/tiles/" + floorId + "/{z}/{x}/{y}.mvt";
                return url;
            }
        });
        vectorMapView.loadMap(getString(R.string.map_url), getString(R.string.map_gUrl), getString(R.string.vector_id));
        vectorMapView.setFloorLoadListener(this);// loadMap 新建楼层管理器, 监听须在其后设置
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without a "name" extra the floor extra is not read either, so loadFloorSuccess selects
        // floor index 0.
        if (intent.getStringExtra("name") == null) {
            return;
        }
        name = intent.getStringExtra("name");
        floor = intent.getIntExtra("floor", 0);
    }

    @Override
    public void onDestroy() {
        // Pending camera or floor tasks are dropped before the map view is destroyed, so they
        // never touch it afterwards.
        handler.removeCallbacksAndMessages(null);
        vectorMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        vectorMapView.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        vectorMapView.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        vectorMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        vectorMapView.onLowMemory();
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        LatLng pos = new LatLng(location[0], location[1]);
        // Animates to zoom level 20 after 500 ms.
        handler.postDelayed(() -> mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 20)), 500);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_confirm_location;
    }

    @Override
    public void loadFloorSuccess() {
        // Selects the floor 2000 ms after the floors report that they loaded.
        handler.postDelayed(()->vectorMapView.setFloorIndex(floor),2000);
    }

    /**
     * A failure is ignored, and the floor is never switched.
     */
    @Override
    public void loadFloorError(Exception e) {

    }
}
