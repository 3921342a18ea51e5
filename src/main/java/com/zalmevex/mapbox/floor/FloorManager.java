/*
 * Drives floor switching on an indoor map, built on the configuration flow of its base class.
 * attach stores the map and requests the configuration; onConfigureGet then loads the floor list
 * and frames the camera within the configured bounds and zoom range. The loaded list goes to the
 * FloorView, which calls back onFloorChange. setFloorIndex then swaps the data behind the indoor
 * source, either by rebuilding a vector tile source or by pointing a GeoJSON source at a new URL.
 * It then fades the floor layers in and tells the RouteManager.
 */
package com.zalmevex.mapbox.floor;

import android.animation.ValueAnimator;
import android.view.Gravity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.AbstractManager;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.listener.FloorChangeListener;
import com.zalmevex.mapbox.listener.FloorLoadListener;
import com.zalmevex.mapbox.routing.RouteManager;
import com.zalmevex.mapbox.utils.MapKeyUtils;
import com.zalmevex.mapbox.view.FloorView;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.mapbox.mapboxsdk.style.sources.VectorSource;

import java.util.ArrayList;
import java.util.List;

public class FloorManager extends AbstractManager implements FloorChangeListener {

    //室内底图数据源的名称
    private String INDOOR = "indoor";

    private String OUTDOOR = "outdoor";

    private String DITU = "ditu";

    /**
     * Source-layer prefix that changeFloorVectorSource detaches and reattaches when the indoor
     * source is replaced.
     */
    private String FLOOR = "floor";

    private String OUTDOOR_MAP_ICON = "outdoor_map_icon";

    private String INDOOR_MAP_ICON = "indoor_map_icon";

    private int gravity = Gravity.BOTTOM | Gravity.RIGHT;
    //楼层切换的监听
    private List<FloorChangeListener> floorChangeListenerList = new ArrayList<>(2);
    //地图的数据
    private List<MapFloorInfoBean> floorInfoList;

    private FloorLoadListener floorLoadListener;
    //View形式的楼层切换
    private FloorView floorView;
    //底图数据的来源
    private FloorSourceUrl floorSourceUrl;
    //默认为0楼
    private int floorIndex = 0;

    //路径规划的管理
    private RouteManager routeManager;

    //地图是否加载成功
    private boolean isLoadSuccess = false;

    /**
     * Sets up the default floor URL builder and a Gson, which the base class needs before
     * loadMapConfig can parse a reply.
     */
    public FloorManager() {
        floorSourceUrl = FloorSourceUrl.DEFAULT;
        gson = new Gson();
    }

    @Override
    public void attach(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        // Attaching starts the whole chain: the cached or fetched configuration leads to
        // onConfigureGet, which in turn loads the floors.
        requestMapConfig();
    }

    /**
     * 从服务器获取楼层信息，并设置到楼层切换的View
     */
    private void loadFloorInfo() {
        MapRequest.getInstance().getFloorConfig(getAPI_URL(), getMapId(), new MapRequest.Callback() {
            @Override
            public void onError(Exception e,int code) {
                if (floorLoadListener != null) {
                    floorLoadListener.loadFloorError(e);
                }
            }

            @Override
            public void onSuccess(String result, boolean isSameURL) {
                ServerListBean<MapFloorInfoBean> serverListBean =
                        gson.fromJson(result, new TypeToken<ServerListBean<MapFloorInfoBean>>() {
                        }.getType());
                // Gson returns null for an empty body, and that case is reported through the same
                // path as a network error.
                if (serverListBean == null) {
                    onError(new Exception("NO FLOOR DATA"), -1);
                    return;
                }

                isLoadSuccess = serverListBean.getStatus().equals("true");
                floorInfoList = serverListBean.getData();

                // Success needs a "true" status, at least one floor and an attached FloorView. A
                // manager without a view therefore reports a load error even when the server data
                // is complete.
                if (!serverListBean.getStatus().equals("true")
                        || floorInfoList == null
                        || floorInfoList.size() == 0
                        || floorView == null) {
                    isLoadSuccess = false;
                }else{
                    isLoadSuccess = true;
                }

                if (isLoadSuccess) {
                    if (floorInfoList != null) {
                        floorInfoList.get(0).setSelected(true);
                    }
                    if (floorView != null) {
                        floorView.setListData(floorInfoList);
                        // This registration routes selections made on the view to onFloorChange
                        // and from there to setFloorIndex.
                        floorView.addFloorChangeListener(FloorManager.this);
                    }
                    if (floorLoadListener != null) {
                        floorLoadListener.loadFloorSuccess();
                    }
                } else {
                    if (floorLoadListener != null) {
                        floorLoadListener.loadFloorError(new Exception("NO FLOOR DATA"));
                    }
                }
            }
        });
    }

    /**
     * 室内数据源是否为矢量瓦片
     */
    private boolean isVectorSource() {
        // The swap strategy follows the type of the indoor source currently in the style. Any
        // other type, including a missing source, takes the GeoJSON path.
        Source source = mapboxMap.getSource(INDOOR);
        if (source instanceof VectorSource) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 切换楼层底图的时候，主要侧重于切换数据源
     */
    private void changeFloorSource(int floorIndex) {
        // floorIndex must be a valid position in floorInfoList, which is filled only by
        // loadFloorInfo; otherwise this lookup throws.
        MapFloorInfoBean mapFloorInfoBean = floorInfoList.get(floorIndex);
        if (isVectorSource()) {
            changeFloorVectorSource(mapFloorInfoBean);
        } else {
            changeFloorGeoJsonSource(mapFloorInfoBean);
        }

        floorAnim();

        if (routeManager != null) {
            // The route manager receives both the new and the previous index, which is why
            // this.floorIndex is updated only after this call.
            routeManager.onFloorChange(floorIndex, this.floorIndex);
            routeManager.setFloorIndex(floorIndex);
        }
        this.floorIndex = floorIndex;

    }

    /**
     * 切换前的数据源为GeoJson
     */
    private void changeFloorGeoJsonSource(MapFloorInfoBean mapFloorInfoBean) {
        GeoJsonSource source = mapboxMap.getSourceAs(INDOOR);
        // With no indoor source in the style, the floor stays as it is.
        if (source == null) {
            return;
        }
        // For example, with mapId "m1" and layer name "f2" the URL becomes API_URL +
        // "geojson/m1/f2" followed by the key string from MapKeyUtils, so API_URL must end with a
        // slash for the path to join.
        String floorGeoJsonSourceUrl = getAPI_URL() + "geojson/" + getMapId() + "/" + mapFloorInfoBean.getLayerName();

        String key = MapKeyUtils.getKeyUrl(getContext());
        floorGeoJsonSourceUrl += key;
        source.setUrl(floorGeoJsonSourceUrl);
        // A negligible zoom step animates the camera after the new URL is set, without visibly
        // changing the view.
        mapboxMap.animateCamera(CameraUpdateFactory.zoomBy(0.0001));
    }

    /**
     * 切换楼层地图的时候，如果原地图为tile
     */
    private void changeFloorVectorSource(MapFloorInfoBean mapFloorInfoBean) {
        List<Layer> layers = mapboxMap.getLayers();
        List<Layer> needRemoveLayers = new ArrayList<>();

        // Layers whose source layer starts with the FLOOR prefix are taken off the map and kept in
        // order. This lets the indoor source be removed and recreated while those layers are
        // detached.
        for (Layer layer : layers) {
            if (layer instanceof FillLayer) {
                if (((FillLayer) layer).getSourceLayer().startsWith(FLOOR)) {
                    mapboxMap.removeLayer(layer);
                    needRemoveLayers.add(layer);
                }
            } else if (layer instanceof SymbolLayer) {
                if (((SymbolLayer) layer).getSourceLayer().startsWith(FLOOR)) {
                    mapboxMap.removeLayer(layer);
                    needRemoveLayers.add(layer);
                }
            } else if (layer instanceof LineLayer) {
                if (((LineLayer) layer).getSourceLayer().startsWith(FLOOR)) {
                    mapboxMap.removeLayer(layer);
                    needRemoveLayers.add(layer);
                }
            }
        }
        mapboxMap.removeSource(INDOOR);
        // "2.1.0" is the TileJSON version of the tile set. The tile URL for the chosen floor comes
        // from the FloorSourceUrl strategy, which setFloorSourceUrl can replace.
        TileSet ts = new TileSet("2.1.0", floorSourceUrl.onChangeUrl(getAPI_URL(), mapFloorInfoBean.getLayerName()));

        VectorSource layerIndoorSource = new VectorSource(INDOOR, ts);
        mapboxMap.addSource(layerIndoorSource);

        // The detached layers return in their original order among themselves. Because the new
        // source keeps the same id, they draw the new floor's tiles.
        for (Layer layer : needRemoveLayers) {
            mapboxMap.addLayer(layer);
        }

        mapboxMap.animateCamera(CameraUpdateFactory.zoomBy(0.0001));
    }

    /**
     * 在切换楼层底图时，添加动画效果
     */
    private void floorAnim() {
        // The layer list is read once, so only layers present at the switch are animated. Each
        // frame raises fill and text opacity from 0 to 1 over one second, for layers whose source
        // layer is exactly "floor".
        List<Layer> layers = mapboxMap.getLayers();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
        animator.setDuration(1000);

        animator.addUpdateListener(valueAnimator -> {
            for (int i = 0; i < layers.size(); i++) {
                Layer mLayer = layers.get(i);
                if (mLayer instanceof FillLayer && ((FillLayer) mLayer).getSourceLayer().equals("floor")) {
                    ((FillLayer) mLayer).withProperties(PropertyFactory.fillOpacity(((Float) valueAnimator.getAnimatedValue())));
                }
                if (mLayer instanceof SymbolLayer && ((SymbolLayer) mLayer).getSourceLayer().equals("floor")) {
                    ((SymbolLayer) mLayer).withProperties(PropertyFactory.textOpacity(((Float) valueAnimator.getAnimatedValue())));
                }
            }
        });
        animator.start();
    }

    /**
     * 设置楼层切换的监听
     */
    public void setFloorChangeListener(FloorChangeListener listener) {
        // Listeners added before a FloorView exists are queued and copied into the view by
        // setFloorView; later ones go straight to the view.
        if (floorView != null) {
            floorView.addFloorChangeListener(listener);
        } else {
            floorChangeListenerList.add(listener);
        }
    }

    public void setFloorLoadListener(FloorLoadListener floorLoadListener) {
        this.floorLoadListener = floorLoadListener;
    }

    public int getFloorIndex() {
        return floorIndex;
    }

    public void setFloorIndex(int floorIndex) {
        changeFloorSource(floorIndex);

        if (routeManager != null) {
            routeManager.setFloorIndex(floorIndex);
        }
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void onConfigureGet(MapConfigBean mapConfigBean) {
        loadFloorInfo();

        // Camera targets are kept inside the box from the configured lower-left to the upper-right
        // corner, and zoom is clamped to the configured range. The camera then flies to the centre
        // at the default zoom, while the floor list is still loading.
        mapboxMap.setLatLngBoundsForCameraTarget(new LatLngBounds.Builder()
                .include(new LatLng(mapConfigBean.getLeft_bottom_lat(), mapConfigBean.getLeft_bottom_lon()))
                .include(new LatLng(mapConfigBean.getRight_top_lat(), mapConfigBean.getRight_top_lon()))
                .build());

        mapboxMap.setMinZoomPreference(mapConfigBean.getMin_zoom());
        mapboxMap.setMaxZoomPreference(mapConfigBean.getMax_zoom());

        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapConfigBean.getCenter_lat(), mapConfigBean.getCenter_lon()),
                mapConfigBean.getDefault_zoom()));
    }

    @Override
    public void onConfigureGetError(Exception e) {
        // Configuration failures are reported to the floor listener, since without a configuration
        // no floors are loaded.
        if (floorLoadListener != null) {
            floorLoadListener.loadFloorError(e);
        }
    }

    public void setRouteManager(RouteManager routeManager) {
        this.routeManager = routeManager;
    }


    public void setFloorSourceUrl(FloorSourceUrl floorSourceUrl) {
        this.floorSourceUrl = floorSourceUrl;
    }


    public String getINDOOR() {
        return INDOOR;
    }

    public void setINDOOR(String INDOOR) {
        this.INDOOR = INDOOR;
    }

    public String getOUTDOOR() {
        return OUTDOOR;
    }

    public void setOUTDOOR(String OUTDOOR) {
        this.OUTDOOR = OUTDOOR;
    }

    public String getOUTDOOR_MAP_ICON() {
        return OUTDOOR_MAP_ICON;
    }

    public void setOUTDOOR_MAP_ICON(String OUTDOOR_MAP_ICON) {
        this.OUTDOOR_MAP_ICON = OUTDOOR_MAP_ICON;
    }

    public String getINDOOR_MAP_ICON() {
        return INDOOR_MAP_ICON;
    }

    public void setINDOOR_MAP_ICON(String INDOOR_MAP_ICON) {
        this.INDOOR_MAP_ICON = INDOOR_MAP_ICON;
    }


    /**
     * The view must not be null; listeners queued by setFloorChangeListener are copied into it
     * here. Set it before the floor list arrives, because loadFloorInfo treats a missing view as
     * failure.
     */
    public void setFloorView(FloorView floorView) {
        this.floorView = floorView;
        this.floorView.getFloorChangeListeners().addAll(floorChangeListenerList);
    }

    public FloorView getFloorView() {
        return floorView;
    }

    @Override
    public void onFloorChange(int newFloorIndex, int lastFloorIndex) {
        // lastFloorIndex is not needed here, because changeFloorSource reads the previous index
        // from the floorIndex field.
        setFloorIndex(newFloorIndex);
    }

    @Override
    public void onFloorChangeError(Exception e) {

    }

    /**
     * True only after a floor list with a "true" status, at least one entry and an attached view
     * has been loaded.
     */
    public boolean isLoadSuccess() {
        return isLoadSuccess;
    }
}
