/*
 * Lets the user pick one navigation point, either the start or the end, and hands it back to the
 * activity that launched this one. The boolean "isStart" extra decides which input hint is shown
 * and whether the result code is 100 or 101. The presenter fills the history list through
 * setHistory and the search list through setSearchResult. Tapping an entry in either list builds a
 * LocationBean and passes it to setLocation, which sets the result and finishes. The map-picking
 * path instead hands the request on to ChooseLocationActivity.
 */
package com.zalmevex.mapbox.navigation.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.presenter.InputPositionPresenter;
import com.zalmevex.mapbox.navigation.viewInterface.InputPositionViewInterface;
import com.zalmevex.mapbox.search.bean.SearchResultBean;
import com.zalmevex.mapbox.view.IconView;

import java.util.List;

public class InputPositionActivity extends AppCompatActivity implements
		InputPositionViewInterface, View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

	private ProgressDialog progressDialog;
	private InputPositionPresenter presenter;
	private LinearLayout linearMyLocation;
	private LinearLayout linearChooseLocation;
	private LinearLayout linearSearch;
	private EditText editLocation;
	private IconView searchDel;
	private IconView back;
	private ListView listHistory;
	private ListView listResult;
	/**
	 * Copied from the launching intent in initData; chooses both the hint text and the result code
	 * returned by setLocation.
	 */
	private boolean isStart;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MapRequest is given the application context, not the activity, before the presenter is
		// built in initData.
		MapRequest.setContext(getApplicationContext());
		setContentView(R.layout.activity_map_sdk_input_position);
		initView();
		initData();
	}

	private void initView() {
		linearMyLocation = (LinearLayout) findViewById(R.id.my_location);
		linearChooseLocation = (LinearLayout) findViewById(R.id.choose_location);
		searchDel = (IconView) findViewById(R.id.search_del);
		editLocation = (EditText) findViewById(R.id.edit_location);
		back = (IconView) findViewById(R.id.back);
		listHistory = (ListView) findViewById(R.id.history_listView);
		listResult = (ListView) findViewById(R.id.result_lisview);
		linearSearch = (LinearLayout) findViewById(R.id.search);
		linearChooseLocation.setOnClickListener(this);
		linearMyLocation.setOnClickListener(this);
		linearSearch.setOnClickListener(this);
		editLocation.addTextChangedListener(this);
		listHistory.setOnItemClickListener(this);
		listResult.setOnItemClickListener(this);
		back.setOnClickListener(this);
		searchDel.setOnClickListener(this);
	}

	private void initData() {
		presenter = new InputPositionPresenter(this);
		// A missing extra defaults to false, so this screen then acts as the end-point picker.
		isStart = getIntent().getBooleanExtra("isStart", false);
		if (isStart) {
			editLocation.setHint("请输入起点");
		} else {
			editLocation.setHint("请输入终点");
		}
		// The history list starts empty and gets its adapter only when the presenter calls back
		// into setHistory.
		presenter.getHistory();
	}

	@Override
	public void setHistory(List<LocationBean> list) {
		QuickAdapter<LocationBean> adapter = new QuickAdapter<LocationBean>(
				this, R.layout.map_sdk_item_input_position1, list) {
			@Override
			protected void convert(BaseAdapterHelper baseAdapterHelper,
					LocationBean locationBean) {
				baseAdapterHelper.setText(R.id.title, locationBean.getName());
			}
		};
		listHistory.setAdapter(adapter);
	}

	@Override
	public void setSearchResult(List<SearchResultBean> list) {
		// The first search result replaces the history list on screen, and the history list stays
		// hidden for the rest of this activity's life.
		listHistory.setVisibility(View.GONE);
		listResult.setVisibility(View.VISIBLE);
		QuickAdapter<SearchResultBean> adapter = new QuickAdapter<SearchResultBean>(
				this, R.layout.map_sdk_search_point_item, list) {
			@Override
			protected void convert(BaseAdapterHelper baseAdapterHelper,
					SearchResultBean searchResultBean) {
				baseAdapterHelper.setText(R.id.name, searchResultBean.getName());
				baseAdapterHelper.setText(R.id.community,
						searchResultBean.getCoordinate());
			}
		};
		listResult.setAdapter(adapter);
	}

	@Override
	public void setLocation(LocationBean locationBean) {
		Intent intent = new Intent();
		intent.putExtra("LocationBean", locationBean);
		if (isStart) {
			// The caller tells start from end by this result code rather than by its own request
			// code: 100 means start and 101 means end.
			setResult(100, intent);
		} else {
			setResult(101, intent);
		}
		// finish() only marks the activity to close, so code after a setLocation call, such as
		// addHistory in onItemClick, still runs.
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty field hides the search row, so a search cannot be started with no text.
		// Clearing through search_del lands here as well.
		if (s.toString().equals("")) {
			linearSearch.setVisibility(View.GONE);
		} else {
			linearSearch.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.my_location) {
			presenter.getNowLocation();

		} else if (i == R.id.choose_location) {
			// FLAG_ACTIVITY_FORWARD_RESULT passes this activity's pending result request on to
			// ChooseLocationActivity. Its result therefore goes straight to the original caller,
			// and this screen can finish at once.
			startActivity(new Intent(this, ChooseLocationActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
					.putExtra("load_map_config",
							presenter.getLoadMapConfig())
					.putExtra("isStart", isStart));
			finish();

		} else if (i == R.id.search) {
			presenter.searchPoint(editLocation.getText().toString());

		} else if (i == R.id.back) {
			finish();

		} else if (i == R.id.search_del) {
			editLocation.setText("");

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int i1 = parent.getId();
		if (i1 == R.id.history_listView) {
			// The history adapter is set only by setHistory, so it may still be null if the
			// presenter has not answered yet.
			QuickAdapter<LocationBean> adapter = (QuickAdapter<LocationBean>) listHistory.getAdapter();
			if (adapter != null) {
				setLocation(adapter.getItem(position));
			}

		} else if (i1 == R.id.result_lisview) {
			LocationBean locationBean = new LocationBean();
			QuickAdapter<SearchResultBean> adapter1 = (QuickAdapter<SearchResultBean>) listResult
					.getAdapter();
			SearchResultBean itemObj = adapter1.getItem(position);

			// The coordinate must be a bracketed pair with longitude first. For example,
			// "[116.4,39.9]" becomes "116.4,39.9" and then splits into lon 116.4 and lat 39.9.
			String coordinate = itemObj.getCoordinate();
			String substring = coordinate.replace("[", "");
			String substring1 = substring.replace("]", "");
			String[] split = substring1.split(",");
			locationBean.setName(itemObj.getName());
			// Type 2 marks a point that came from a search result. History taps pass on the stored
			// bean unchanged.
			locationBean.setType(2);
			locationBean.setLon(Double.parseDouble(split[0]));
			locationBean.setLat(Double.parseDouble(split[1]));
			locationBean.setId(itemObj.getId());
			setLocation(locationBean);
			presenter.addHistory(locationBean);

		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling a dialog that is still showing keeps it from outliving its window when the
		// activity is destroyed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		// The presenter is only created in initData, hence the null check before stopping its
		// location updates.
		if (presenter != null) {
			presenter.stopLocation();
		}
		super.onDestroy();
	}

	public void showProgressDialog(String title){
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(title);
		}
		// If a dialog is already showing, it is cancelled and shown again with its earlier
		// message. Otherwise a new dialog is built with the given title, so an old hidden dialog
		// is never reused.
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}else {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(title);
		}
		progressDialog.show();
	}
	
	public void cancelProgressDialog(){
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}
}
