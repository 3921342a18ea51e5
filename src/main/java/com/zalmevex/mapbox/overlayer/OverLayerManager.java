/*
 * Manages a tappable polygon overlay on the map. attach requests the map config, which limits the
 * camera to the configured bounds and zoom range and then animates to the centre. It also
 * downloads transparent polygons and rebuilds a GeoJSON source with two fill layers: an invisible
 * background layer used for hit tests, and a highlight layer whose filter starts by matching no
 * polygon id. onMapClickDown hit-tests the background layer, highlights the polygon that was hit,
 * notifies the touch listener and looks up that polygon's data in mapPolygons, the list decodeJSON
 * keeps. onMapClickUp removes the highlight again.
 */
package com.zalmevex.mapbox.overlayer;

import android.graphics.Color;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zalmevex.mapbox.AbstractManager;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.listener.OverLayerLoadListener;
import com.zalmevex.mapbox.listener.OverLayerTouchListener;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Filter;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.mapbox.services.commons.geojson.MultiPolygon;
import com.mapbox.services.commons.geojson.Point;
import com.mapbox.services.commons.geojson.Polygon;

import java.util.ArrayList;
import java.util.List;

/**
 * 遮罩层管理类
 */

public class OverLayerManager extends AbstractManager {

    /*静态量 二级遮罩层 对应元素ID与名称*/
    public final static String SOURCE_NAME="overLayerSource";
    public final static String LAYER_BG_NAME="overBgLayer";
    public final static String LAYER_NAME="overLayer";
    /**
     * Feature property name used to filter the highlight layer and to read the id of a hit. The
     * properties are the serialized MapPolygon.
     */
    private final String POLYGONID="polygonid";

    private String TAG=OverLayerManager.class.getSimpleName();

    /*地图触摸与遮罩层加载回调*/
    private OverLayerTouchListener overLayerTouchListener;
    private OverLayerLoadListener overLayerLoadListener;

    private List<MapPolygon> mapPolygons;

    @Override
    public void setAPI_URL(String API_URL) {
        super.setAPI_URL(API_URL);
    }

    @Override
    public void onConfigureGet(MapConfigBean mapConfigBean) {
        // Restricts where the camera centre may go to the configured rectangle.
        mapboxMap.setLatLngBoundsForCameraTarget(new LatLngBounds.Builder()
                .include(new LatLng(mapConfigBean.getLeft_bottom_lat(), mapConfigBean.getLeft_bottom_lon()))// 左下坐标
                .include(new LatLng(mapConfigBean.getRight_top_lat(), mapConfigBean.getRight_top_lon()))// 右上坐标
                .build());

        mapboxMap.setMinZoomPreference(mapConfigBean.getMin_zoom());
        mapboxMap.setMaxZoomPreference(mapConfigBean.getMax_zoom());



        // Moves the camera to the configured centre at the default zoom.
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapConfigBean.getCenter_lat(),mapConfigBean.getCenter_lon()),mapConfigBean.getDefault_zoom()));
    }

    @Override
    public void attach(final MapboxMap mapboxMap) {

        // The map is stored here before both requests are sent, because their callbacks use it.
        this.mapboxMap=mapboxMap;

        requestMapConfig();

        /* 获取遮罩层图层数据 */
        MapRequest.getInstance().getTransparentPolygons(getAPI_URL(), mapId, new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int errorCode) {
                Log.w(TAG,"遮罩层下载失败:"+e.toString());
                if(overLayerLoadListener!=null) overLayerLoadListener.loadOverLayerError(e);
            }

            @Override
            public void onSuccess(String params, boolean isCache) {
                /* 加载 */

                try {
                    // Old layers and the old source are removed first, so a repeated load replaces
                    // them. The layers go before the source they read from.
                    mapboxMap.removeLayer(LAYER_BG_NAME);

                    mapboxMap.removeLayer(LAYER_NAME);

                    mapboxMap.removeSource(SOURCE_NAME);

                    List<Feature> fs=decodeJSON(params);

                    GeoJsonSource geoJsonSource=new GeoJsonSource(SOURCE_NAME, FeatureCollection.fromFeatures(fs));

                    FillLayer bgLayer=new FillLayer(LAYER_BG_NAME, SOURCE_NAME);
                    // Opacity 0 keeps this layer invisible while it still renders, so
                    // queryRenderedFeatures can find polygons in it.
                    bgLayer.withProperties(PropertyFactory.fillColor(Color.WHITE),PropertyFactory.fillOpacity(0.0f));

                    FillLayer layer=new FillLayer(LAYER_NAME, SOURCE_NAME);
                    layer.withProperties(PropertyFactory.fillColor("#627BC1"),PropertyFactory.fillOpacity(0.5f));

                    // An empty id starts the highlight with nothing selected; a tap later sets the
                    // real id.
                    layer.setFilter(Filter.eq(POLYGONID,""));

                    // The source is added before the layers that refer to SOURCE_NAME. The
                    // background layer goes in first, so the highlight draws above it.
                    mapboxMap.addSource(geoJsonSource);

                    mapboxMap.addLayer(bgLayer);

                    mapboxMap.addLayer(layer);

                } catch (Exception e) {
                    // Any failure while building reports the error and skips the success callback.
                    e.printStackTrace();
                    if(overLayerLoadListener!=null) overLayerLoadListener.loadOverLayerError(e);
                    return;
                }

                // Reached only when the layers were built without an exception.
                if(overLayerLoadListener!=null) overLayerLoadListener.loadOverLayerSuccess();
            }
        });



    }

    @Override
    public void onConfigureGetError(Exception e) {

    }

    private List<Feature> decodeJSON(String json) {
        List<Feature> fs = new ArrayList<>(20);
        OverLayerListBean overLayerListBean = gson.fromJson(json,OverLayerListBean.class);
        // A status other than "true" yields no features and leaves mapPolygons as it was.
        if (!overLayerListBean.getStatus().equals("true")) {
            return fs;
        }
        mapPolygons=overLayerListBean.getTransparentPolygons();

        for(int i=0;i<overLayerListBean.getTransparentPolygons().size();i++){
            MapPolygon mapPolygon=overLayerListBean.getTransparentPolygons().get(i);
            // The geometry's "type" field picks MultiPolygon parsing; any other type is parsed as
            // a Polygon.
            if(mapPolygon.getGeom().get("type").getAsString().equals("MultiPolygon")){
                MultiPolygon multiPolygon=gson.fromJson(mapPolygon.getGeom(),MultiPolygon.class);
                // The whole MapPolygon becomes the feature's properties, so its id can be read
                // back from rendered features.
                Feature feature=Feature.fromGeometry(multiPolygon, gson.toJsonTree(mapPolygon).getAsJsonObject());
                fs.add(feature);
            } else {
                Polygon polygon=gson.fromJson(mapPolygon.getGeom(),Polygon.class);
                Feature feature = Feature.fromGeometry(polygon, gson.toJsonTree(mapPolygon).getAsJsonObject());
                fs.add(feature);
            }

            // The centre point is set after the feature was built, so it is stored only on the
            // MapPolygon objects kept in mapPolygons.
            Point point=gson.fromJson(mapPolygon.getCentro(),Point.class);

            mapPolygon.setCenterPoint(point);

        }

        return fs;
    }

    public void onMapClickDown(@NonNull LatLng point) {
        if(mapboxMap==null) return;

        // queryRenderedFeatures works in screen pixels, so the tapped LatLng is projected first.
        PointF screenPoints=mapboxMap.getProjection().toScreenLocation(point);

        // The invisible background layer is queried because the highlight layer's filter hides
        // every polygon except the selected one.
        List<Feature> fs=mapboxMap.queryRenderedFeatures(screenPoints,LAYER_BG_NAME);

        if(fs.size()==0){

            FillLayer layer= (FillLayer) mapboxMap.getLayerAs(LAYER_NAME);
            if(layer!=null) {
                layer.setFilter(Filter.eq(POLYGONID, ""));
            }

        } else {

            FillLayer layer= (FillLayer) mapboxMap.getLayerAs(LAYER_NAME);
            if(layer!=null){
                // When polygons overlap, the first feature returned is used.
                String polygonid=fs.get(0).getProperties().get(POLYGONID).getAsString();
                layer.setFilter(Filter.eq(POLYGONID,polygonid));
                if(overLayerTouchListener!=null) overLayerTouchListener.onTouchDown(polygonid);

                //获取遮罩层信息
                getPolygonInfo(polygonid);
            }

        }

    }

    /**
     * Linear search by id: the first match is sent to getInfo, and nothing happens when no polygon
     * matches.
     */
    private void getPolygonInfo(String polygonId){
        if(mapPolygons==null) return;
        for(int i=0;i<mapPolygons.size();i++){
            MapPolygon polygon=mapPolygons.get(i);
            if(polygon.getPolygonid().equals(polygonId)){
                if(overLayerTouchListener!=null) overLayerTouchListener.getInfo(polygon);
                return;
            }
        }

    }

    public void onMapClickUp() {
        if(mapboxMap==null) return;
        FillLayer layer= (FillLayer) mapboxMap.getLayerAs(LAYER_NAME);
        if(layer!=null){
            // Resets the filter to the empty id. onTouchUp fires only when the highlight layer
            // exists.
            layer.setFilter(Filter.eq(POLYGONID,""));

            if(overLayerTouchListener!=null) overLayerTouchListener.onTouchUp();
        }

    }

    public OverLayerLoadListener getOverLayerLoadListener() {
        return overLayerLoadListener;
    }

    public OverLayerTouchListener getOverLayerTouchListener() {
        return overLayerTouchListener;
    }

    public void setOverLayerLoadListener(OverLayerLoadListener overLayerLoadListener) {
        this.overLayerLoadListener = overLayerLoadListener;
    }

    public void setOverLayerTouchListener(OverLayerTouchListener overLayerTouchListener) {
        this.overLayerTouchListener = overLayerTouchListener;
    }
}
