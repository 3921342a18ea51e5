/*
 * Shows the map from the LoadMapConfig passed in, lets the user pin one point by tapping, and
 * returns that point to the caller. Each tap stores the LatLng, looks up a display name from the
 * features drawn under the tap, and moves the single marker. Tapping also enables the confirm
 * button. The confirm button packs the stored point, name and current floor into the result and
 * closes the screen; the back button closes it without setting a result. Every lifecycle callback
 * is forwarded to the map view.
 */
package com.zalmevex.mapbox.navigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.services.commons.geojson.Feature;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.view.VectorMapView;

/**
 * 在地图上选起点或终点: 点击地图 (可先切换楼层), 确定后以结果码 102 返回
 * LatLng、isStart、name (点中的地物名称) 与 floor (当前楼层序号).
 */
public class ChooseLocationActivity extends AppCompatActivity implements OnMapReadyCallback, MapboxMap.OnMapClickListener, View.OnClickListener {

    private VectorMapView vectorMapView;
    private TextView textName;
    private TextView chooseTv;
    /**
     * The last tapped position. It stays null until the first map click, and it is what the
     * confirm button returns.
     */
    private LatLng point;
    /**
     * The one marker currently on the map. onMapClick removes it before adding a new one, so at
     * most one pin is shown.
     */
    private Marker marker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sdk_choose_location);
        vectorMapView = findViewById(R.id.vectorMap);
        textName = findViewById(R.id.name);
        chooseTv = findViewById(R.id.choose_tv);
        findViewById(R.id.back).setOnClickListener(this);
        chooseTv.setOnClickListener(this);
        // The caller must put a LoadMapConfig under "load_map_config". It supplies the floor
        // source URL and the three values passed to loadMap.
        LoadMapConfig config = (LoadMapConfig) getIntent().getSerializableExtra("load_map_config");
        // The map view's onCreate has to receive the saved state before the view is used, so it
        // runs before setFloorSourceUrl, getMapAsync and loadMap.
        vectorMapView.onCreate(savedInstanceState);
        vectorMapView.setFloorSourceUrl(config.toFloorSourceUrl());
        vectorMapView.getMapAsync(this);
        vectorMapView.loadMap(config.getApiUrl(), config.getMapUrl(), config.getMapId());
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // Tap handling is registered only once the MapboxMap exists. Taps made before that are not
        // handled.
        mapboxMap.addOnMapClickListener(this);
    }

    /** 名称取点中的最上层有名称的地物, 没有时为 "地图选点" */
    @Override
    public void onMapClick(@NonNull LatLng latLng) {
        MapboxMap mapboxMap = vectorMapView.getMapboxMap();
        point = latLng;
        String name = "地图选点";
        // The tapped LatLng is turned back into a screen point so that the features rendered there
        // can be queried. Features without a "name" property, or with an empty one, are skipped,
        // and the loop stops at the first usable name.
        for (Feature feature : mapboxMap.queryRenderedFeatures(mapboxMap.getProjection().toScreenLocation(latLng))) {
            if (feature.getProperties().has("name") && !TextUtils.isEmpty(feature.getStringProperty("name"))) {
                name = feature.getStringProperty("name");
                break;
            }
        }
        textName.setText(name);
        // Removing the previous marker before adding the new one keeps exactly one pin for the
        // current choice.
        if (marker != null) {
            mapboxMap.removeMarker(marker);
        }
        MarkerOptions options = new MarkerOptions();
        options.setPosition(latLng);
        marker = mapboxMap.addMarker(options);
        // The confirm button is enabled only here, after a point has been stored.
        chooseTv.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button sets a result. Any other registered view, which is only the back
        // button, falls through to finish() with no result set.
        if (v.getId() == R.id.choose_tv) {
            // Result code 102. The point is stored under the key "LatLng" (the class's simple
            // name), and "isStart" echoes the launching intent's flag, which defaults to false.
            // "floor" is the floor index the map view currently shows, not a floor derived from
            // the point.
            setResult(102, new Intent()
                    .putExtra(LatLng.class.getSimpleName(), point)
                    .putExtra("isStart", getIntent().getBooleanExtra("isStart", false))
                    .putExtra("name", textName.getText().toString())
                    .putExtra("floor", vectorMapView.getFloorIndex()));
        }
        // Runs for both buttons, so confirming and going back both close the screen.
        finish();
    }

    /**
     * This and the following lifecycle overrides call the superclass first and then forward the
     * same event to the map view, which needs each of them to manage its own state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        vectorMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vectorMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vectorMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        vectorMapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vectorMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        vectorMapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        vectorMapView.onSaveInstanceState(outState);
    }
}
