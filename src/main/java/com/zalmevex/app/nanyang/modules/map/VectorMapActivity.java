/*
 * Shows a Mapbox vector map, reacts to map taps and search results, and keeps a bottom sheet and
 * its fragment in step with what was picked. A tap queries the rendered features under the point,
 * drops a single named marker, and, for polygon features with the needed properties, collapses the
 * sheet open and fills it with a detail fragment. A result from the search screen places the same
 * kind of marker, swaps in a result-list fragment and zooms after a delay. selectedMarker is
 * shared by both paths, and delayed work goes through one Handler that is cleared in onDestroy.
 * Every lifecycle callback is forwarded to the map view, and each bottom sheet state change is
 * posted on EventBus.
 */
package com.zalmevex.app.nanyang.modules.map;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.graphhopper.util.InstructionList;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.floor.FloorSourceUrl;
import com.zalmevex.mapbox.listener.FloorLoadListener;
import com.zalmevex.mapbox.listener.MapLocationListener;
import com.zalmevex.mapbox.listener.MapSizeChangeListener;
import com.zalmevex.mapbox.listener.RouteCallBack;
import com.zalmevex.mapbox.location.LocationException;
import com.zalmevex.mapbox.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.mapbox.routing.RouteException;
import com.zalmevex.mapbox.search.activity.MapSearchActivity;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.mapbox.view.VectorMapView;
import com.zalmevex.school.map.fragment.MapRoomDetailFragment;
import com.zalmevex.school.map.fragment.MessageInteractionFragment;
import com.zalmevex.school.map.fragment.SearchResultFragment;
import com.zalmevex.school.map.utils.MapUtils;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.services.android.telemetry.location.LocationEngineListener;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.Geometry;
import com.mapbox.services.commons.geojson.MultiPolygon;
import com.mapbox.services.commons.geojson.Polygon;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VectorMapActivity extends BaseActivity implements FloorLoadListener, RouteCallBack, MapLocationListener, OnMapReadyCallback, MapSizeChangeListener, MapboxMap.OnMapClickListener {
	@BindView(R.id.vectorMap)
	VectorMapView vectorMapView;
	/**
	 * At most one marker is kept: both onMapClick and onActivityResult remove the previous one
	 * before adding a new one.
	 */
	private Marker selectedMarker;
	@BindView(R.id.bottom_sheet)
	LinearLayout linearBottomSheet;
	private BottomSheetBehavior bottomSheetBehavior;
	private double[] map = new double[2];
	/**
	 * Handler() binds to the looper of the thread that builds the activity, so the delayed map and
	 * camera work runs there.
	 */
	private Handler handler = new Handler();

	@Override
	public void initView(View view) {
		hideToolBar();
		ButterKnife.bind(this);
		// The map view gets no saved state here, even though onSaveInstanceState hands it one.
		vectorMapView.onCreate(null);
		vectorMapView.setMapLocationListener(this);
		vectorMapView.getMapAsync(this);
		vectorMapView.setMapSizeChangeListener(this);
		vectorMapView.setFloorSourceUrl(new FloorSourceUrl() {
			@Override
			public String onChangeUrl(String path, String id) {
				// The path argument is ignored. For id "7" the result is fs_pcApiUrl +
				// "mapdata/tiles/7/{z}/{x}/{y}.mvt", and the {z}/{x}/{y} placeholders are left for
				// the tile loader to fill.
				return getString(R.string.fs_pcApiUrl) + "mapdata/tiles/" + id + "/{z}/{x}/{y}.mvt";
			}
		});
		// The floor URL source is set before loading and the floor listener after it (loadMap makes
		// a new floor manager), so floor callbacks reach this activity.
		vectorMapView.loadMap(getString(R.string.map_url), getString(R.string.map_gUrl), getString(R.string.vector_id));
		vectorMapView.setFloorLoadListener(this);
		initBehavior();
	}

	@Override
	public void initData() {
		vectorMapView.getMixLocationEngine().addLocationEngineListener(new LocationEngineListener() {
			@Override
			public void onConnected() {

			}

			@Override
			public void onLocationChanged(Location location) {
				// Each fix is stored longitude first, and onActivityResult later passes that array
				// as "bdLocation".
				MapUtils.setLatlon(new double[]{location.getLongitude(), location.getLatitude()});
			}
		});
	}

	private void setDefaultFragment(LatLng point, Feature feature) {
		Fragment fragment;
		// The fragment is picked by a substring test on polygonid. If vector_id were "12", any
		// polygonid containing "1200" gets MessageInteractionFragment, and every other one gets
		// MapRoomDetailFragment.
		if ((feature.getStringProperty("polygonid")).contains(getString(R.string.vector_id) + "00")) {
			fragment = new MessageInteractionFragment();
		} else {
			fragment = new MapRoomDetailFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putString("polygonid", feature.getStringProperty("polygonid"));
		bundle.putString("name", feature.getStringProperty("name"));
		// Evaluation runs left to right, so the int sum comes first: floor index 0 gives 0 + 1 =
		// 1, then "1F".
		bundle.putString("lou", vectorMapView.getFloorIndex() + 1 + "F");
		bundle.putParcelable("map", point);
		fragment.setArguments(bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace keeps only one fragment in frameLayout, so a new tap discards the previous
		// detail view.
		fragmentTransaction.replace(R.id.frameLayout, fragment);
		fragmentTransaction.commit();
	}


	@OnClick({R.id.btn_navigation, R.id.edit_search, R.id.back})
	protected void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.btn_navigation:
				// The navigation screen gets its floor URL from the first entry of fs_floorUrl
				// only.
				LoadMapConfig loadMapConfig = LoadMapConfig.newBuilder().apiUrl(getString(R.string.map_url)).mapUrl(getString(R.string.map_gUrl)).mapId(getString(R.string.vector_id)).floorUrl(getResources().getStringArray(R.array.fs_floorUrl)[0]).searchUrl(getString(R.string.fs_pcApiUrl)).build();
				startActivity(new Intent(this, NavigationOptionsActivity.class).putExtra("load_map_config", loadMapConfig
				));
				break;
			case R.id.edit_search:
				Intent intent = new Intent(getContext(), MapSearchActivity.class);
				intent.putExtra("MAPID", getString(R.string.vector_id)).putExtra("BASE_URL", getString(R.string.fs_pcApiUrl));
				// Request code 0 is never checked, because onActivityResult filters only on result
				// code 100.
				startActivityForResult(intent, 0);
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other code go straight to super unchanged.
		if (resultCode == 100) {
			List<SearchBean> list = (List<SearchBean>) data.getSerializableExtra("SearchBeans");
			if (list.size() == 0) {
				return;
			}
			MapboxMap mapboxMap = vectorMapView.getMapboxMap();
			if (mapboxMap == null) {
				return;
			}
			SearchBean searchbean = list.get(0);
			if (searchbean.getLocation() == null) {
				return;
			}
			if (selectedMarker != null) {
				mapboxMap.removeMarker(selectedMarker);
			}
			// Search locations are stored as [longitude, latitude], while LatLng takes latitude
			// first.
			LatLng latLng = new LatLng(searchbean.getLocation()[1], searchbean.getLocation()[0]);
			// The camera move runs one second later, after the fragment and marker below are set
			// up.
			handler.postDelayed(() -> {
				// Characters 4 and 5 of the id decide the zoom: for an id "abcd00ef" they are
				// "00", which gives zoom 15, and any other pair gives 19.
				if (searchbean.getId().substring(4, 6).equals("00")) {
					mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
				} else {
					mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
				}
				bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			}, 1000);
			SearchResultFragment searchResultFragment = new SearchResultFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("SearchBeans", (Serializable) list);
			bundle.putDoubleArray("bdLocation", MapUtils.getLatlon());
			searchResultFragment.setArguments(bundle);
			FragmentManager fragmentManager = this.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.frameLayout, searchResultFragment);
			// The result can arrive after state has been saved, and a plain commit would throw
			// IllegalStateException at that point.
			fragmentTransaction.commitAllowingStateLoss();
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.icon(IconFactory.getInstance(getApplicationContext()).fromBitmap(IconFactory.ICON_MARKERVIEW_BITMAP));
			markerOptions.setPosition(latLng);
			markerOptions.setTitle(searchbean.getName());
			selectedMarker = mapboxMap.addMarker(markerOptions);
			// Returning true consumes the marker click, so the map's default marker handling does
			// not run.
			mapboxMap.setOnMarkerClickListener(marker -> {
				mapboxMap.getProjection().toScreenLocation(latLng);
				return true;
			});
			// The marker is selected half a second later so that its info window opens.
			handler.postDelayed(() -> mapboxMap.selectMarker(selectedMarker), 500);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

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
		// Pending delayed posts are dropped before teardown so that none of them reaches the map
		// after destroy.
		handler.removeCallbacksAndMessages(null);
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
	public int getLayout() {
		return R.layout.fs_activity_vector_map;
	}


	private void initBehavior() {
		bottomSheetBehavior = BottomSheetBehavior.from(linearBottomSheet);
		// The sheet starts hidden, and only map taps or search results collapse it into view.
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
		bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
	}

	BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
		@Override
		public void onStateChanged(@NonNull View bottomSheet, int newState) {
			// Every new state produces a fresh Message, with what set to the state and data tagged
			// "message"="menuStatus", so subscribers can tell it apart from other posted Messages.
			Message message = new Message();
			Bundle bundle = new Bundle();
			message.what = newState;
			bundle.putString("message", "menuStatus");
			message.setData(bundle);
			if (newState == BottomSheetBehavior.STATE_EXPANDED) {
				EventBus.getDefault().post(message);
			} else {
				EventBus.getDefault().post(message);
			}

		}

		@Override
		public void onSlide(@NonNull View bottomSheet, float slideOffset) {

		}
	};

	@Override
	public void loadFloorError(Exception paramException) {
		Toast.makeText(getApplicationContext(), "楼层信息加载失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void loadFloorSuccess() {

	}

	@Override
	public void onRouteError(RouteException paramException) {

	}

	@Override
	public void onRouteSuccess(InstructionList paramInstructionList) {

	}

	@Override
	public void onLocationError(LocationException e) {
		// NOT_READY and NOT_IN_BOX show fixed text, and any other code is shown appended to a
		// generic failure text.
		if (e.getErrorCode() == LocationException.NOT_READY) {
			ToastUtil.showShort(getContext(), "定位服务启动中");
		} else if (e.getErrorCode() == LocationException.NOT_IN_BOX) {
			ToastUtil.showShort(getContext(), "你当前不在学校范围内");
		} else {
			ToastUtil.showShort(getContext(), "定位失败:" + e.getErrorCode());
		}
	}

	@Override
	public void onLocationSuccess(LatLng paramLatLng) {

	}

	@Override
	public void onMapReady(MapboxMap mapboxMap) {
		mapboxMap.getUiSettings().setLogoEnabled(false);
		mapboxMap.addOnMapClickListener(this);
		// Half a second after the map is ready, an "isLbs" extra set to true simulates a tap at a
		// fixed coordinate through onMapClick.
		handler.postDelayed(() -> {
			if (getIntent().getBooleanExtra("isLbs", false)) {
				LatLng latLng = new LatLng();
				latLng.setLatitude(32.97401813539763);
				latLng.setLongitude(112.54346140832968);
				onMapClick(latLng);
			}
		}, 500);

	}

	@Override
	public void onMapClick(@NonNull LatLng point) {
		final MapboxMap mapboxMap = vectorMapView.getMapboxMap();
		mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(point));
		// Features are looked up at the tap's screen position, so only what is currently rendered
		// there can match.
		final List<Feature> features = mapboxMap.queryRenderedFeatures(mapboxMap.getProjection().toScreenLocation(point));
		if (features.size() == 0) {
			// A tap on empty map hides the sheet but leaves any earlier marker in place.
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
			return;
		}
		// Only the last entry of the result list is used.
		Feature feature = features.get(features.size() - 1);
		Geometry geometry = feature.getGeometry();
		// A feature without a name property, or with an empty name, hides the sheet and gets no
		// marker.
		if (!feature.getProperties().has("name")) {
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
			return;
		}
		String name = feature.getStringProperty("name");
		if (TextUtils.isEmpty(name)) {
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
			return;
		}
		if (selectedMarker != null) {
			mapboxMap.removeMarker(selectedMarker);
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.setIcon(IconFactory.getInstance(getApplicationContext()).fromBitmap(IconFactory.ICON_MARKERVIEW_BITMAP));
		markerOptions.setTitle(name);
		markerOptions.setPosition(point);
		selectedMarker = mapboxMap.addMarker(markerOptions);
		mapboxMap.selectMarker(selectedMarker);
		// Tapping the info window runs the whole tap handling again for the same point and then
		// forces the sheet collapsed, even for non-polygon features.
		selectedMarker.getInfoWindow().getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMapClick(point);
				bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			}
		});
		// A polygon without categoryid or polygonid leaves the sheet in its current state, and any
		// other geometry hides it.
		if (geometry instanceof Polygon || geometry instanceof MultiPolygon) {
			if (feature.getProperties().has("categoryid") && feature.getProperties().has("polygonid")) {
				bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
				setDefaultFragment(point, feature);
			}
		} else {
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
		}
	}

	@Override
	public void change(int left, int top, int right, int bottom) {

	}
}
