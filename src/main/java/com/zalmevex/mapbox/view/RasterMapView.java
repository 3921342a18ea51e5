/*
 * Wraps the Mapbox MapView so that it shows a map whose style comes from a host URL and a map id,
 * and adds zoom and location buttons, overlay touch handling, routing, offline download and
 * location tracking. Both constructors pass the host and id to loadMap, one after reading them
 * from XML attributes and one from its arguments. loadMap rebuilds the location engine and overlay
 * manager, sets the style URL and asks for the map through getMapAsync(null). When Mapbox then
 * calls onMapReady, the map is stored, attached to the overlay manager, location tracking is
 * started and any stored external callback runs. Route and download managers are built lazily by
 * checkRoute and checkDownLoad, and loadMap discards them so they are rebuilt for the new map id.
 */
package com.zalmevex.mapbox.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalmevex.mapbox.AbstractManager;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.listener.MapDownLoadCallBack;
import com.zalmevex.mapbox.listener.MapLocationListener;
import com.zalmevex.mapbox.listener.MapSizeChangeListener;
import com.zalmevex.mapbox.listener.OverLayerLoadListener;
import com.zalmevex.mapbox.listener.OverLayerTouchListener;
import com.zalmevex.mapbox.listener.RouteCallBack;
import com.zalmevex.mapbox.location.LocationException;
import com.zalmevex.mapbox.location.MixLocationEngine;
import com.zalmevex.mapbox.offline.MapDownLoadManager;
import com.zalmevex.mapbox.overlayer.OverLayerManager;
import com.zalmevex.mapbox.routing.RouteLatLon;
import com.zalmevex.mapbox.routing.RouteManager;
import com.zalmevex.mapbox.utils.DensityUtils;
import com.zalmevex.mapbox.utils.IconUtils;
import com.zalmevex.mapbox.utils.MapKeyUtils;
import com.mapbox.mapboxsdk.Mapbox;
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

import org.joml.Matrix3x2d;

/**
 * Describe:MapView
 */
public class RasterMapView extends MapView implements OnMapReadyCallback, ZoomView.OnZoomClickListener, LocationView.LocationStateListener {

    /**
     * Null until onMapReady runs, so most methods check it before touching the map.
     */
    private MapboxMap mapboxMap;
    /**
     * Holds the zoom and location buttons above the map and fills the whole view.
     */
    private RelativeLayout weightLayout;
    /**
     * Built lazily by checkDownLoad; loadMap stops it and drops it.
     */
    private MapDownLoadManager mapDownLoadManager;
    private MapDownLoadCallBack downLoadCallBack;
    private MapSizeChangeListener mapSizeChangeListener;
    //路由管理，初始化为空，如果使用到路径，就进行实例化，统一navi接口
    private RouteManager routeManager;
    //定位工具，初始化为空，加载地图时进行实例化
    private MixLocationEngine mixLocationEngine;
    private ZoomView zoomView;
    private LocationView locationView;
    private MapLocationListener mapLocationListener;

    private OverLayerManager overLayerManager;
    private Gson gson;

    /**
     * mapId and apiUrl are set only by loadMap, and only when both are non-empty; checkRoute and
     * checkDownLoad build nothing while either is null.
     */
    private String mapId;
    private String apiUrl;
    /**
     * Created on the thread that builds the view and passed to every RouteManager.
     */
    private Handler handler = new Handler();
    /**
     * Kept so that an engine rebuilt by setLocationEngine gets the same matrix as the one it
     * replaces.
     */
    private Matrix3x2d locationMatrix;

    /**
     * Callback from an outside caller, given through getMapAsync with a non-null argument.
     */
    private OnMapReadyCallback callback;

    public RasterMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getConfigForStyle(attrs);
    }

    public RasterMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getConfigForStyle(attrs);
    }

    /**
     * Unlike the XML constructors, this path does not call MapRequest.setContext.
     */
    public RasterMapView(@NonNull Context context, String url, String mapId) {
        super(context);
        init(url, mapId);
    }

    private void getConfigForStyle(@Nullable AttributeSet attrs) {
        // The application context is given to MapRequest before the attributes are read and the
        // map is loaded.
        MapRequest.setContext(getContext().getApplicationContext());
        // Missing host or mapId attributes come back as null, and loadMap then returns early,
        // leaving only the logo, Gson and button layer set up.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RasterMapView);
        String url = typedArray.getString(R.styleable.RasterMapView_host);
        String id = typedArray.getString(R.styleable.RasterMapView_mapId);
        typedArray.recycle();
        init(url, id);
    }

    /**
     * 加载地图，可用于切换底图
     *
     * @param url   域名
     * @param mapId 地图id
     */
    public void loadMap(String url, String mapId) {
        // An empty url or id changes nothing, so the map shown before stays loaded.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mapId)) {
            return;
        }

        this.apiUrl = url;
        this.mapId = mapId;
        // Downloads for the old map are stopped before the manager is dropped.
        if (this.mapDownLoadManager != null) {
            this.mapDownLoadManager.stopDownLoadMap();
        }
        this.mapDownLoadManager = null;
        // Cleared so that the next checkRoute builds a manager with the new url and id.
        this.routeManager = null;

        setLocationEngine(mapId);

        initOverLayerManager(url, mapId);

        // zoomView is set only after the first onSizeChanged, so the first load leaves the buttons
        // to onSizeChanged, while a later load rebuilds them here.
        if (zoomView != null) {
            createZoomButton();
            createLocationButton();
        }

        // The url must end in a separator, since none is added: url "host/" and id "m1" give
        // "host/stylejson/m1" followed by the key suffix.
        setStyleUrl(url + "stylejson/" + mapId + MapKeyUtils.getKeyUrl(Mapbox.getApplicationContext()));
        // A null argument makes the override call super.getMapAsync(this), so onMapReady runs once
        // the style loads.
        getMapAsync(null);
    }

    private void setLocationEngine(String mapId) {
        // The old engine is stopped before it is replaced, so only one engine keeps reporting.
        if (this.mixLocationEngine != null) {
            this.mixLocationEngine.stopLocation();
        }
        this.mixLocationEngine = new MixLocationEngine(getContext(), MixLocationEngine.getLocationDefaultOptions(), mapId);
        if (locationMatrix != null) {
            this.mixLocationEngine.setMatrix(locationMatrix);
        }
    }

    //从命名用需要把一些初始化放在这里
    private void init(String url, String mapId) {
        // The logo is replaced here, again in onSizeChanged and again in onMapReady.
        IconUtils.replaceLogo(this);

        // Gson is built once and shared with the overlay, route and download managers;
        // PositionDeserializer handles Position values.
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Position.class, new PositionDeserializer());
            gson = gsonBuilder.create();
        }

        // The button layer must exist before loadMap or onSizeChanged create buttons in it.
        initWeight();

        loadMap(url, mapId);
    }

    private void initWeight() {
        weightLayout = new RelativeLayout(getContext());
        weightLayout = new RelativeLayout(getContext());
        weightLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(weightLayout);
    }

    /*-------------------------------------覆盖物-------------------------------------*/

    private void initOverLayerManager(String host, String mapId) {
        // A new manager is built for each load, so state tied to the previous map is not reused.
        OverLayerManager overLayerManager = new OverLayerManager();
        overLayerManager.setContext(getContext());
        overLayerManager.setGson(gson);
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(mapId)) {
            overLayerManager.setMapId(mapId);
            overLayerManager.setAPI_URL(host);
        }

        // The listeners of the previous manager are copied over, so listeners set through
        // setOverLayerLoadListener and setOverLayerTouchListener survive a map switch.
        if (this.overLayerManager != null) {
            overLayerManager.setOverLayerLoadListener(this.overLayerManager.getOverLayerLoadListener());
            overLayerManager.setOverLayerTouchListener(this.overLayerManager.getOverLayerTouchListener());
        }

        this.overLayerManager = overLayerManager;
    }

    /*-------------------------------------------------------------------------------*/

    /*-------------------------------------下载地图-------------------------------------*/

    private void checkDownLoad() {
        // Builds the manager only once, and only when a url and map id are known.
        if (mapDownLoadManager == null && apiUrl != null && mapId != null) {
            mapDownLoadManager = new MapDownLoadManager(getContext().getApplicationContext());
            mapDownLoadManager.setGson(gson);
            mapDownLoadManager.setAPI_URL(apiUrl);
            mapDownLoadManager.setMapId(mapId);
        }
        if (mapDownLoadManager != null) {
            // Attached only after the map is ready; each call attaches it again.
            if (mapboxMap != null) {
                mapDownLoadManager.attach(mapboxMap);
            }
        }
    }

    /*-------------------------------------------------------------------------------*/

    @Override
    public void getMapAsync(OnMapReadyCallback callback) {
        // A non-null callback is stored, never forwarded to MapView. onMapReady calls it after
        // this view's setup, or it is called at once if the map is already ready.
        if (callback != null) {
            // A later callback replaces an earlier one, so only the latest one is called.
            this.callback = callback;
            if (mapboxMap != null) {
                callback.onMapReady(mapboxMap);
            }
        } else {
            super.getMapAsync(this);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Mapbox handles the gesture first, and its result is returned unchanged, so the overlay
        // hooks never consume the event.
        boolean value = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mapboxMap != null) {
                    // Down and up are reported separately, so the overlay manager can pair the
                    // press point with its release.
                    overLayerManager.onMapClickUp();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (mapboxMap != null) {
                    float x = event.getX();
                    float y = event.getY();
                    // The screen point of the press is converted to a map coordinate before it is
                    // passed on.
                    overLayerManager.onMapClickDown(mapboxMap.getProjection().fromScreenLocation(new PointF(x, y)));
                }
                break;
        }
        return value;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change removes the old buttons and builds new ones, so the buttons never
        // stack.
        IconUtils.replaceLogo(this);
        createZoomButton();
        createLocationButton();
        if (mapSizeChangeListener != null)
            mapSizeChangeListener.change(w, h, oldw, oldh);
    }

    /**
     * Builds a 45 by 100 dp zoom control at the bottom right, 10 dp from the right edge and 45 dp
     * above the bottom.
     */
    private void createZoomButton() {
        if (zoomView != null) {
            // The old view is removed first, so repeated calls leave a single zoom control.
            weightLayout.removeView(zoomView);
        }
        zoomView = new ZoomView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 45),
                DensityUtils.dp2px(getContext(), 100));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0,
                0,
                DensityUtils.dp2px(getContext(), 10),
                DensityUtils.dp2px(getContext(), 45));
        zoomView.setLayoutParams(layoutParams);
        zoomView.setZoomClickListener(this);
        weightLayout.addView(zoomView);
    }

    /**
     * Builds a 45 by 45 dp location button at the bottom left, 10 dp from the left edge and 40 dp
     * above the bottom.
     */
    private void createLocationButton() {
        if (locationView != null) {
            weightLayout.removeView(locationView);
        }
        locationView = new LocationView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 45),
                DensityUtils.dp2px(getContext(), 45));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(
                DensityUtils.dp2px(getContext(), 10),
                0,
                0,
                DensityUtils.dp2px(getContext(), 40));
        locationView.setLayoutParams(layoutParams);
        locationView.setLocationStateListener(this);
        weightLayout.addView(locationView);
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // Stored first, so the null checks in the touch, zoom and location handlers pass from here
        // on.
        this.mapboxMap = mapboxMap;
        overLayerManager.attach(mapboxMap);
        //是否可以旋转
        mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
        //设置定位
        mixLocationEngine.startLocation();
        // The camera does not follow the location; only the bearing of the marker follows the
        // compass.
        mapboxMap.getTrackingSettings().setMyLocationTrackingMode(MyLocationTracking.TRACKING_NONE);
        mapboxMap.getTrackingSettings().setMyBearingTrackingMode(MyBearingTracking.COMPASS);
        // The mixed engine supplies the position that the map draws for my-location.
        mapboxMap.setLocationSource(mixLocationEngine);
        mapboxMap.setMyLocationEnabled(true);
        IconUtils.replaceLogo(this);
        // The outside callback runs only after this view's own setup, so it sees a fully
        // configured map.
        if (callback != null) {
            callback.onMapReady(mapboxMap);
        }
    }

    /*-------------------------------------路径-------------------------------------*/

    private void checkRoute() {
        // Built with apiUrl, -1 and mapId, then given the shared Gson and handler.
        if (routeManager == null && apiUrl != null && mapId != null) {
            routeManager = new RouteManager();
            routeManager.setContext(getContext());
            routeManager.init(apiUrl, -1, mapId);
            routeManager.setGson(gson);
            routeManager.setHandler(handler);
        }
        if (routeManager != null) {
            if (mapboxMap != null) {
                routeManager.attach(mapboxMap);
            }
        }
    }


    /**
     * Each route method first calls checkRoute and does nothing while no url or map id is known.
     */
    public void navigation(LatLng start, int startF, LatLng end, int endF, String image, RouteCallBack callBack) {
        checkRoute();
        if (routeManager != null) routeManager.navigation(start, startF, end, endF, image, callBack);
    }

    public void navigation(RouteLatLon start, RouteLatLon end, String imageId, RouteCallBack callBack) {
        checkRoute();
        if (routeManager != null) routeManager.navigation(start, end, imageId, callBack);
    }

    public void clearNavigationLine() {
        checkRoute();
        if (routeManager != null) routeManager.clearNavigationLine();
    }

    //-------------------------------
    public void setLineImage(String imageId) {
        checkRoute();
        if (routeManager != null) routeManager.setLineImage(imageId);
    }

    /**
     * This method and setRouteLineBgColor both forward to setLineBackGroundColor.
     */
    public void setLineBackGroundColor(int color) {
        checkRoute();
        if (routeManager != null) routeManager.setLineBackGroundColor(color);
    }

    public void setNavigationType(int type) {
        checkRoute();
        if (routeManager != null) routeManager.setType(type);
    }

    //-------------------------api
    public void setRouteLineWidth(@FloatRange(from = 3) float width) {
        checkRoute();
        if (routeManager != null) routeManager.setLineWidth(width);
    }

    public void setRouteLineBgColor(@ColorInt int color) {
        checkRoute();
        if (routeManager != null) routeManager.setLineBackGroundColor(color);
    }

    public void setRouteImage(String markerName) {
        checkRoute();
        if (routeManager != null) routeManager.setLineImage(markerName);
    }

    /*-------------------------------------------------------------------------------*/

    /*-------------------------------------其他方法-------------------------------------*/
    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    /**
     * True once onMapReady has run at least once.
     */
    public boolean isInitialLoad() {
        return mapboxMap != null;
    }

    /**
     * Set on the current manager; initOverLayerManager carries it to the managers built by later
     * loads.
     */
    public void setOverLayerLoadListener(OverLayerLoadListener listener) {
        if (overLayerManager != null) {
            this.overLayerManager.setOverLayerLoadListener(listener);
        }
    }

    public void setOverLayerTouchListener(OverLayerTouchListener listener) {
        if (overLayerManager != null) {
            this.overLayerManager.setOverLayerTouchListener(listener);
        }
    }

    /**
     * Only stored here; it reaches the download manager when downLoadMap runs.
     */
    public void setDownLoadCallBack(MapDownLoadCallBack callBack) {
        this.downLoadCallBack = callBack;
    }

    /**
     * Needs both managers; route data is downloaded with the download manager's callback, so both
     * downloads report through one callback.
     */
    public void downLoadMap() {
        checkDownLoad();
        checkRoute();
        if (mapDownLoadManager == null || routeManager == null) {
            return;
        }
        mapDownLoadManager.setDownLoadCallBack(downLoadCallBack);
        mapDownLoadManager.downLoadMap();
        routeManager.downloadRouteData(mapDownLoadManager.getDownLoadCallBack());
    }

    @Override
    public void onDestroy() {
        // Downloads and location updates are stopped before MapView tears itself down.
        if (mapDownLoadManager != null) {
            mapDownLoadManager.stopDownLoadMap();
        }
        if (mixLocationEngine != null) {
            mixLocationEngine.stopLocation();
        }
        super.onDestroy();
    }

    /*-------------------------------------------------------------------------------*/

    @Override
    public void onZoomIn() {
        // Does nothing before the map is ready; each tap animates the camera one zoom step.
        if (mapboxMap != null) {
            mapboxMap.animateCamera(CameraUpdateFactory.zoomIn());
        }
    }

    @Override
    public void onZoomOut() {
        if (mapboxMap != null) {
            mapboxMap.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    public void setMapLocationListener(MapLocationListener mapLocationListener) {
        this.mapLocationListener = mapLocationListener;
    }

    @Override
    public void onLocationEnd() {
        // The checks run in order: map and view readiness, then permission, then the last fix
        // against the map bounds; each failure reports a distinct LocationException.
        if (mapboxMap == null || locationView == null || mapId == null) {
            if (mapLocationListener != null) {
                mapLocationListener.onLocationError(new LocationException("NOT READY", LocationException.NOT_READY));
            }
            return;
        }
        // Reports a permission error only when neither fine nor coarse location is granted.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (mapLocationListener != null) {
                mapLocationListener.onLocationError(new LocationException("PERMISSION DEFINE", LocationException.PERMISSION_DEFINE));
            }
            return;
        }
        Location location = mixLocationEngine.getLastLocation();
        // The stored config for this map id supplies the bounds; if it is null, or there is no
        // last fix, the NO_DATA error is reported.
        MapConfigBean bean = AbstractManager.get(mapId);
        if (location != null && bean != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // The bounds are built from the bottom-left and top-right corners of the config.
            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                    .include(new LatLng(bean.getLeft_bottom_lat(),
                            bean.getLeft_bottom_lon()))
                    .include(new LatLng(bean.getRight_top_lat(),
                            bean.getRight_top_lon())).build();
            // With bounds of lat 30 to 31 and lon 120 to 121, a fix at 30.5, 120.5 moves the
            // camera and sets state 4, while a fix at 32, 120.5 sets state 1 and reports
            // NOT_IN_BOX.
            if (latLngBounds.contains(latLng)) {
                mapboxMap.setMyLocationEnabled(true);
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                        location.getLongitude())));
                locationView.setState(4);
                if (mapLocationListener != null) {
                    mapLocationListener.onLocationSuccess(latLng);
                }
            } else {
                locationView.setState(1);
                if (mapLocationListener != null) {
                    mapLocationListener.onLocationError(new LocationException("NOT IN BOX", LocationException.NOT_IN_BOX));
                }
            }
        } else {
            locationView.setState(1);
            if (mapLocationListener != null) {
                mapLocationListener.onLocationError(new LocationException("NO LOCATION DATA", LocationException.NO_DATA));
            }
        }
    }

    @Nullable
    public RelativeLayout getWeightLayout() {
        return weightLayout;
    }

    public MixLocationEngine getMixLocationEngine() {
        return mixLocationEngine;
    }

    public ZoomView getZoomView() {
        return zoomView;
    }

    public LocationView getLocationView() {
        return locationView;
    }

    public void setMapSizeChangeListener(MapSizeChangeListener mapSizeChangeListener) {
        this.mapSizeChangeListener = mapSizeChangeListener;
    }

    /**
     * The matrix is applied to the current engine and kept for engines that later loads build.
     */
    public void setLocationMatrix(Matrix3x2d matrix) {
        this.locationMatrix = matrix;
        if (mixLocationEngine != null) {
            mixLocationEngine.setMatrix(matrix);
        }
    }
}
