/*
 * Shows every device point of one thematic map as an icon-and-name list. onCreate reads the map
 * id, service address, thematic id and user id from the intent, signs the request with a
 * ContentEncryption token, posts to app/point_list and, on a "true" status, installs an adapter
 * built from the returned points.
 */
package com.zalmevex.mapbox.thematic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.thematic.bean.ThematicPointBean;
import com.zalmevex.mapbox.thematic.utils.ContentEncryption;

import okhttp3.FormBody;

/**
 * 专题图 (mid) 在整张地图 (mapId, 各楼层与室外) 上的全部设备: 图标与名称
 */
public class ThematicPointListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_legend);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("设备列表");
        toolbar.setNavigationIcon(R.drawable.map_sdk_back_click);
        toolbar.setNavigationOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.listview);

        Intent intent = getIntent();
        String mapId = intent.getStringExtra("mapId");
        String baseUrl = intent.getStringExtra(FireControlThematicActivity.BASE_URL);
        // A missing "mid" extra falls back to 0.
        int mid = intent.getIntExtra(FireControlThematicActivity.MID, 0);
        ContentEncryption enc = new ContentEncryption();
        // The content is the map id and mid joined as text, so mapId "12" and mid 5 give "125",
        // paired with the user id from the intent.
        enc.setContent(mapId + mid, intent.getStringExtra(FireControlThematicActivity.USER_ID));
        FormBody formBody = new FormBody.Builder()
                .add(ContentEncryption.SECRET, enc.toDesString())
                .add("mid", String.valueOf(mid))
                .add("floorid", mapId)
                .build();
        // Errors are ignored, so a failed request leaves the list empty with no message.
        MapRequest.getInstance().post(baseUrl + "app/point_list", formBody, new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int code) {
            }

            @Override
            public void onSuccess(String body, boolean isCache) {
                ServerListBean<ThematicPointBean> list = new Gson().fromJson(body,
                        new TypeToken<ServerListBean<ThematicPointBean>>() {
                        }.getType());
                // A null parse or any status other than "true" leaves the list empty.
                if (list == null || !"true".equals(list.getStatus())) {
                    return;
                }
                // Each successful reply installs a new adapter instead of updating an existing
                // one.
                listView.setAdapter(new QuickAdapter<ThematicPointBean>(ThematicPointListActivity.this,
                        R.layout.activity_monitor_legend_item, list.getData()) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, ThematicPointBean item) {
                        // Icon paths are relative, so baseUrl is put in front before the image is
                        // loaded.
                        helper.setImageUrl(R.id.imageView, baseUrl + item.getIcon());
                        helper.setText(R.id.name, item.getName());
                    }
                });
            }
        });
    }
}
