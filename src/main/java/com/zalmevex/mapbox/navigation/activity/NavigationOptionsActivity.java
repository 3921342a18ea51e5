/*
 * Collects a start point, an end point and a travel mode, then opens NavigationResultActivity with
 * them. Both points live in the presenter's NavigationBean, which every path updates: intent
 * extras in setSearchPoint, picker results in onActivityResult, the swap button and the mode
 * toggle. The start and end fields open InputPositionActivity for a result. The replies are told
 * apart by result code: 100 for start, 101 for end, and 102 for a point chosen on the map through
 * a forwarded request. Saved routes come back through setHistory and are reloaded on every
 * onResume. Tapping a saved route opens the result screen with that route.
 */
package com.zalmevex.mapbox.navigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;
import com.zalmevex.mapbox.navigation.presenter.NavigationPresenter;
import com.zalmevex.mapbox.navigation.viewInterface.NavigationInterface;
import com.zalmevex.mapbox.view.IconView;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public class NavigationOptionsActivity extends AppCompatActivity implements NavigationInterface,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private NavigationPresenter presenter;

    private EditText editStartLocation;
    private EditText editEndLocation;
    private TextView back;
    private IconView walk_img;
    private IconView drive_img;
    private ImageView exchange_iv;
    private TextView choose_tv;
    /**
     * Holds only the bean passed in the launching intent. The working route is always the
     * presenter's bean.
     */
    private NavigationBean navigationBean;
    private ListView resultListView;
    private Button btnClear;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sdk_my_position);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has built the presenter, and again each time the user returns. A
        // route saved by choose_tv therefore shows up when coming back from
        // NavigationResultActivity.
        presenter.getHistory();
    }

    private void initView() {
        walk_img = (IconView) findViewById(R.id.walk_img);
        drive_img = (IconView) findViewById(R.id.drive_img);
        exchange_iv = (ImageView) findViewById(R.id.exchange_iv);
        choose_tv = (TextView) findViewById(R.id.choose_tv);
        editStartLocation = (EditText) findViewById(R.id.my_location);
        editEndLocation = (EditText) findViewById(R.id.end_location);
        back = (TextView) findViewById(R.id.back);
        btnClear = (Button) findViewById(R.id.btn_clear);
        resultListView = (ListView) findViewById(R.id.result_list_view);

        walk_img.setOnClickListener(this);
        back.setOnClickListener(this);
        drive_img.setOnClickListener(this);
        editEndLocation.setOnClickListener(this);
        editStartLocation.setOnClickListener(this);
        choose_tv.setOnClickListener(this);
        exchange_iv.setOnClickListener(this);
        resultListView.setOnItemClickListener(this);
        btnClear.setOnClickListener(this);
    }

    private void initData() {
        presenter = new NavigationPresenter(this);
        setSearchPoint(getIntent());

        // Walking is the starting mode: the selected mode's icon is made unclickable and drawn
        // white, while the other keeps the accent colour and stays clickable.
        walk_img.setClickable(false);
        drive_img.setClickable(true);
        drive_img.setTextColor(getResources().getColor(R.color.navigation_color));
        walk_img.setTextColor(getResources().getColor(R.color.white));
    }

    private void setMapChoosePoint(Intent data) {
        // A 102 result is read here: the point comes under the key "LatLng", and "name", "floor"
        // (default 0) and "isStart" decide which field and bean it fills. Without a LatLng extra,
        // nothing changes.
        LatLng intentLatLng = data.getParcelableExtra(LatLng.class.getSimpleName());
        if (intentLatLng != null) {
            boolean isStart = data.getBooleanExtra("isStart", false);
            String name = data.getStringExtra("name");
            LocationBean locationBean = new LocationBean(intentLatLng.getLatitude(),
                    intentLatLng.getLongitude());

            locationBean.setFloor(data.getIntExtra("floor", 0));

            if (isStart) {
                editStartLocation.setText(name);
                locationBean.setName(name);
                locationBean.setStart(true);
                presenter.getNavigationBean().setStartLocation(locationBean);
            } else {
                editEndLocation.setText(name);
                locationBean.setName(name);
                locationBean.setStart(false);
                presenter.getNavigationBean().setEndLocation(locationBean);
            }
        }
    }

    private void setSearchPoint(Intent data) {
        // Only ever called with getIntent(), so the null check and the cast read the same intent.
        // Each end is copied only when present, so a bean with just an end point leaves the start
        // empty.
        if(data.getSerializableExtra("NavigationBean") != null) {
            navigationBean = (NavigationBean) getIntent().getSerializableExtra("NavigationBean");
            if (navigationBean.getStartLocation() != null) {
                editStartLocation.setText(navigationBean.getStartLocation().getName());
                presenter.getNavigationBean().setStartLocation(navigationBean.getStartLocation());
            }
            if (navigationBean.getEndLocation() != null) {
                editEndLocation.setText(navigationBean.getEndLocation().getName());
                presenter.getNavigationBean().setEndLocation(navigationBean.getEndLocation());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.exchange_iv) {
            // The texts and the beans are swapped together so the fields keep matching the route.
            // A side with no bean becomes null on the other side.
            String startLocation = editStartLocation.getText().toString();
            editStartLocation.setText(editEndLocation.getText());
            editEndLocation.setText(startLocation);
            LocationBean tempLocationBean = presenter.getNavigationBean().getEndLocation();
            presenter.getNavigationBean().setEndLocation(presenter.getNavigationBean().getStartLocation());
            presenter.getNavigationBean().setStartLocation(tempLocationBean);

        } else if (i == R.id.drive_img) {
            drive_img.setClickable(false);
            walk_img.setClickable(true);
            drive_img.setTextColor(getResources().getColor(R.color.white));
            walk_img.setTextColor(getResources().getColor(R.color.navigation_color));
            // Each mode button disables itself and enables the other, so tapping the active mode
            // does nothing. The flag is all the result screen receives about the mode.
            presenter.getNavigationBean().setCarNavigation(true);

        } else if (i == R.id.walk_img) {
            walk_img.setClickable(false);
            drive_img.setClickable(true);
            drive_img.setTextColor(getResources().getColor(R.color.navigation_color));
            walk_img.setTextColor(getResources().getColor(R.color.white));
            presenter.getNavigationBean().setCarNavigation(false);


        } else if (i == R.id.my_location) {
            // Request codes 0 and 1 are not checked later. onActivityResult relies on the 100 or
            // 101 result code that InputPositionActivity sets.
            startActivityForResult(new Intent(this,
                            InputPositionActivity.class).putExtra("isStart",
                            true).putExtra("load_map_config",
                            presenter.getLoadMapConfig()),
                    0);

        } else if (i == R.id.end_location) {
            startActivityForResult(new Intent(this,
                            InputPositionActivity.class).putExtra("isStart",
                            false).putExtra("load_map_config",
                            presenter.getLoadMapConfig()),
                    1);

        } else if (i == R.id.choose_tv) {
            // Both points are required. The route is saved to history before it is sent on, and
            // this activity stays open underneath.
            if (presenter.getNavigationBean().getEndLocation() != null && presenter.getNavigationBean().getStartLocation() != null) {
                presenter.addHistory();
                Intent intent = new Intent(NavigationOptionsActivity.this,
                        NavigationResultActivity.class);
                intent.putExtra("load_map_config",
                        presenter.getLoadMapConfig());
                intent.putExtra(NavigationBean.class.getSimpleName(),
                        presenter.getNavigationBean());
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "请输入起始点和终点", Toast.LENGTH_SHORT).show();
            }

        } else if (i == R.id.back) {
            finish();

        } else if (i == R.id.btn_clear) {
            presenter.clearHistory();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back or cancel returns RESULT_CANCELED, which matches no case, so the current points are
        // kept.
        switch (resultCode) {
            case 100:
                LocationBean locationBean = (LocationBean) data
                        .getSerializableExtra("LocationBean");

                // Picker results always include a LocationBean, since setLocation in
                // InputPositionActivity puts one in before finishing.
                editStartLocation.setText(locationBean.getName());
                presenter.getNavigationBean().setStartLocation(locationBean);
                break;

            case 101:
                LocationBean locationBean1 = (LocationBean) data
                        .getSerializableExtra("LocationBean");
                editEndLocation.setText(locationBean1.getName());
                presenter.getNavigationBean().setEndLocation(locationBean1);
                break;

            case 102:

                setMapChoosePoint(data);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.result_list_view) {
            // Each row's item is a stored route, which is sent whole, without re-checking its
            // points or adding it to history again.
            QuickAdapter<NavigationBean> resultAdapter = (QuickAdapter<NavigationBean>) resultListView
                    .getAdapter();
            Intent intent = new Intent(this,
                    NavigationResultActivity.class);
            intent.putExtra(NavigationBean.class.getSimpleName(),
                    resultAdapter.getItem(position));
            intent.putExtra("load_map_config", presenter.getLoadMapConfig());
            startActivity(intent);

        }
    }

    @Override
    public void setHistory(List<NavigationBean> list) {
        // The clear button is shown only when there is history to clear. After clearHistory, the
        // presenter is expected to call this again with the new list.
        if(list.size() == 0){
            btnClear.setVisibility(View.GONE);
        }else {
            btnClear.setVisibility(View.VISIBLE);

        }
        QuickAdapter<NavigationBean> adapter = new QuickAdapter<NavigationBean>(NavigationOptionsActivity.this,R.layout.map_sdk_navigation_history_item,list) {
            @Override
            protected void convert(BaseAdapterHelper baseAdapterHelper, NavigationBean navigationBean) {
                // Every saved route must have both a start and an end, which holds for routes
                // added through choose_tv.
                baseAdapterHelper.setText(R.id.start_location,navigationBean.getStartLocation().getName());
                baseAdapterHelper.setText(R.id.end_location,navigationBean.getEndLocation().getName());
            }
        };

        resultListView.setAdapter(adapter);
    }
}
