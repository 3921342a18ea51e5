/*
 * Shows a list of legend entries, each with an icon and a name. On create it builds a
 * MonitorLegendPresenter from the launching intent and asks it for data. The presenter answers
 * through setTypeList, which binds the list to the ListView.
 */
package com.zalmevex.mapbox.thematic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.thematic.bean.MonitorMenuBean;
import com.zalmevex.mapbox.thematic.presenter.MonitorLegendPresenter;
import com.zalmevex.mapbox.thematic.viewInterface.MonitorLegendInterface;

import java.util.List;

public class ThematicLegendActivity extends AppCompatActivity implements MonitorLegendInterface {

    private ListView listView;

    private Toolbar toolbar;

    /**
     * These key strings match those in FireControlThematicActivity, which fills them when it opens
     * this screen.
     */
    public static final String BASE_URL = "baseUrl";

    public static final String MID = "mid";

    public static final String USER_ID = "userId";

    private MonitorLegendPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_legend);
        initView();
        initData();
    }

    public void initView() {
        setTitle("图例查看");
        listView = (ListView) (findViewById(R.id.listview));
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.map_sdk_back_click);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    public void initData() {
        Intent intent = getIntent();
        presenter = new MonitorLegendPresenter(this, intent);
        // The result does not come back from this call. It arrives later through setTypeList.
        presenter.requestInfo();
    }

    @Override
    public void setTypeList(List<MonitorMenuBean> list) {
        BaseAdapter adapter = new QuickAdapter<MonitorMenuBean>(this, R.layout.activity_monitor_legend_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, MonitorMenuBean item) {
                // The icon URL is the presenter's base URL followed directly by the item's icon
                // path. No separator is added, so one of the two must supply the slash.
                helper.setImageUrl(R.id.imageView, presenter.getBaseUrl() + item.getIcon());
                helper.setText(R.id.name, item.getName());
            }
        };
        listView.setAdapter(adapter);
    }
}
