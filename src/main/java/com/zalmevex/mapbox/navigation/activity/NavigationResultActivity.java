/*
 * Shows a planned route on an indoor vector map. Once the map is ready, the start and end from the
 * intent's NavigationBean are routed by car or on foot, and the result arrives through
 * onRouteSuccess or onRouteError. On success the instructions, with a start entry put in front,
 * feed both a bottom-sheet list and a ViewPager. Each selected page draws its segment in yellow,
 * switches floor and turns the camera along it. The pager's adapter and the bottom sheet are the
 * state that the click, page and list handlers share. The mode buttons change only the bean, and
 * the choose button runs routing again.
 */
package com.zalmevex.mapbox.navigation.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.graphhopper.util.Instruction;
import com.graphhopper.util.InstructionAnnotation;
import com.graphhopper.util.InstructionList;
import com.graphhopper.util.PointList;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.listener.FloorChangeListener;
import com.zalmevex.mapbox.listener.MapSizeChangeListener;
import com.zalmevex.mapbox.listener.RouteCallBack;
import com.zalmevex.mapbox.navigation.adapter.NavigationResultAdapter;
import com.zalmevex.mapbox.navigation.adapter.NavigationResultPagerAdapter;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;
import com.zalmevex.mapbox.routing.RouteException;
import com.zalmevex.mapbox.utils.DensityUtils;
import com.zalmevex.mapbox.view.IconView;
import com.zalmevex.mapbox.view.VectorMapView;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.models.Position;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NavigationResultActivity extends AppCompatActivity implements OnMapReadyCallback, RouteCallBack, ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, FloorChangeListener, MapSizeChangeListener {
    private VectorMapView vectorMapView;
    private TextView back;
    private TextView useTime;
    private RecyclerView navigationDetails;
    private TextView totalLength;
    private IconView lastPart;
    private IconView nextPart;
    private LoadMapConfig loadMapConfig;
    private BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout bottomSheetLinear;
    private ViewPager partPager;
    private NavigationBean navigationBean;
    private IconView walk_img, drive_img;
    private TextView choose_tv;
    /**
     * Sign code given to the start instruction that onRouteSuccess puts in front of the route.
     */
    public static final int START = 0x0a;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sdk_navigation_result);
        // initView must run before initData, which writes into the views it looks up.
        initView(savedInstanceState);
        initData();
    }

    private void initView(@Nullable Bundle savedInstanceState) {
        vectorMapView = findViewById(R.id.vectorMap);
        // The map view is created with the saved state and reports readiness to onMapReady, which
        // is where routing starts.
        vectorMapView.onCreate(savedInstanceState);
        vectorMapView.getMapAsync(this);

        vectorMapView.setMapSizeChangeListener(this);

        useTime = findViewById(R.id.use_time);
        totalLength = findViewById(R.id.total_length);
        lastPart = findViewById(R.id.last_part);
        nextPart = findViewById(R.id.next_part);
        partPager = findViewById(R.id.part_pager);
        navigationDetails = findViewById(R.id.navigation_details);
        walk_img = findViewById(R.id.walk_img);
        drive_img = findViewById(R.id.drive_img);
        back = findViewById(R.id.back);
        choose_tv = findViewById(R.id.choose_tv);
        bottomSheetLinear = findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLinear);
        // The sheet stays hidden until a route arrives; onRouteSuccess collapses it and
        // onRouteError hides it again.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

        partPager.addOnPageChangeListener(this);
        lastPart.setOnClickListener(this);
        nextPart.setOnClickListener(this);
        walk_img.setOnClickListener(this);
        back.setOnClickListener(this);
        drive_img.setOnClickListener(this);
        choose_tv.setOnClickListener(this);
    }

    /**
     * One progress dialog, shown while routing and cancelled by either route callback.
     */
    private ProgressDialog progressDialog;

    private void initData() {
        // The dialog stays up until onRouteSuccess or onRouteError cancels it.
        showProgressDialog("路径规划中...");

        Intent intent = getIntent();

        loadMapConfig = (LoadMapConfig) intent.getSerializableExtra("load_map_config");
        // The bean is keyed by its simple class name; onMapReady and the choose button read its
        // start, end and mode.
        navigationBean = (NavigationBean) intent.getSerializableExtra(NavigationBean.class.getSimpleName());

        // A map config is a hard precondition: without it the activity fails with a
        // RuntimeException instead of showing an empty map.
        if (loadMapConfig == null) {
            throw new RuntimeException("请配置地图加载参数");
        }

        vectorMapView.setFloorSourceUrl(loadMapConfig.toFloorSourceUrl());

        vectorMapView.loadMap(loadMapConfig.getApiUrl(), loadMapConfig.getMapUrl(), loadMapConfig.getMapId());
        // Set after loadMap, which makes the floor manager that keeps the listener.
        vectorMapView.setFloorChangeListener(this);
        // The active mode's button is made unclickable and drawn white, while the other stays
        // clickable in the navigation color; onClick applies the same pattern when the mode
        // changes.
        if (navigationBean.isCarNavigation()) {
            walk_img.setClickable(true);
            drive_img.setClickable(false);
            drive_img.setTextColor(getResources().getColor(R.color.white));
            walk_img.setTextColor(getResources().getColor(R.color.navigation_color));
            choose_tv.setText("开车去");
        } else {
            walk_img.setClickable(false);
            drive_img.setClickable(true);
            drive_img.setTextColor(getResources().getColor(R.color.navigation_color));
            walk_img.setTextColor(getResources().getColor(R.color.white));
            choose_tv.setText("走路去");
        }
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        //不允许倾斜
        mapboxMap.getUiSettings().setTiltGesturesEnabled(false);

        if (navigationBean != null) {
            // The routing profile comes from the bean's mode, and results come back to this
            // activity through its RouteCallBack methods.
            String vehicleType = navigationBean.isCarNavigation() ? "car" : "foot";

            vectorMapView.navigation(navigationBean.getStartLocation().toRouteLatLon(), navigationBean.getEndLocation().toRouteLatLon(), vehicleType, this);
        }
    }

    /**
     * Each lifecycle callback from here to onSaveInstanceState is forwarded to the map view, as
     * Mapbox map views require.
     */
    @Override
    protected void onStop() {
        super.onStop();
        vectorMapView.onStop();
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
    protected void onPause() {
        super.onPause();
        vectorMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        vectorMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRouteSuccess(InstructionList route) {
        // A LinkedList takes the head insertion below without shifting elements.
        LinkedList<Instruction> instructionList = new LinkedList<>();
        setTotalInfo(route, instructionList);

        // Expects at least one instruction, since get(0) on an empty list throws. The start entry
        // reuses the first instruction's points, so pages 0 and 1 begin at the same place.
        Instruction instruction = instructionList.get(0);
        instructionList.add(0, new Instruction(START, "起点", InstructionAnnotation.EMPTY, instruction.getPoints()));

        //目标详情用
        navigationDetails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list and the pager get the same instruction list, so a list row index equals a pager
        // page index, which onItemClick relies on.
        navigationDetails.setAdapter(new NavigationResultAdapter(this, instructionList, this));

        // Collapsing fires bottomSheetCallback, which gives the map a 102dp bottom margin.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setHideable(true);

        //导航详情用
        partPager.setAdapter(new NavigationResultPagerAdapter(this, instructionList));
        // Called directly to draw the first segment and set the arrows for page 0.
        onPageSelected(0);

        cancelProgressDialog();
    }

    /**
     * Sums time and distance over every instruction while copying each one into instructionList,
     * which the caller fills through this side effect.
     */
    private void setTotalInfo(InstructionList route, LinkedList<Instruction> instructionList) {
        double distance = 0;
        long time = 0;

        for (int i = 0; i < route.size(); i++) {
            Instruction ins = route.get(i);
            time += ins.getTime();
            distance += ins.getDistance();
            instructionList.add(ins);
        }

        // GraphHopper times are in milliseconds; shown in whole minutes, so 90000 is shown as 1.
        useTime.setText(String.valueOf(time / (60 * 1000)));
        //间距,单位米
        totalLength.setText(String.valueOf(Math.floor(distance)));
    }

    @Override
    public void onRouteError(RouteException e) {
        // When the map exists, all annotations, the highlighted segment and the view's route line
        // are removed, so nothing of an earlier route stays drawn.
        MapboxMap mapboxMap = vectorMapView.getMapboxMap();
        if (mapboxMap != null) {
            mapboxMap.clear();
            clearNavigationLine(mapboxMap);
            vectorMapView.clearNavigationLine();
        }

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        cancelProgressDialog();
        Toast.makeText(getApplicationContext(), "导航失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NavigationResultPagerAdapter adapter = (NavigationResultPagerAdapter) partPager.getAdapter();

        int count = adapter.getCount();

        // For page p with a following page, the segment from p up to the start of p+1 is drawn;
        // the last page has no next instruction, so the camera only pans to its start. With 5
        // pages, page 3 draws 3 to 4 and page 4 only pans.
        int currentItem = position + 1;
        if (currentItem < count) {
            showFragmentDetails(adapter.getInstruction(position), adapter.getInstruction(currentItem));
        } else if (currentItem == count) {
            nextEndPoint(adapter, position);
        }

        // The first page hides the back arrow and the last page (count - 1, through the
        // pre-decrement) hides the forward arrow; other pages show both. A single page takes the
        // first branch.
        if (position == 0) {
            lastPart.setVisibility(View.GONE);
            nextPart.setVisibility(View.VISIBLE);
        } else if (position == --count) {
            lastPart.setVisibility(View.VISIBLE);
            nextPart.setVisibility(View.GONE);
        } else {
            lastPart.setVisibility(View.VISIBLE);
            nextPart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Highlights one route segment: all points of fromIns plus the first point of nextIns, so the
     * line joins the next segment. It then switches to nextIns's floor and turns the camera from
     * the segment's start toward the next start.
     */
    private void showFragmentDetails(Instruction fromIns, Instruction nextIns) {
        MapboxMap mapboxMap = vectorMapView.getMapboxMap();
        if (mapboxMap == null) {
            return;
        }
        // Removes the previous segment first so the fixed source and layer ids are free for
        // addSource and addLayer below.
        clearNavigationLine(mapboxMap);

        PointList fromInsPoints = fromIns.getPoints();
        PointList nextInsPoints = nextIns.getPoints();

        int pointSizes = fromInsPoints.size() + nextInsPoints.size();

        // A line needs at least two points and the join needs one next point; otherwise nothing is
        // drawn, though the old segment is already cleared.
        if (pointSizes < 2 || nextInsPoints.size() < 1) {
            return;
        }

        String nextInsName = nextIns.getName();

        // the floor index is the sixth character of the instruction name
        try {
            // A name that is too short, a non-digit at that place or a null name throws; the
            // exception is caught and logged, and the floor stays as it is. A name whose sixth
            // character is '2' selects floor index 2.
            int index = Integer.parseInt(nextInsName.substring(5, 6));
            if (index != vectorMapView.getFloorIndex()) {
                // The floor changes before the layer is added, so if onFloorChange runs inside
                // setFloorIndex, its clear happens before the new layer exists.
                vectorMapView.setFloorIndex(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final List<Position> points = new ArrayList<>();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < fromInsPoints.size(); i++) {
            LatLng latLng = new LatLng(fromInsPoints.getLat(i), fromInsPoints.getLon(i));
            // GeoJSON positions take longitude first, while LatLng takes latitude first.
            points.add(Position.fromCoordinates(fromInsPoints.getLon(i), fromInsPoints.getLat(i)));
            boundsBuilder.include(latLng);
        }

        LatLng latLng = new LatLng(nextInsPoints.getLat(0), nextInsPoints.getLon(0));
        points.add(Position.fromCoordinates(nextInsPoints.getLon(0), nextInsPoints.getLat(0)));
        boundsBuilder.include(latLng);

        LineString lineString = LineString.fromCoordinates(points);
        GeoJsonSource geoJsonSource = new GeoJsonSource(NAVIGATION_PART_SOURCE, lineString);
        LineLayer layer = new LineLayer(NAVIGATION_PART_LAYER, NAVIGATION_PART_SOURCE);
        layer.withProperties(
                PropertyFactory.lineColor(Color.YELLOW))
                .withProperties(PropertyFactory.lineOpacity(0.6f))
                .withProperties(PropertyFactory.lineWidth(11f));

        mapboxMap.addSource(geoJsonSource);
        mapboxMap.addLayer(layer);

        // MyLatLng takes longitude first, the reverse of LatLng.
        final MyLatLng fromLatLng = new MyLatLng(fromIns.getPoints().getLon(0), fromIns.getPoints().getLat(0));
        MyLatLng toLatLng = new MyLatLng(nextIns.getPoints().getLon(0), nextIns.getPoints().getLat(0));

        // The bearing points from this segment's start to the next segment's start, so the map
        // turns to face the direction of travel.
        double v = getAngle(fromLatLng, toLatLng);

        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(fromLatLng).bearing(v).build()));
    }

    /**
     * A LatLng that also stores degree, minute and second parts, radians, and the scale factors
     * that getAngle uses to turn radian differences into distances.
     */
    static class MyLatLng extends LatLng {
        double m_LoDeg;//度
        double m_LoMin;//分
        double m_LoSec;//秒
        double m_LaDeg;//度
        double m_LaMin;//分
        double m_LaSec;//秒
        double m_RadLo;//经度的弧度
        double m_RadLa;//纬度的弧度
        static final double equatorialRadius = 6378137.0;// 赤道半径
        static final double polarRadius = 6356725.0;// 极半径
        double northingScale;//地图的纵向扩缩系数
        double eastingScale;//地图的横向扩缩系数

        /**
         * Copies a LatLng, passing longitude first to match the other constructor.
         */
        public MyLatLng(LatLng latLng) {
            this(latLng.getLongitude(), latLng.getLatitude());
        }

        //设置经纬度   单位为度
        public MyLatLng(double d_Lo, double d_La) {
            super(d_La, d_Lo);
            // The int casts truncate toward zero: 116.5 gives 116 degrees, 30 minutes and 0
            // seconds.
            m_LoDeg = (int) d_Lo;
            m_LoMin = (int) ((d_Lo - m_LoDeg) * 60);
            m_LoSec = (d_Lo - m_LoDeg - m_LoMin / 60) * 3600;

            m_LaDeg = (int) d_La;
            m_LaMin = (int) ((d_La - m_LaDeg) * 60);
            m_LaSec = (d_La - m_LaDeg - m_LaMin / 60) * 3600;

            m_RadLo = d_Lo * Math.PI / 180.;
            m_RadLa = d_La * Math.PI / 180.;
            // The scale blends linearly from the equatorial radius at latitude 0 to the polar
            // radius at 90. At 30 degrees it is 6356725 + 21412 × 60 / 90 ≈ 6370999.7 m, and
            // eastingScale multiplies that by cos(30°) to get about 5517448 m.
            northingScale = polarRadius + (equatorialRadius - polarRadius) * (90 - d_La) / 90;
            eastingScale = northingScale * Math.cos(m_RadLa);
        }
    }

    /**
     * 获取角度
     *
     * @return 度
     */
    public static double getAngle(MyLatLng start, MyLatLng end) {
        // Returns a compass bearing in degrees, clockwise from north, from start to end; only
        // start's scale factors are used for both axes.
        double dx, dy;
        dx = end.m_RadLo - start.m_RadLo;
        dx *= start.eastingScale;//X轴上扩缩系数
        dy = end.m_RadLa - start.m_RadLa;//两点Y轴的距离
        dy *= start.northingScale;//Y轴上扩缩系数
        // atan of |dx/dy| gives the angle from the north–south axis, from 0 to 90. When dy is 0
        // and dx is not, the ratio is infinite and atan gives 90. Identical points give 0/0, so
        // the result is NaN, which no branch below changes.
        double angle = Math.atan(Math.abs(dx / dy)) * 180. / Math.PI;//角度
        //按象限换算角度
        double dLo = end.getLongitude() - start.getLongitude();
        double dLa = end.getLatitude() - start.getLatitude();
        // North-east keeps the angle a, south-east gives 180 - a, south-west 180 + a and
        // north-west 360 - a. Equal scaled steps west and north give a = 45 and a result of 315;
        // due east gives 90.
        if (dLo > 0 && dLa <= 0) {
            angle = (90. - angle) + 90;
        } else if (dLo <= 0 && dLa < 0) {
            angle = angle + 180.;
        } else if (dLo < 0 && dLa >= 0) {
            angle = (90. - angle) + 270;
        }
        return angle;
    }

    /**
     * Fixed ids for the highlighted segment; clearNavigationLine removes them before each redraw.
     */
    public static final String NAVIGATION_PART_SOURCE = "navigation_part_source";
    public static final String NAVIGATION_PART_LAYER = "navigation_part_layer";

    @Override
    public void change(int x, int y, int oldx, int oldy) {
        // Hides the Mapbox logo each time the map view reports a size change.
        ImageView imageView = vectorMapView.findViewById(com.mapbox.mapboxsdk.R.id.logoView);
        imageView.setVisibility(View.GONE);
    }

    private void clearNavigationLine(MapboxMap mapboxMap) {
        // The layer is removed before its source because the layer references that source.
        mapboxMap.removeLayer(NAVIGATION_PART_LAYER);
        mapboxMap.removeSource(NAVIGATION_PART_SOURCE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.last_part) {
            NavigationResultPagerAdapter adapter = (NavigationResultPagerAdapter) partPager.getAdapter();

            // current + 1 and then a pre-decrement give current back, and the second pre-decrement
            // gives current - 1: page 3 goes to page 2, and page 0 stays put.
            int last = partPager.getCurrentItem() + 1;

            //不是第一个时回到上一段
            if (--last > 0) {
                partPager.setCurrentItem(--last);
            }
        } else if (id == R.id.next_part) {
            NavigationResultPagerAdapter adapter = (NavigationResultPagerAdapter) partPager.getAdapter();
            int size = adapter.getCount();

            // Goes to the following page. When that page is the last one (nextPoint + 1 == size),
            // the camera first pans to its start, since the last page has no segment to draw; with
            // size 5 on page 3 it pans to instruction 4 and then selects that page.
            int nextPoint = partPager.getCurrentItem() + 1;
            if (nextPoint + 1 < size) {
                partPager.setCurrentItem(nextPoint);
            } else {
                nextEndPoint(adapter, nextPoint);
                partPager.setCurrentItem(nextPoint);
            }
        } else if (id == R.id.drive_img) {
            // Only the bean's mode and the buttons change here; no new route is requested until
            // choose_tv is tapped.
            drive_img.setClickable(false);
            walk_img.setClickable(true);
            drive_img.setTextColor(getResources().getColor(R.color.white));
            walk_img.setTextColor(getResources().getColor(R.color.navigation_color));
            choose_tv.setText("开车去");
            navigationBean.setCarNavigation(true);
        } else if (id == R.id.walk_img) {
            walk_img.setClickable(false);
            drive_img.setClickable(true);
            drive_img.setTextColor(getResources().getColor(R.color.navigation_color));
            walk_img.setTextColor(getResources().getColor(R.color.white));
            navigationBean.setCarNavigation(false);
            choose_tv.setText("走路去");
        } else if (id == R.id.choose_tv) {
            // Routes again with the current mode; the new result replaces the adapters and totals
            // in onRouteSuccess.
            if (navigationBean != null) {
                String vehicleType = navigationBean.isCarNavigation() ? "car" : "foot";
                showProgressDialog("路径规划中...");
                vectorMapView.navigation(navigationBean.getStartLocation().toRouteLatLon(), navigationBean.getEndLocation().toRouteLatLon(), vehicleType, this);
            }
        } else if (id == R.id.back) {
            finish();
        }
    }

    /**
     * Pans the camera, keeping zoom and bearing, to the first point of instruction next. A null or
     * empty point list, or a map that is not ready, leaves the camera where it is.
     */
    private void nextEndPoint(NavigationResultPagerAdapter adapter, int next) {
        Instruction instruction = adapter.getInstruction(next);
        PointList pointList = instruction.getPoints();

        if (pointList != null && pointList.size() != 0) {
            double lat = pointList.getLat(0);
            double lon = pointList.getLon(0);

            MapboxMap mapboxMap = vectorMapView.getMapboxMap();
            if (mapboxMap != null) {
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the row's adapter position rather than the AdapterView position argument; because
        // the list and the pager share one instruction list, that index is also the pager page.
        int childAdapterPosition = navigationDetails.getChildAdapterPosition(view);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        partPager.setCurrentItem(childAdapterPosition);

        // Arrow rule as in onPageSelected, measured on the list's item count.
        int count = navigationDetails.getAdapter().getItemCount();

        if (childAdapterPosition == 0) {
            lastPart.setVisibility(View.GONE);
            nextPart.setVisibility(View.VISIBLE);
        } else if (childAdapterPosition == --count) {
            lastPart.setVisibility(View.VISIBLE);
            nextPart.setVisibility(View.GONE);
        } else {
            lastPart.setVisibility(View.VISIBLE);
            nextPart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the map's weight layout clear of the sheet: no bottom margin when hidden and 102dp
     * when collapsed. Other states, such as expanded, keep the last margin.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vectorMapView.getWeightLayout().getLayoutParams();

            if (params == null) {
                return;
            }

            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                params.setMargins(0, 0, 0, 0);

                vectorMapView.getWeightLayout().requestLayout();
            } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                params.setMargins(0, 0, 0, DensityUtils.dp2px(getApplicationContext(), 102f));

                vectorMapView.getWeightLayout().requestLayout();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * When a dialog is already showing, it is cancelled and shown again with its earlier message;
     * otherwise a new dialog with this message replaces the field. Because the dialog is not
     * cancelable, Back cannot close it, so only a route callback does.
     */
    public void showProgressDialog(String message) {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
        }
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();

    }

    /**
     * Does nothing when no dialog exists or it is already closed.
     */
    public void cancelProgressDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onFloorChange(int floorIndex, int floorNum) {
        // Any floor switch removes the highlighted segment; showFragmentDetails draws it again on
        // the next page selection.
        clearNavigationLine(vectorMapView.getMapboxMap());
    }

    @Override
    public void onFloorChangeError(Exception e) {

    }
}
