/*
 * Shows a raster map in an activity and links its lifecycle, polygon taps, location results and
 * search results to a bottom sheet of feature details and one selected marker. initView binds
 * views, hides the sheet and starts loading the map. Each lifecycle callback of the activity is
 * passed on to the map view. A polygon tap (getInfo) or a search result fills the text views,
 * replaces selectMarker and collapses the sheet. The sheet callback then gives the map's weight
 * layout a bottom margin, or removes it when the sheet is hidden. Delayed work runs on one shared
 * handler, which onDestroy clears.
 */
package com.zalmevex.app.nanyang.modules.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.freewu.commons.libs.IconView;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.mapbox.listener.MapLocationListener;
import com.zalmevex.mapbox.listener.OverLayerTouchListener;
import com.zalmevex.mapbox.location.LocationException;
import com.zalmevex.mapbox.overlayer.MapPolygon;
import com.zalmevex.mapbox.search.activity.MapSearchActivity;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.mapbox.view.RasterMapView;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.services.commons.models.Position;

import java.util.ArrayList;

import org.joml.Matrix3x2d;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.visibility;

/**
 * 栅格地图
 */
public class RasterMapActivity extends BaseActivity
        implements OverLayerTouchListener, MapLocationListener, OnMapReadyCallback{

    @BindView(R.id.back)
    IconView back;
    @BindView(R.id.search)
    IconView search;
    @BindView(R.id.rasterMapView)
    RasterMapView rasterMapView;
    @BindView(R.id.btn_map_tag)
    Button btnMapTag;
    @BindView(R.id.name)
    TextView featureName;
    @BindView(R.id.address)
    TextView featureAddress;
    @BindView(R.id.contentText)
    TextView contentText;
    @BindView(R.id.linear_bottom_sheet)
    LinearLayout linearBottomSheet;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * The marker for the latest pick. Every path that adds a marker first removes this one, so
     * picks never pile up markers.
     */
    Marker selectMarker;

    /**
     * Created in initBottomSheet, which initView calls before any tap or search result can change
     * its state.
     */
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Id of the symbol layer that the tag button shows and hides. If the map style has no layer
     * with this id, showOrHiddenSymbol does nothing.
     */
    public final String MAP_ICON_LAYER = "raster_map_icon";
    /**
     * Runs the delayed marker selection and camera moves. onDestroy removes all of its pending
     * callbacks.
     */
    Handler handler = new Handler();

    @Override
    public void initData() {  }

    @Override
    public void initView(View view) {
        hideToolBar();
        // Binding must come before initBottomSheet and loadMap, because both use the bound views.
        ButterKnife.bind(this);
        initBottomSheet();
        loadMap();
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // The map view's own location view is hidden here, together with the SDK's location layer,
        // logo and tilt gestures.
        mapboxMap.setMyLocationEnabled(false);
        mapboxMap.getUiSettings().setLogoEnabled(false);
        mapboxMap.getUiSettings().setTiltGesturesEnabled(false);
        rasterMapView.getLocationView().setVisibility(View.INVISIBLE);
    }

    private void initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(linearBottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        // The sheet starts hidden, so it appears only when a tap or search result collapses it
        // into view.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // When the sheet is hidden, the margin goes back to zero. Expanded, dragging and
            // settling states leave the margin as it is.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                RelativeLayout weightLayout = rasterMapView.getWeightLayout();
                ((FrameLayout.LayoutParams) weightLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
                // requestLayout is needed for the changed margin to take effect.
                weightLayout.requestLayout();
            } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                // When the sheet is collapsed, the bottom margin from dimen dp_75 lifts the weight
                // layout above the part of the sheet that stays visible.
                RelativeLayout weightLayout = rasterMapView.getWeightLayout();
                ((FrameLayout.LayoutParams) weightLayout.getLayoutParams()).setMargins(0, 0, 0,
                        (int) getResources().getDimension(R.dimen.dp_75));
                weightLayout.requestLayout();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };


    private void loadMap() {
        rasterMapView.onCreate(null);
        Matrix3x2d locationMatrix = new Matrix3x2d();
        // rotateAbout takes radians, so 180 degrees is converted first. The pivot is the fixed
        // pair of values given here.
        locationMatrix.rotateAbout(Math.toRadians(180.0), 32.9700103486, 112.5468618051);
        rasterMapView.setLocationMatrix(locationMatrix);
        // The map id and the server URL come from string resources. The same raster_id is also
        // sent to the search screen.
        loadMapFromId(getResources().getString(R.string.raster_id));
        rasterMapView.setOverLayerTouchListener(this);
        rasterMapView.setMapLocationListener(this);
        rasterMapView.getMapAsync(this);
    }

    private void loadMapFromId(String mapId){
        rasterMapView.loadMap(getResources().getString(R.string.map_url),mapId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        rasterMapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        rasterMapView.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are removed before teardown. Otherwise delayed lambdas that hold the
        // map and this activity could still run.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        rasterMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        rasterMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        rasterMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        rasterMapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        rasterMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onTouchDown(String layerId) {

    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void getInfo(MapPolygon mapPolygon) {
        // Fills the sheet with the tapped polygon's details and marks its center. Collapsing the
        // sheet then triggers the margin change in bottomSheetCallback.
        featureName.setText(mapPolygon.getName());
        featureAddress.setText(mapPolygon.getAddress());
        contentText.setText(mapPolygon.getContent());
        Position central = mapPolygon.getCenterPoint().getCoordinates();
        showMarkerOnPolygon(mapPolygon.getName(), central.getLatitude(), central.getLongitude());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * 在 polygon 中央 显示 marker
     */
    private void showMarkerOnPolygon(String name , double lat , double lng){
        // No marker is placed until the map view reports its initial load. The sheet is still
        // filled and collapsed either way.
        if(rasterMapView.isInitialLoad()){
            MapboxMap mapboxMap = rasterMapView.getMapboxMap();
            if (selectMarker != null){
                mapboxMap.removeMarker(selectMarker);
            }
            MarkerOptions options = new MarkerOptions()
                    .icon(IconFactory.getInstance(getApplicationContext())
                            .fromBitmap(IconFactory.ICON_MARKERVIEW_BITMAP));
            options.setPosition(new LatLng(lat,lng));
            options.setTitle(name);
            selectMarker = mapboxMap.addMarker(options);
            RasterMapActivity that = RasterMapActivity.this;
            // The lambda reads selectMarker 500 ms later, not now. If another pick replaced the
            // marker in between, the newer marker is the one selected.
            handler.postDelayed(()->mapboxMap.selectMarker(that.selectMarker),500);
        }
    }

    @OnClick(R.id.search)
    protected void jumpSearchActivity(){
        // Request code 1 is sent, but onActivityResult checks only the result code.
        startActivityForResult(
                new Intent(getActivity(),  MapSearchActivity.class)
                        .putExtra("MAPID", getResources().getString(R.string.raster_id))
                        .putExtra("BASE_URL", getResources().getString(R.string.fs_pcApiUrl)), 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is handled. Any other result leaves the map and the sheet
        // unchanged.
        if (resultCode == 100){
            // Only the first SearchBean is used. An empty list, a missing map or a missing
            // location returns before anything changes.
            ArrayList<SearchBean> arrayList = (ArrayList<SearchBean>)data.getSerializableExtra("SearchBeans");
            if(arrayList.size() == 0){
                return;
            }
            MapboxMap mapboxMap = rasterMapView.getMapboxMap();
            if(mapboxMap == null){
                return;
            }
            SearchBean searchBean = arrayList.get(0);
            if (searchBean.getLocation() == null){
                return;
            }
            if (selectMarker != null){
                mapboxMap.removeMarker(selectMarker);
            }
            // The location array is read as longitude first: index 1 becomes the latitude and
            // index 0 the longitude.
            LatLng latLng = new LatLng(searchBean.getLocation()[1],searchBean.getLocation()[0]);
            RasterMapActivity activity = RasterMapActivity.this;
            // After 1000 ms the camera moves and the sheet collapses. The marker below is added at
            // once and selected at 500 ms, so selection happens before the camera moves.
            handler.postDelayed(()->{
                // Characters 4 and 5 of the id set the zoom. For example, "ABCD00XY" gives "00"
                // and zoom 15, while "ABCD12XY" gives 19. The id must be at least six characters
                // long.
                if(searchBean.getId().substring(4,6).equals("00")){
                    mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,15));
                }else{
                    mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,19));
                }
                activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            },1000);
            MarkerOptions options = new MarkerOptions()
                    .icon(IconFactory.getInstance(getApplicationContext())
                            .fromBitmap(IconFactory.ICON_MARKERVIEW_BITMAP));
            options.setPosition(latLng);
            options.setTitle(searchBean.getName());
            selectMarker = mapboxMap.addMarker(options);
            handler.postDelayed(()-> mapboxMap.selectMarker(activity.selectMarker),500);
            // Only the name and address change here. contentText keeps whatever the last polygon
            // tap set.
            featureName.setText(searchBean.getName());
            featureAddress.setText(searchBean.getContent());
        }
    }

    @OnClick(R.id.back)
    protected void finishActivity(){
        finish();
    }

    @Override
    public void onLocationSuccess(LatLng latLng) {
        MapboxMap mapboxMap = rasterMapView.getMapboxMap();
        // Location fixes that arrive before the map exists are dropped. Otherwise the camera pans
        // to the fix and keeps its zoom.
        if(mapboxMap == null){
            return;
        }
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override
    public void onLocationError(LocationException exception) {
        // NOT_READY and NOT_IN_BOX each show a fixed message. Any other error shows its numeric
        // code after a prefix.
        if (exception.getErrorCode() == LocationException.NOT_READY){
            ToastUtil.showShort(getContext(),"定位服务启动中");
        }else if(exception.getErrorCode() == LocationException.NOT_IN_BOX){
            ToastUtil.showShort(getContext(),"你当前不在学校范围内");
        }else{
            ToastUtil.showShort(getContext(),"定位失败:" + exception.getErrorCode());
        }
    }

    @OnClick(R.id.btn_map_tag)
    public void showOrHiddenSymbol(){
        MapboxMap mapboxMap = rasterMapView.getMapboxMap();
        if(mapboxMap == null){
            return;
        }
        // With no map or no layer of this id, the method returns silently. The layer is cast to
        // SymbolLayer.
        SymbolLayer symbolLayer = (SymbolLayer) mapboxMap.getLayerAs(MAP_ICON_LAYER);
        if(symbolLayer == null){
            return;
        }
        // VISIBLE switches to NONE, and any other value switches to VISIBLE, so each click flips
        // the state.
        if(((String) symbolLayer.getVisibility().getValue()).equals(Property.VISIBLE)){
            symbolLayer.setProperties(visibility(Property.NONE));
        }else{
            symbolLayer.setProperties(visibility(Property.VISIBLE));
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_raster_map;
    }
}
