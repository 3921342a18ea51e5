/*
 * Shows sign-in points on a vector map and lets the user pick one and sign in at it. initView
 * binds the views, hides the bottom sheet and starts loading the map. When the map is ready,
 * onMapReady asks the presenter for points, and they come back through setMarkers. A marker click
 * finds the matching point in the presenter's list, fills the bottom sheet through showMarkerInfo,
 * records the selection and places or moves one highlight marker. The sign button then hands off
 * to the presenter, whose result arrives in signSuccess or signError, while the activity's
 * lifecycle callbacks are forwarded to the map view.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.sign.bean.SignPointBean;
import com.zalmevex.app.nanyang.modules.sign.presenter.VisualizationSignPresenter;
import com.zalmevex.app.nanyang.modules.sign.viewInterface.VisualizationSignInterface;
import com.zalmevex.mapbox.floor.FloorSourceUrl;
import com.zalmevex.mapbox.view.VectorMapView;
import com.zalmevex.school.map.bean.StudentInfoBean;
import com.zalmevex.school.map.bean.TeacherInfoBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.List;

/**
 * Acts as the presenter's view and also receives the map-ready and marker-click callbacks, so all
 * map interaction runs through this one object.
 */
public class VisualizationSignActivity extends BaseActivity
        implements OnMapReadyCallback,
        VisualizationSignInterface,
        MapboxMap.OnMarkerClickListener{

    @BindView(R.id.icon1)
    ImageView iconHelper1;
    @BindView(R.id.vectorMap)
    VectorMapView vectorMapView;
    @BindView(R.id.image1)
    ImageView bottomTopImage1;
    @BindView(R.id.image2)
    ImageView bottomTopImage2;
    @BindView(R.id.linear_bottom_sheet)
    LinearLayout linearBottomSheet;
    /**
     * Taken from linearBottomSheet in initBottomSheet, so it stays null until initView has run.
     */
    BottomSheetBehavior bottomSheetBehavior;
    @BindView(R.id.sign_content)
    LinearLayout linearSignContent;
    @BindView(R.id.sign_name)
    TextView textSignName;
    @BindView(R.id.sign_address)
    TextView textSignAddress;
    @BindView(R.id.sign_start_user_name)
    TextView textSignStartUserName;
    @BindView(R.id.linear_sign_simple)
    LinearLayout linearSignSimple;
    @BindView(R.id.btn_sign)
    Button btnSign;
    /**
     * Options of the highlight marker. Null means no highlight is on the map, so the next marker
     * click creates one instead of moving chooseMarker.
     */
    MarkerOptions markerOptions;
    /**
     * The highlight marker returned by addMarker; it is only used while markerOptions is non-null.
     */
    Marker chooseMarker;
    VisualizationSignPresenter presenter;

    @Override
    public void initView(View view) {
        setTitle("可视化签到");
        // Binding has to happen before initBottomSheet and loadMap, because both read fields that
        // are filled here.
        ButterKnife.bind(this);
        initBottomSheet();
        loadMap();
    }

    private void initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(linearBottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        // The sheet starts hidden and is only brought up by showMarkerInfo once a point has been
        // chosen.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void loadMap() {
        // Forwards creation to the map view with no saved Bundle.
        vectorMapView.onCreate(null);
        vectorMapView.getMapAsync(this);

        // Builds the tile URL per floor: for floor "2" it yields map_url +
        // "mapdata/vector/2/{z}/{x}/{y}.mvt", leaving the z/x/y placeholders for the map to fill.
        vectorMapView.setFloorSourceUrl(new FloorSourceUrl() {
            @Override
            public String onChangeUrl(String url, String floor) {
                return getString(R.string.map_url) + "mapdata/vector/" + floor + "/{z}/{x}/{y}.mvt";
            }
        });

        vectorMapView.loadMap(
                getString(R.string.map_url),
                getString(R.string.map_gUrl),
                getString(R.string.vector_id));
    }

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
        if (helperAnimator != null && helperAnimator.isRunning()){
            helperAnimator.cancel();
        }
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

    @Override
    public void initData() {
        // onMapReady and onMarkerClick both dereference presenter, so it has to exist by the time
        // the map is ready.
        presenter = new VisualizationSignPresenter(this);
        addPresenter(presenter);
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // Points are requested only here because setMarkers needs getMapboxMap to return a map.
        presenter.requestMarkerInfo();
        mapboxMap.setOnMarkerClickListener(this);
        mapboxMap.getUiSettings().setTiltGesturesEnabled(false);
    }

    @Override
    public void setMarkers(List<SignPointBean> signPointBeanList) {
        MapboxMap mapboxMap = vectorMapView.getMapboxMap();
        // If the map is not available yet, the received points are dropped and nothing is drawn.
        if (mapboxMap == null){
            return;
        }
        // clear also removes the highlight marker. Resetting markerOptions makes the next click
        // add a fresh highlight instead of updating one that is no longer on the map.
        mapboxMap.clear();
        markerOptions = null;

        // This local shadows the field, so building the point markers leaves the field null.
        MarkerOptions markerOptions;
        // One icon object is shared by all point markers.
        Icon icon = IconFactory.getInstance(getApplicationContext()).fromResource(R.mipmap.zy_sign_marker_32);
        for (SignPointBean signPointBean : signPointBeanList){
            markerOptions = new MarkerOptions();
            markerOptions.setIcon(icon);
            markerOptions.setPosition(new LatLng(
                    signPointBean.getLatitude(),
                    signPointBean.getLongitude()
            ));
            mapboxMap.addMarker(markerOptions);
        }
    }

    ValueAnimator helperAnimator;


    /**
     * Adjusts the map's bottom margin and the look of the sheet header to match each sheet state.
     */
    BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Collapsed: lifts the map's bottom edge by dp_150 so the peeking sheet does not cover
            // it, clears the header backgrounds and image, and shows the compact summary.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED){
                RelativeLayout mapViewRelative = vectorMapView.getWeightLayout();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mapViewRelative.getLayoutParams();
                layoutParams.setMargins(0,0,0, (int) getResources().getDimension(R.dimen.dp_150));
                mapViewRelative.requestLayout();
                bottomTopImage1.setBackgroundColor(getResources().getColor(R.color.touming));
                bottomTopImage2.setBackgroundColor(getResources().getColor(R.color.touming));
                bottomTopImage1.setImageDrawable(null);

                iconHelper1.setVisibility(View.VISIBLE);
                linearSignSimple.setVisibility(View.VISIBLE);
            }
            // Expanded: colours the header, shows its background image, and swaps the compact
            // summary for the full content list.
            if (newState == BottomSheetBehavior.STATE_EXPANDED){
                bottomTopImage1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                bottomTopImage2.setBackgroundColor(Color.parseColor("#66d9fd"));
                bottomTopImage1.setImageResource(R.mipmap.sign_visualization_sign_bottom_top_bg);
                iconHelper1.setVisibility(View.INVISIBLE);
                linearSignSimple.setVisibility(View.GONE);
            }

            // Hidden: gives the map its full height back.
            if (newState == BottomSheetBehavior.STATE_HIDDEN){
                RelativeLayout mapViewRelative = vectorMapView.getWeightLayout();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mapViewRelative.getLayoutParams();
                layoutParams.setMargins(0,0,0,0);
                mapViewRelative.requestLayout();
            }
            // While dragging, only the header backgrounds are cleared; the summary visibility
            // waits for the final state.
            if (newState == BottomSheetBehavior.STATE_DRAGGING){
                bottomTopImage1.setBackgroundColor(getResources().getColor(R.color.touming));
                bottomTopImage2.setBackgroundColor(getResources().getColor(R.color.touming));
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public void showMarkerInfo(SignPointBean bean) {
        // Fills both the compact summary texts and the detailed rows. It then sets up the button
        // from the signed flag and collapses the sheet so it becomes visible.
        textSignName.setText(bean.getSign_in_name());
        textSignStartUserName.setText("发起人: " + bean.getSponsor_name());
        textSignAddress.setText("签到位置: " + bean.getSign_place_name());


        // Old rows are removed first, so clicking another point does not stack its rows under the
        // previous point's.
        linearSignContent.removeAllViews();
        addSignContentItem("发起人：",bean.getSponsor_name());
        addSignContentItem("签到位置：",bean.getSign_place_name());
        addSignContentItem("签到时段：",bean.getStarttime() + "~" + bean.getEndtime());
        // For a signed point the button is locked and the current user's identity rows are added:
        // teacher name and code when the stored user type is "2", otherwise student name and
        // number.
        if (bean.isSigned()) {
            btnSign.setBackgroundResource(R.mipmap.bottom_sheet_signed);
            btnSign.setClickable(false);
            btnSign.setEnabled(false);
            if (UserUtils.getUserType(getContext()).equals("2")){
                TeacherInfoBean teacherInfoBean = UserUtils.getTeacherInfoBean(getContext());
                addSignContentItem("教职工：",teacherInfoBean.getTeachername());
                addSignContentItem("工号：",teacherInfoBean.getTeachercode());
            }else {
                StudentInfoBean studentInfoBean = UserUtils.getStudentInfo(getContext());
                addSignContentItem("学生：",studentInfoBean.getStudentname());
                addSignContentItem("学号：",studentInfoBean.getStudentno());
            }
        }else {
            btnSign.setBackgroundResource(R.mipmap.bottom_sheet_pre_sign);
            btnSign.setClickable(true);
            btnSign.setEnabled(true);
        }

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
    /**
     * Inflates one key/value row and appends it to linearSignContent. The row is inflated with no
     * parent, so addView gives it its layout params.
     */
    private void addSignContentItem(String key,String value){
        View view = View.inflate(this,R.layout.zy_layout_visualization_content_item,null);
        TextView textKey = view.findViewById(R.id.text_key);
        TextView textValue = view.findViewById(R.id.text_value);
        textKey.setText(key);
        textValue.setText(value);
        linearSignContent.addView(view);
    }

    @Override
    public void signSuccess(SignPointBean signPointBean) {
        CustomProgressDialog.disMissDialog();
        ToastUtil.showShortTrue(getContext(),"签到成功");
        btnSign.setBackgroundResource(R.mipmap.bottom_sheet_sign_success);
        btnSign.setEnabled(false);
        btnSign.setClickable(false);
        signPointBean.setSigned(true);


        // Requests the points again, which refreshes the markers from the presenter.
        presenter.requestMarkerInfo();
    }

    @Override
    public void signError(String msg) {

        CustomProgressDialog.disMissDialog();
        ToastUtil.showShortWarn(getContext(),msg);
    }

    @Override
    public String getUserCode() {
        // The user code is passed through DESUtil.encryptDES before the presenter receives it.
        return DESUtil.encryptDES(UserUtils.getUserCode(getApplicationContext()));
    }

    @Override
    public LatLng getCenter() {
        // Returns the centre of the bounds of the map's currently visible region.
        return vectorMapView.getMapboxMap().getProjection().getVisibleRegion().latLngBounds.getCenter();
    }

    @SuppressLint("MissingPermission")
    @Override
    public Location getLastLocation(){
        // The result comes from the map view's location engine; the lint suppression covers the
        // permission check this call would otherwise trigger.
        return vectorMapView.getMixLocationEngine().getLastLocation();
    }

    @Override
    public void OnErrorViewClick(View v) {
        super.OnErrorViewClick(v);
        // After the base handling, retries by requesting the points again.
        presenter.requestMarkerInfo();
    }

    @Override
    public void OnReloadViewClick(View v) {
        super.OnReloadViewClick(v);
        // Same retry as the error view: the points are requested again.
        presenter.requestMarkerInfo();
    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        List<SignPointBean> signPointBeanList = presenter.getSignPointBeanList();
        for (int i = 0 ; i < signPointBeanList.size(); i++){
            SignPointBean tempSignPointBean = signPointBeanList.get(i);
            if (tempSignPointBean.getLatitude() == marker.getPosition().getLatitude() &&
                    tempSignPointBean.getLongitude() == marker.getPosition().getLongitude()){
                showMarkerInfo(tempSignPointBean);
                presenter.setSelectPoint(tempSignPointBean);

                // The first selection adds the highlight marker; later selections move it and push
                // the change with updateMarker.
                if (markerOptions == null){
                    markerOptions = new MarkerOptions();
                    markerOptions.icon(IconFactory.getInstance(getApplicationContext()).fromResource(R.mipmap.choose_point));
                    markerOptions.setPosition(new LatLng(
                            tempSignPointBean.getLatitude(),
                            tempSignPointBean.getLongitude()
                    ));
                    markerOptions.setTitle("当前选中");
                    chooseMarker = vectorMapView.getMapboxMap().addMarker(markerOptions);
                }else {
                    chooseMarker.setPosition(new LatLng(
                            tempSignPointBean.getLatitude(),
                            tempSignPointBean.getLongitude()
                    ));
                    vectorMapView.getMapboxMap().updateMarker(chooseMarker);
                }
                // Returning true consumes the click, so the map does not apply its own
                // marker-click handling.
                return true;
            }
        }
        // No point matched, so the click is left to the map's default handling.
        return false;
    }

    @OnClick(R.id.btn_sign)
    protected void sign(){
        // The dialog stays up until signSuccess or signError dismisses it.
        CustomProgressDialog.createDialog(getActivity(),"签到中");
        presenter.sign();
    }

    @Override
    public int getLayout() {
        return R.layout.zy_activity_visualization_sign;
    }
}
