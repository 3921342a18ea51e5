/*
 * Shows a vector map with thematic point markers and keeps those markers in step with zoom, floor
 * changes and search results. onCreate reads a LoadMapConfig extra, starts the map, and builds a
 * ThematicPointPresenter from the same intent. When the map is ready the presenter is asked for
 * outdoor points and for indoor points on floor 0. It hands them back through setPointMarkers,
 * which stores them under "indoor" or "outdoor" in the markers map and redraws. Indoor markers are
 * drawn only while the zoom is above 18. Clicking a marker that matches a point leads through the
 * presenter to jumpInfoActivity, which opens the details screen.
 */
package com.zalmevex.mapbox.thematic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.listener.FloorChangeListener;
import com.zalmevex.mapbox.search.activity.MapSearchActivity;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.mapbox.thematic.bean.ImagesBean;
import com.zalmevex.mapbox.thematic.bean.ThematicPointBean;
import com.zalmevex.mapbox.thematic.bean.ThematicPointColumnBean;
import com.zalmevex.mapbox.thematic.presenter.ThematicPointPresenter;
import com.zalmevex.mapbox.thematic.viewInterface.ThematicPointInterface;
import com.zalmevex.mapbox.view.VectorMapView;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FireControlThematicActivity extends AppCompatActivity implements View.OnClickListener, ThematicPointInterface, FloorChangeListener,
        OnMapReadyCallback, MapboxMap.OnMarkerClickListener, MapboxMap.OnCameraChangeListener {

    /**
     * Extra keys shared with the list, legend and details screens, so values written here are read
     * there under the same names.
     */
    public static final String BASE_URL="baseUrl";

    public static final String MID="mid";

    public static final String USER_ID="userId";

    public static final String TITLE="title";

    private VectorMapView vectorMapView;

    private TextView textTitle;

    private ImageView imageMenu;

    private ImageView imageSearch;

    private Button btnLegend;

    private Toolbar toolbar;

    private ProgressDialog progressDialog;

    private ThematicPointPresenter pointPresenter;

    /**
     * Holds at most two entries, "indoor" and "outdoor". Each new result from the presenter
     * replaces the whole list for its key.
     */
    Map<String, List<ThematicPointBean>> markers = new HashMap();

    /**
     * Records every thematic marker this activity adds, so they can be removed later without
     * touching the search marker.
     */
    private List<Marker> addedMarkers = new ArrayList<>(20);

    /**
     * Only one search marker exists at a time. A new search result removes the old one first.
     */
    private Marker searchMarker;

    /**
     * Starts true, so only outdoor markers show until the zoom first goes above 18.
     */
    private boolean isOut = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sdk_file_control_thematic);
        initView(savedInstanceState);
        initData();
    }

    private void initView(@Nullable Bundle savedInstanceState) {
        vectorMapView=findViewById(R.id.vectorMap);
        textTitle= findViewById(R.id.title);
        imageMenu= findViewById(R.id.menu);
        imageSearch= findViewById(R.id.search);
        btnLegend = findViewById(R.id.legend);
        toolbar = findViewById(R.id.toolbar);
        // The map view must receive onCreate with the saved state before anything is loaded into
        // it. The later lifecycle methods forward each callback to it in the same way.
        vectorMapView.onCreate(savedInstanceState);
        textTitle.setText(getIntent().getStringExtra(TITLE));
        initToolBar();
        imageMenu.setOnClickListener(this);
        btnLegend.setOnClickListener(this);
        imageSearch.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        loadMap(intent);
        // The presenter reads its own values from the launching intent. The click handlers later
        // read mapId, baseUrl, mid, userId and the map config back from it.
        pointPresenter=new ThematicPointPresenter(intent,this);
    }

    private void initToolBar() {
        toolbar.setNavigationIcon(R.drawable.map_sdk_back_click);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void loadMap(Intent intent) {
        // The activity requires the "load_map_config" extra. If it is absent, config is null and
        // the next line throws.
        LoadMapConfig config = (LoadMapConfig) intent.getSerializableExtra("load_map_config");
        vectorMapView.setFloorSourceUrl(config.toFloorSourceUrl());
        // Registers this activity for onMapReady, which is where the first point requests are
        // sent.
        vectorMapView.getMapAsync(this);
        vectorMapView.loadMap(config.getApiUrl(),config.getMapUrl(),config.getMapId());
        vectorMapView.setFloorChangeListener(this);
    }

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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        vectorMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.menu) {
            startActivity(new Intent(this,ThematicPointListActivity.class)
                .putExtra("mapId",pointPresenter.getMapId())
                    .putExtra(BASE_URL,pointPresenter.getBaseUrl())
                    .putExtra(MID,pointPresenter.getMid())
                    .putExtra(USER_ID,pointPresenter.getUserId())
            );
        } else if (id == R.id.legend) {
            startActivity(new Intent(this, ThematicLegendActivity.class)
                    .putExtra(BASE_URL, pointPresenter.getBaseUrl())
                    .putExtra(MID, String.valueOf(pointPresenter.getMid()))
                .putExtra(USER_ID,pointPresenter.getUserId()));
        } else if (id == R.id.search) {
            // Uses request code 1. onActivityResult checks only the result code, not this request
            // code.
            startActivityForResult(new Intent(this, MapSearchActivity.class)
                    .putExtra("MAPID", pointPresenter.getMapId())
                    .putExtra("BASE_URL", pointPresenter.getLoadMapConfig().getSearchUrl()), 1);
        }
    }

    @Override
    public void setPointMarkers(List<ThematicPointBean> points,boolean isIndoor) {
        // Posts the update to the UI thread, so the marker map and the map itself are changed
        // there whatever thread the presenter calls from.
        runOnUiThread(()->{
            if (isIndoor){
                markers.put("indoor",points);
            }else {
                markers.put("outdoor",points);
            }
            // Redraws in the current zoom mode. Indoor points that arrive while isOut is true are
            // stored but not drawn until the zoom goes above 18.
            setMarkers(isOut);
        });
    }

    /**
     * 获取floor index
     * @return floor index
     */
    @Override
    public int getFloorIndex() {
        return vectorMapView.getFloorIndex();
    }

    @Override
    public void showProgressDialog() {
        // Created lazily on first use and reused after that. The isShowing check keeps a second
        // call from showing it twice.
        if (progressDialog==null){
            progressDialog=new ProgressDialog(this);
            progressDialog.setMessage("加载中");
        }
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    @Override
    public void cancelProgressDialog() {
        if (progressDialog!=null){
            progressDialog.cancel();
        }
    }

    @Override
    public void jumpInfoActivity(String name, List<ThematicPointColumnBean> data ,List<ImagesBean> imgs ) {
        // The casts require the presenter to pass ArrayList instances, because the lists travel as
        // Serializable extras.
        startActivity(new Intent(this,ThematicPointDetailsActivity.class)
                .putExtra(ThematicPointDetailsActivity.TITLE,name)
                .putExtra(BASE_URL,getIntent().getStringExtra(BASE_URL))
                .putExtra(ThematicPointDetailsActivity.IMGS, (ArrayList) imgs)
                .putExtra(ThematicPointDetailsActivity.DATA, (ArrayList) data));
    }

    /**
     * Outdoor points are drawn in both modes. Indoor points are drawn only when isOut is false.
     * Points with no icon bitmap are skipped, so they never get a marker.
     */
    private void setMarkers(boolean isOut) {
        // Only the thematic markers added here are removed. The search marker stays.
        if (vectorMapView.getMapboxMap().getMarkers().size()!=0){
            clearAddedMarkers();
        }
        if (!isOut) {
            if (markers.get("indoor")!=null){
                for (int i = 0; i < markers.get("indoor").size(); i++) {
                    ThematicPointBean latLng = markers.get("indoor").get(i);
                    if (latLng.getIconBitmap()!=null){
                        MarkerOptions optionsOut=new MarkerOptions();
                        optionsOut.setIcon(IconFactory.getInstance(getApplicationContext()).fromBitmap(latLng.getIconBitmap()));
                        optionsOut.setPosition(latLng.getLatLng());
                        addedMarkers.add(vectorMapView.getMapboxMap().addMarker(optionsOut));
                    }
                }
            }
        }
        // Outdoor markers are added after indoor ones, whatever the mode.
        if (markers.get("outdoor")!=null){
            for (int i = 0; i < markers.get("outdoor").size(); i++) {
                ThematicPointBean latLng = markers.get("outdoor").get(i);
                if (latLng.getIconBitmap()!=null){
                    MarkerOptions optionsOut=new MarkerOptions();
                    optionsOut.setIcon(IconFactory.getInstance(getApplicationContext()).fromBitmap(latLng.getIconBitmap()));
                    optionsOut.setPosition(latLng.getLatLng());
                    addedMarkers.add(vectorMapView.getMapboxMap().addMarker(optionsOut));
                }
            }
        }
    }

    private void clearAddedMarkers() {
        // If the map is not ready yet, the tracking list is still emptied, so it never keeps
        // markers from an earlier map.
        if (vectorMapView.getMapboxMap() != null) {
            for (Marker marker : addedMarkers) {
                vectorMapView.getMapboxMap().removeMarker(marker);
            }
        }
        addedMarkers.clear();
    }

    @Override
    public void onFloorChangeError(Exception e) {
    }

    @Override
    public void onFloorChange(int floorIndex, int lastFloorIndex) {
        // Fetches indoor points for the new floor. The result comes back through setPointMarkers
        // and replaces the "indoor" list.
        pointPresenter.requestIndoorPointList(floorIndex);
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // The first load asks for outdoor points and for indoor points on floor 0. Later floors
        // come through onFloorChange.
        pointPresenter.requestOutdoorPointList();
        pointPresenter.requestIndoorPointList(0);
        mapboxMap.setOnCameraChangeListener(this);
        mapboxMap.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        ThematicPointBean bean;
        // Finds the point by the marker's exact position. Markers with no matching point, such as
        // the search marker, return false at once and get the default Mapbox click behaviour.
        if ((bean = pointPresenter.getPointInfoForLatLng(marker.getPosition())) == null) {
            return false;
        }
        // Confirming calls requestPointInfo with the point's id. That request is expected to end
        // in jumpInfoActivity.
        new AlertDialog.Builder(this)
                .setTitle(bean.getName())
                .setMessage("是否查看设备详情？")
                .setNegativeButton("确定", (dialog, which) -> pointPresenter.requestPointInfo(bean.getPointid()))
                .setPositiveButton("取消", null)
                .create()
                .show();
        // Returns false even after showing the dialog, so Mapbox still runs its default marker
        // handling.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is handled. Any other result, including a cancelled search, leaves
        // the map unchanged.
        if (resultCode == 100) {
            MapboxMap mapboxMap = vectorMapView.getMapboxMap();
            if (mapboxMap == null) {
                return;
            }
            ArrayList<SearchBean> list = (ArrayList<SearchBean>) data.getSerializableExtra("SearchBeans");
            if (list != null && list.size() != 0) {
                // Redraws the thematic markers for the current zoom mode before the search marker
                // is placed.
                clearAddedMarkers();
                setMarkers(isOut);
                SearchBean bean = list.get(0);
                if (bean.getLocation() == null) {
                    return;
                }
                // The location array is ordered longitude then latitude, while LatLng takes
                // latitude first. For example, location {116.4, 39.9} becomes LatLng(39.9, 116.4).
                LatLng latLng = new LatLng(bean.getLocation()[1], bean.getLocation()[0]);
                MarkerOptions options = new MarkerOptions();
                options.setTitle(bean.getName());
                options.setPosition(latLng);
                if (searchMarker != null) {
                    mapboxMap.removeMarker(searchMarker);
                }
                searchMarker = mapboxMap.addMarker(options);
                // Zoom 17 is not above 18, so the camera change that follows sets isOut to true if
                // needed and shows only outdoor markers.
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17D));
                mapboxMap.selectMarker(searchMarker);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        vectorMapView.onLowMemory();
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Markers are redrawn only when the zoom crosses 18. For example, zoom 18.5 switches to
        // indoor plus outdoor, and zooming back to 18.0 returns to outdoor only. Moves that stay
        // on one side of 18 do nothing.
        if (position.zoom > 18) {
            if (isOut) {
                isOut = false;
                setMarkers(isOut);
            }
        } else {
            if (!isOut) {
                isOut = true;
                setMarkers(isOut);
            }
        }
    }
}
