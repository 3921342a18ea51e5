/*
 * Wraps a Mapbox map view with overlay controls (zoom, locate and floor picker), indoor floor
 * handling, route drawing and offline download. The constructors build the shared Gson, the
 * overlay layout and the location engine. loadMap then stores the three map strings, rebuilds the
 * floor manager, sets the style URL and requests the map. onMapReady wires the floor manager, zoom
 * buttons, location source and camera-idle hook, and passes the map on to the caller's callback.
 * Route and download managers are built lazily on first use from the stored strings and are
 * dropped on each reload, so loadMap must run before any route, download or indoor call.
 */
package com.zalmevex.mapbox.view;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalmevex.mapbox.AbstractManager;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mapbox.floor.FloorManager;
import com.zalmevex.mapbox.floor.FloorSourceUrl;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.listener.FloorChangeListener;
import com.zalmevex.mapbox.listener.FloorLoadListener;
import com.zalmevex.mapbox.listener.MapDownLoadCallBack;
import com.zalmevex.mapbox.listener.MapLocationListener;
import com.zalmevex.mapbox.listener.MapSizeChangeListener;
import com.zalmevex.mapbox.listener.RouteCallBack;
import com.zalmevex.mapbox.location.LocationException;
import com.zalmevex.mapbox.location.MixLocationEngine;
import com.zalmevex.mapbox.offline.MapDownLoadManager;
import com.zalmevex.mapbox.routing.RouteLatLon;
import com.zalmevex.mapbox.routing.RouteManager;
import com.zalmevex.mapbox.utils.DensityUtils;
import com.zalmevex.mapbox.utils.IconUtils;
import com.zalmevex.mapbox.utils.MapKeyUtils;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.constants.MyBearingTracking;
import com.mapbox.mapboxsdk.constants.MyLocationTracking;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.services.commons.geojson.custom.PositionDeserializer;
import com.mapbox.services.commons.models.Position;

/**
 * 功能描述：基于 mapbox的解决方案，集成组件
 */

public class VectorMapView extends MapView implements  OnMapReadyCallback, ZoomView.OnZoomClickListener, MapboxMap.OnMarkerClickListener, MapboxMap.InfoWindowAdapter, LocationView.LocationStateListener, MapboxMap.OnCameraIdleListener {

    /**
     * Bound to the thread that constructs the view and handed to the floor and route managers so
     * their results are posted back to that thread.
     */
    private Handler handler = new Handler();
    private MapboxMap mapboxMap;
    private MixLocationEngine mixLocationEngine;
    private ZoomView zoomView;
    private LocationView locationView;
    private FloorView floorView;
    private FloorManager floorManager;
    private RouteManager routeManager;
    private MapDownLoadManager mapDownLoadManager;
    private Gson gson;
    private RelativeLayout weightLayout;
    private OnMapReadyCallback onMapReadyCallback;
    private MapLocationListener mapLocationListener;
    /**
     * The camera zoom must be strictly above this value for the floor picker to show, so at the
     * default of 18 a zoom of exactly 18.0 keeps it hidden and 18.5 shows it.
     */
    private int floorZoomLevel = 18;
    /**
     * This view registers itself as the map's idle listener, so a caller's listener is kept here
     * and chained from onCameraIdle.
     */
    private MapboxMap.OnCameraIdleListener onCameraIdleListener;
    private MapSizeChangeListener mapSizeChangeListener;

    //基本信息
    private String apiUrl;
    private String mapId;
    private String mapUrl;
    /**
     * Read only when createFloorManager runs, so it must be set before loadMap to take effect.
     */
    private FloorSourceUrl floorSourceUrl;


    public VectorMapView(@NonNull Context context) {
        super(context);
        init();
    }


    public VectorMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public VectorMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Adds the overlay layout as a child before any map exists, so the controls created later are
     * stacked over the map surface. MapRequest receives the application context, so it does not
     * hold on to an Activity.
     */
    private void init() {
        IconUtils.replaceLogo(this);
        MapRequest.setContext(getContext().getApplicationContext());
        initGJson();
        initWeightLayout();
        mixLocationEngine = new MixLocationEngine(getContext());
    }

    /**
     * A single Gson instance that can deserialize Position, shared by the floor, route and
     * download managers.
     */
    private void initGJson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Position.class, new PositionDeserializer());
        gson = builder.create();
    }

    public void loadMap(final String apiUrl, final String mapUrl, final String mapId) {
        // Returns silently, keeping the previous map, if any of the three strings is null or
        // empty.
        if (TextUtils.isEmpty(apiUrl) || TextUtils.isEmpty(mapUrl) || TextUtils.isEmpty(mapId)) return;
        this.apiUrl = apiUrl;
        this.mapUrl = mapUrl;
        this.mapId = mapId;
        //重置依赖当前地图的管理器
        if (this.mapDownLoadManager != null)
            this.mapDownLoadManager.stopDownLoadMap();
        // Managers tied to the old map id are discarded here and rebuilt on first use by
        // checkRoute and checkDownLoad with the new strings.
        this.mapDownLoadManager = null;
        this.routeManager = null;
        // A new floor manager is created on every call, so floor listeners set earlier are lost
        // and must be set again after each loadMap.
        createFloorManager();
        // zoomView exists only after a first setUI, usually from onSizeChanged. Rebuilding the
        // controls here binds the new floor manager to a fresh FloorView; before the first layout,
        // onSizeChanged does that instead.
        if (zoomView != null)
            setUI();
        // No separator is inserted, so apiUrl must end with one: for example, "a/" and "m1" give
        // "a/stylejson/m1" followed by the key suffix.
        setStyleUrl(apiUrl + "stylejson/" + mapId + MapKeyUtils.getKeyUrl(Mapbox.getApplicationContext()));
        // Passing null makes the override below register this view, not a caller, with the
        // underlying map.
        getMapAsync(null);
    }

    private void createFloorManager() {
        floorManager = new FloorManager();
        floorManager.setContext(getContext().getApplicationContext());
        floorManager.setHandler(handler);
        floorManager.setGson(gson);
        floorManager.setAPI_URL(apiUrl);
        floorManager.setMAP_URL(mapUrl);
        floorManager.setMapId(mapId);
        floorManager.setFloorSourceUrl(floorSourceUrl);
    }


    /**
     * Creates the route manager only when loadMap has stored apiUrl and mapId. It reattaches it to
     * the map on every call once the map is ready, and registers it with the current floor
     * manager.
     */
    private void checkRoute() {
        if (routeManager == null && apiUrl != null && mapId != null) {
            routeManager = new RouteManager();
            routeManager.setContext(getContext());
            routeManager.init(apiUrl, -1, mapId);
            routeManager.setMAP_URL(mapUrl);
            routeManager.setGson(gson);
            routeManager.setHandler(handler);
            floorManager.setRouteManager(routeManager);
        }
        if(routeManager!=null&&mapboxMap!=null)
        routeManager.attach(mapboxMap);
    }

    /**
     * Same lazy pattern as checkRoute. Without loadMap both fields stay null and the manager is
     * not created.
     */
    private void checkDownLoad() {
        if (mapDownLoadManager == null && apiUrl != null && mapId != null) {
            mapDownLoadManager = new MapDownLoadManager(getContext().getApplicationContext());
            mapDownLoadManager.setGson(gson);
            mapDownLoadManager.setAPI_URL(apiUrl);
            mapDownLoadManager.setMapId(mapId);
            mapDownLoadManager.setMAP_URL(mapUrl);
        }
        if(mapDownLoadManager!=null&&mapboxMap!=null)
        mapDownLoadManager.attach(mapboxMap);
    }


    /**
     * A non-null callback is only stored, not passed to the superclass, and is run at once if the
     * map is already ready. Only one caller callback is kept, so a later call replaces an earlier
     * one. A null argument registers this view as the real map callback.
     */
    @Override
    public synchronized void getMapAsync(OnMapReadyCallback callback) {
        if (callback != null) {
            onMapReadyCallback = callback;
            if (mapboxMap != null)
                callback.onMapReady(mapboxMap);
        } else {
            super.getMapAsync(this);
        }
    }


    /**
     * Recreates all three controls on each call. State held by the old views is lost, and the
     * floor picker starts out hidden again until the next camera idle.
     */
    private void setUI() {
        createZoomButton();
        createLocationView();
        createFloorView();
    }


    private void initWeightLayout() {
        weightLayout = new RelativeLayout(getContext());
        weightLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        addView(weightLayout);
    }


    /**
     * 45×200 dp at the bottom left, with a 95 dp bottom margin. The locate button spans 40 to 82
     * dp above the bottom, so this leaves a 13 dp gap above it.
     */
    private void createFloorView() {
        if (floorView != null) {
            weightLayout.removeView(floorView);
        }
        floorView = new FloorView(getContext());
        floorView.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 45), DensityUtils.dp2px(getContext(), 200));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(DensityUtils.dp2px(getContext(), 10), 0, 0, DensityUtils.dp2px(getContext(), 95));
        floorView.setLayoutParams(layoutParams);
        weightLayout.addView(floorView);
        // Links the new picker to the current floor manager; it stays unlinked if loadMap has not
        // yet run.
        if(floorManager!=null)
        floorManager.setFloorView(floorView);
    }


    private void createLocationView() {
        if (locationView != null) {
            weightLayout.removeView(locationView);
        }
        locationView = new LocationView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 42), DensityUtils.dp2px(getContext(), 42));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(DensityUtils.dp2px(getContext(), 10), 0, 0, DensityUtils.dp2px(getContext(), 40));
        locationView.setLayoutParams(layoutParams);
        locationView.setLocationStateListener(this);
        weightLayout.addView(locationView);
    }


    /**
     * 42×90 dp at the bottom right. It stays hidden and without a click listener until the map is
     * ready; at that point either this method or onMapReady shows it.
     */
    private void createZoomButton() {
        if (zoomView != null) {
            weightLayout.removeView(zoomView);
        }
        zoomView = new ZoomView(getContext());
        zoomView.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp2px(getContext(), 42), dp2px(getContext(), 90));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 0, DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 45));
        zoomView.setLayoutParams(layoutParams);
        weightLayout.addView(zoomView);
        if (mapboxMap != null) {
            zoomView.setVisibility(VISIBLE);
            zoomView.setZoomClickListener(this);
        }
    }


    /**
     * The result is truncated by the int cast: 45 dp at density 1.5 gives 67.5 and returns 67.
     */
    public int dp2px(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }


    /**
     * Does nothing before loadMap, and is lost when loadMap next replaces the floor manager.
     */
    public void setFloorChangeListener(FloorChangeListener floorChangeListener) {
        if (floorManager != null) {
            floorManager.setFloorChangeListener(floorChangeListener);
        }
    }

    public void setFloorLoadListener(FloorLoadListener floorLoadListener) {
        if (floorManager != null) {
            floorManager.setFloorLoadListener(floorLoadListener);
        }
    }

    /**
     * Relies on loadMap having created floorManager and on setUI having created zoomView. The
     * camera is not made to follow the position, and bearing comes from the compass. The engine's
     * fixes become the map's location source.
     */
    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        floorManager.attach(mapboxMap);
        zoomView.setVisibility(VISIBLE);
        zoomView.setZoomClickListener(this);
        mixLocationEngine.startLocation();
        mapboxMap.getTrackingSettings().setMyLocationTrackingMode(MyLocationTracking.TRACKING_NONE);
        mapboxMap.getTrackingSettings().setMyBearingTrackingMode(MyBearingTracking.COMPASS);
        mapboxMap.getTrackingSettings().setLocationChangeAnimationEnabled(true);
        mapboxMap.setLocationSource(mixLocationEngine);
        mapboxMap.setMyLocationEnabled(true);
        // Claims the map's single idle listener for this view; outside listeners go through
        // setOnCameraIdleListener and are chained.
        mapboxMap.setOnCameraIdleListener(this);
        IconUtils.replaceLogo(this);
        // A callback stored before the map was ready is delivered here.
        if (onMapReadyCallback != null) {
            onMapReadyCallback.onMapReady(mapboxMap);
        }
    }

    /**
     * Only stores the listener; onCameraIdle calls it after updating the floor picker.
     */
    @UiThread
    public void setOnCameraIdleListener(@Nullable MapboxMap.OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    /**
     * True once onMapReady has stored the map.
     */
    public boolean isInitialLoad() {
        return mapboxMap != null;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Controls are rebuilt on every size change, not only the first.
        setUI();
        if (mapSizeChangeListener != null) {
            mapSizeChangeListener.change(w, h, oldw, oldh);
        }
    }

    /**
     * checkRoute must have found stored map strings, otherwise routeManager is still null. The int
     * arguments are the floors of the two points.
     */
    public void navigation(LatLng LatLngA, int BAinFloor, LatLng LatLngB, int BBinFloor, String where, RouteCallBack routeCallBack) {
        checkRoute();
        routeManager.navigation(LatLngA, BAinFloor, LatLngB, BBinFloor, where, routeCallBack);
    }

    public void navigation(RouteLatLon LatLngA, RouteLatLon LatLngB, String where, RouteCallBack routeCallBack) {
        checkRoute();
        routeManager.navigation(LatLngA, LatLngB, where, routeCallBack);

    }

    /**
     * Like the other route setters below, this builds the route manager on first use before
     * forwarding.
     */
    public void clearNavigationLine() {
        checkRoute();
        routeManager.clearNavigationLine();
    }

    public void setLineImage(String LineImage) {
        checkRoute();
        routeManager.setLineImage(LineImage);
    }

    public void setLineBackGroundColor(int color) {
        checkRoute();
        routeManager.setLineBackGroundColor(color);
    }

    public void setNavigationType(int type) {
        checkRoute();
        routeManager.setType(type);
    }


    public void loadMapConfig() {
        if (floorManager != null)
            floorManager.loadMapConfig();
    }

    /**
     * Returns 0 before loadMap has created a floor manager.
     */
    public int getFloorIndex() {
        if (floorManager == null)
            return 0;
        return floorManager.getFloorIndex();
    }

    /**
     * Changes only the picker view. Any floor change is left to whatever the view does with its
     * linked floor manager.
     */
    public void setFloorIndex(int floorIndex) {
        if (floorView != null)
            floorView.setFloorIndex(floorIndex);
    }

    public void setDownLoadCallBack(MapDownLoadCallBack DCB) {
        // If loadMap has not run, checkDownLoad leaves the manager null.
        checkDownLoad();
        this.mapDownLoadManager.setDownLoadCallBack(DCB);
    }

    public void setRouteLineWidth(@FloatRange(from = 3.0) float width) {
        checkRoute();
        routeManager.setLineWidth(width);

    }

    public void setRouteLineBgColor(@ColorInt int color) {
        checkRoute();
        routeManager.setLineBackGroundColor(color);
    }

    public void setRouteImage(String img) {
        checkRoute();
        routeManager.setLineImage(img);
    }

    /**
     * Starts the map download and then route data, which reports to the same callback, so
     * setDownLoadCallBack should be called first.
     */
    public void downLoadMap() {
        checkDownLoad();
        checkRoute();
        mapDownLoadManager.downLoadMap();
        routeManager.downloadRouteData(mapDownLoadManager.getDownLoadCallBack());
    }

    public void setFloorSourceUrl(FloorSourceUrl floorSourceUrl) {
        this.floorSourceUrl = floorSourceUrl;
    }

    /**
     * Both indoor accessors go straight to the floor manager and need loadMap to have run.
     */
    public String getINDOOR() {
        return floorManager.getINDOOR();
    }

    public void setINDOOR(String indoor) {
        floorManager.setINDOOR(indoor);
    }


    /**
     * 务必在生命周期中调用改方法，释放资源
     */
    @Override
    public void onDestroy() {
        // Stops background downloading and location updates before the map view itself is
        // destroyed.
        if (mapDownLoadManager != null)
            mapDownLoadManager.stopDownLoadMap();
        if (mixLocationEngine != null)
            mixLocationEngine.stopLocation();
        super.onDestroy();
    }


    /**
     * Each click animates the camera one zoom level. The listener is attached only once the map is
     * ready.
     */
    @Override
    public void onZoomIn() {
        mapboxMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void onZoomOut() {
        mapboxMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * Gives a custom window only for a marker at the same position as the route's end marker,
     * showing its title. Returning null leaves other markers to the map's default window.
     */
    @Nullable
    @Override
    public View getInfoWindow(@NonNull Marker marker) {
        if (routeManager != null) {
            MarkerOptions options = routeManager.getEndMarker();
            if (options != null) {
                if (marker.getPosition().equals(options.getPosition())) {
                    View view = View.inflate(getContext(), R.layout.map_sdk_floor_change_marker, null);
                    ((TextView) view.findViewById(R.id.title)).setText(marker.getTitle());
                    return view;
                }
            }
        }
        return null;
    }


    @Override
    public void onLocationEnd() {
        // Any missing piece of setup is reported as NOT_READY.
        if (mapboxMap == null || locationView == null || mapId == null) {
            if (mapLocationListener != null) {
                mapLocationListener.onLocationError(new LocationException("NOT READY", LocationException.NOT_READY));
            }
            return;
        }
        // A result of 0 means granted; the check fails only when neither fine nor coarse location
        // has been granted.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != 0 &&
                ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
            if (mapLocationListener != null) {
                mapLocationListener.onLocationError(new LocationException("PERMISSION DEFINE", LocationException.PERMISSION_DEFINE));
            }
            return;
        }
        Location lastLocation = mixLocationEngine.getLastLocation();
        // The map's configuration for the current map id, which supplies the corner coordinates of
        // the map area.
        MapConfigBean mapConfigBean = AbstractManager.get(mapId);
        if (lastLocation != null && mapConfigBean != null) {
            LatLng changeLocation = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            // The box spans the configured bottom-left and top-right corners. For example, with
            // corners 30.0,120.0 and 30.1,120.1, a fix at 30.05,120.05 is inside and 30.2,120.05
            // is not.
            LatLngBounds box = new LatLngBounds.Builder()
                    .include(new LatLng(mapConfigBean.getLeft_bottom_lat(), mapConfigBean.getLeft_bottom_lon()))
                    .include(new LatLng(mapConfigBean.getRight_top_lat(), mapConfigBean.getRight_top_lon()))
                    .build();
            // Inside the box the camera moves to the fix and the button gets state 4; outside it
            // gets state 1 and NOT_IN_BOX is reported.
            if (box.contains(changeLocation)) {
                mapboxMap.setMyLocationEnabled(true);
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
                locationView.setState(4);
                if (mapLocationListener != null) {
                    mapLocationListener.onLocationSuccess(changeLocation);
                }
            } else {
                locationView.setState(1);
                if (mapLocationListener != null) {
                    mapLocationListener.onLocationError(new LocationException("NOT IN BOX", LocationException.NOT_IN_BOX));
                }
            }
            return;
        }
        // Reached when there is no last fix or no cached configuration for this map id.
        locationView.setState(1);
        if (mapLocationListener != null) {
            mapLocationListener.onLocationError(new LocationException("NO LOCATION DATA", LocationException.NO_DATA));
        }
    }

    public void setMapLocationListener(MapLocationListener mapLocationListener) {
        this.mapLocationListener = mapLocationListener;
    }

    public RelativeLayout getWeightLayout() {
        return weightLayout;
    }

    public MixLocationEngine getMixLocationEngine() {
        return mixLocationEngine;
    }

    @Override
    public void onCameraIdle() {
        // The picker is toggled only after floor data has loaded successfully, using the view held
        // by the floor manager. This needs loadMap to have created that manager.
        if (floorManager.isLoadSuccess()) {
            if (mapboxMap.getCameraPosition().zoom > floorZoomLevel) {
                floorManager.getFloorView().setVisibility(VISIBLE);
            } else {
                floorManager.getFloorView().setVisibility(GONE);
            }
        }
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    public int getFloorZoomLevel() {
        return floorZoomLevel;
    }

    public void setFloorZoomLevel(int floorZoomLevel) {
        this.floorZoomLevel = floorZoomLevel;
    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        // Returning false leaves the map's default marker handling in place.
        return false;
    }

    public ZoomView getZoomView() {
        return zoomView;
    }


    public FloorView getFloorView() {
        return floorView;
    }

    public LocationView getLocationView() {
        return locationView;
    }

    public void setMapSizeChangeListener(MapSizeChangeListener mapSizeChangeListener) {
        this.mapSizeChangeListener = mapSizeChangeListener;
    }
}
