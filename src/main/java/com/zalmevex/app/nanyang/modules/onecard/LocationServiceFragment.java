/*
 * Shows a vector campus map with a marker for each one-card top-up point. onCreateView inflates
 * and binds the layout, forwards the saved state to the map view and starts loading the map. Once
 * the map is ready, the logo and tilt are turned off, location tracking stops and the point list
 * is requested. Each point's icon is downloaded as a bitmap and turned into a marker on the UI
 * thread. The lifecycle callbacks forward start, resume, pause, stop and low-memory events to the
 * map view, and onDestroyView destroys it before the bindings are cleared.
 */
package com.zalmevex.app.nanyang.modules.onecard;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.mvp.bean.ServerListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.onecard.bean.CardPointBean;
import com.zalmevex.mapbox.floor.FloorSourceUrl;
import com.zalmevex.mapbox.view.VectorMapView;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.List;

import okhttp3.Call;

public class LocationServiceFragment extends Fragment implements OnMapReadyCallback {

    /**
     * MapView
     */
    @BindView(R.id.vectorMap)
    VectorMapView vectorMapView;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.onecar_map_fragment, null);
        unbinder = ButterKnife.bind(this,view);
        // The map view gets its onCreate before initData calls loadMap and getMapAsync on it.
        vectorMapView.onCreate(savedInstanceState);
        initData();
        return view;
    }


    public void initData() {
        loadMap();
    }



    private void loadMap(){
        vectorMapView.setFloorSourceUrl(new FloorSourceUrl() {
            @Override
            public String onChangeUrl(String floor, String buildId) {
                return getString(R.string.fs_pcApiUrl) + "mapdata/tiles/" + buildId + "/{z}/{x}/{y}.mvt";
            }
        });
        vectorMapView.loadMap(getString(R.string.map_url),getString(R.string.map_gUrl),getString(R.string.vector_id));
        // Registers this fragment so onMapReady runs once the map can be used.
        vectorMapView.getMapAsync(this);
    }



    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        mapboxMap.getUiSettings().setLogoEnabled(false);
        mapboxMap.getUiSettings().setTiltGesturesEnabled(false);
        vectorMapView.getMixLocationEngine().stopLocation();
        // Points are requested only after the map is ready, so their markers have a map to be
        // added to.
        getPoint();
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
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        vectorMapView.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        vectorMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        vectorMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map view is destroyed before unbind, while vectorMapView is still set; the reverse
        // order would reach a null field.
        vectorMapView.onDestroy();
        unbinder.unbind();
    }


    public void getPoint(){
        HttpUtils.getInstance().get("http://mob.campus.example/eas/yhEcardPointList", new HttpCallBack() {
            @Override
            public void onSuccess(Call call, String responseString) {
                ServerListBean<CardPointBean> bean = new Gson().fromJson(responseString,new TypeToken<ServerListBean<CardPointBean>>() {}.getType());
                // vectorMapView becomes null once the view is unbound, so a reply that arrives
                // after leaving the page is dropped.
                if(bean != null && bean.isStatus() && vectorMapView != null){
                    downLoadBitmap(bean.getData());
                }
            }
            @Override
            public void onError(Call call, Exception e, int headId) {

            }
        });
    }



    private void downLoadBitmap(List<CardPointBean> list){
        // One Glide request runs per point, and markers appear in whatever order the downloads
        // finish. A failed download adds no marker for that point.
        for (CardPointBean point : list){
            Glide.with(getContext())
                    .load(point.getIcon())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                            // Marker work is posted to the UI thread so the map is changed only
                            // there.
                            getActivity().runOnUiThread(() -> {
                                MapboxMap mapboxMap = vectorMapView.getMapboxMap();
                                // If the map is not available yet, no marker is added for this
                                // bitmap.
                                if(mapboxMap == null){
                                    return ;
                                }
                                MarkerOptions options = new MarkerOptions();
                                options.setIcon(IconFactory.getInstance(getContext()).fromBitmap(bitmap));
                                // Each marker takes the point's latitude and longitude as its
                                // position and the point's name as its title.
                                options.setPosition(new LatLng(point.getLat(),point.getLon()));
                                options.setTitle(point.getName());                     mapboxMap.addMarker(options);
                            });
                        }
                    });
        }
    }
}
