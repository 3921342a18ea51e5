/*
 * Lets the user pick a sign-in spot by panning a vector map under a fixed centre marker, then
 * returns the chosen coordinates and label to the caller. loadMap registers this activity as the
 * map, camera-idle and floor-load listener and starts loading, and the lifecycle overrides forward
 * each event to the map view. Each time the camera stops, onCameraIdle looks for a named point or
 * polygon near the screen centre and sets the label. The ok button's chooseLocation then sends
 * back the current centre with whatever label is showing.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.freewu.mvp.view.BaseActivity;
import com.google.gson.JsonObject;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.mapbox.floor.FloorSourceUrl;
import com.zalmevex.mapbox.listener.FloorLoadListener;
import com.zalmevex.mapbox.view.VectorMapView;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.Geometry;
import com.mapbox.services.commons.geojson.Point;
import com.mapbox.services.commons.geojson.Polygon;
import com.mapbox.services.commons.models.Position;

import java.util.List;

public class ChooseSignLocationActivity extends BaseActivity implements OnMapReadyCallback,
        MapboxMap.OnCameraIdleListener, FloorLoadListener {
    @BindView(R.id.vectorMap)
    VectorMapView vectorMapView;
    @BindView(R.id.location_marker)
    AppCompatImageView locationMarker;
    @BindView(R.id.location_text)
    TextView locationText;
    @BindView(R.id.ok)
    TextView ok;

    /**
     * 跳转坐标命名
     */
    public static final String LAT_LNG = "latLng";
    /**
     * Result extra keys: LAT_LNG holds the centre as a LatLng and FEATURE_NAME holds the label
     * text; RESULT_CODE is the custom code 100 passed to setResult, not RESULT_OK.
     */
    public static final String FEATURE_NAME = "feature_name";
    public static final int RESULT_CODE = 100;
    @BindView(R.id.linear_location)
    LinearLayout linearLocation;

    @Override
    public void initView(View rootView) {
        ButterKnife.bind(this);
        setTitle("位置选择");
    }

    @Override
    public void initData() {
        loadMap();
    }

    // -------------------------------------- 地图 ------------------------------------------

    private void loadMap() {
        // No saved state is passed to the map view here, so it starts afresh even when the
        // activity is recreated.
        vectorMapView.onCreate(null);
        vectorMapView.getMapAsync(this);
        vectorMapView.setOnCameraIdleListener(this);
        vectorMapView.setFloorLoadListener(this);
        // Ignores the incoming url and builds a tile template from the fs_pcApiUrl string, the
        // floor id and z/x/y placeholders that are filled in for each tile.
        vectorMapView.setFloorSourceUrl(new FloorSourceUrl() {
            @Override
            public String onChangeUrl(String url, String floorId) {
                return getString(R.string.fs_pcApiUrl) + "mapdata/tiles/" + floorId + "/{z}/{x}/{y}.mvt";
            }
        });
        String mapUrl = getString(R.string.map_url);
        String mapDownUrl = getString(R.string.map_gUrl);
        String sourceId = getString(R.string.vector_id);
        vectorMapView.loadMap(mapUrl, mapDownUrl, sourceId);
    }
    // -------------------------------------- Activity -------------------------------------------------

    @Override
    protected void onStop() {
        super.onStop();
        vectorMapView.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vectorMapView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        vectorMapView.onStart();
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
    protected void onResume() {
        super.onResume();
        vectorMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        vectorMapView.onSaveInstanceState(outState);
    }

    /**
     * 用于地图回调
     *
     * @param mapboxMap 地图图层管理器
     */
    @Override
    public void onMapReady(MapboxMap mapboxMap) {

    }

    /**
     * Half-size in screen pixels of the search box around the centre, so the query covers a 100 by
     * 100 pixel square.
     */
    private final float SEARCH_RANGE = 50;

    @Override
    public void onCameraIdle() {
        MapboxMap mapboxMap = vectorMapView.getMapboxMap();
        Projection projection = mapboxMap.getProjection();
        final RectF rectF = new RectF();
        // The centre of the visible bounds is converted to screen pixels so the box can be built
        // around it.
        PointF pointF = projection.toScreenLocation(
                projection.getVisibleRegion().latLngBounds.getCenter()); //相机中心点
        rectF.left = pointF.x - SEARCH_RANGE;
        rectF.right = pointF.x + SEARCH_RANGE;
        rectF.top = pointF.y - SEARCH_RANGE;
        rectF.bottom = pointF.y + SEARCH_RANGE;
        List<Feature> pointFeatureList = mapboxMap.queryRenderedFeatures(rectF);
        // With nothing rendered near the centre, the label and its panel are left as they were.
        if (pointFeatureList.size() == 0)
            return;
        // Walks the list from its last element back to the first; the first Point or Polygon met
        // that has a name property decides the label, and other geometries or unnamed features are
        // skipped.
        for (int i = pointFeatureList.size() - 1; i >= 0; i--) {
            Feature feature = pointFeatureList.get(i);
            Geometry geometry = feature.getGeometry();
            JsonObject properties = feature.getProperties();
            if (geometry instanceof Point && properties.has("name")) {
                // An empty name falls back to the default sign-in text.
                if (TextUtils.isEmpty(properties.get("name").getAsString())) {
                    locationText.setText("在这里签到");
                } else {
                    locationText.setText(properties.get("name").getAsString());
                }
                Position position = ((Point) geometry).getCoordinates();
                // Moving the camera onto the point makes the centre that chooseLocation reports
                // become the point's own coordinates rather than the spot where the user stopped
                // panning.
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(position.getLatitude(),
                        position.getLongitude())));
                linearLocation.setVisibility(View.VISIBLE);
                return;
            } else if (geometry instanceof Polygon && properties.has("name")) {
                String text = properties.get("name").getAsString();
                if (TextUtils.isEmpty(text)) {
                    locationText.setText("在这里签到");
                } else {
                    locationText.setText(text);
                }
                linearLocation.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached when features were found but none matched, so the default text is shown.
        locationText.setText("在这里签到");
        linearLocation.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ok)
    protected void chooseLocation() {
        // If the map does not exist yet, no result is set and the screen stays open.
        MapboxMap mapboxMap = vectorMapView.getMapboxMap();
        if (mapboxMap == null)
            return;
        Projection projection = mapboxMap.getProjection();
        LatLng latLng = projection.getVisibleRegion().latLngBounds.getCenter();
        Intent intent = new Intent();
        intent.putExtra(LAT_LNG, latLng);
        // The label is read from the view, so it reflects the last idle query, or whatever the
        // view held before any query ran.
        intent.putExtra(FEATURE_NAME, locationText.getText().toString());
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public int getLayout() {
        return R.layout.zy_activity_choose_sign_location;
    }

    @Override
    public void loadFloorSuccess() {

    }

    @Override
    public void loadFloorError(Exception e) {

    }
}
