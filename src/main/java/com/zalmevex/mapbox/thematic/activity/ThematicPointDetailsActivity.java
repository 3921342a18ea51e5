/*
 * Shows one thematic point: its title, a list of its visible attribute columns and its first
 * image. All of these come from intent extras filled by
 * FireControlThematicActivity.jumpInfoActivity. Columns are filtered before they are bound to the
 * list. The image is loaded with Picasso from the base URL plus the image path.
 */
package com.zalmevex.mapbox.thematic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.thematic.bean.ImagesBean;
import com.zalmevex.mapbox.thematic.bean.ThematicPointColumnBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ThematicPointDetailsActivity extends AppCompatActivity {

    private Toolbar toolbar;

    private TextView textPointTitle;

    private ImageView imageView;

    public static final String TITLE = "title";

    public static final String DATA = "data";

    public static final String IMGS = "imgs";

    private ListView listView;

    private String baseUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sdk_thematic_point_details);
        initView();
        initData();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        textPointTitle = (TextView) findViewById(R.id.title);
        imageView = (ImageView) findViewById(R.id.imageView);
        listView = (ListView) findViewById(R.id.listView);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE);
        List<ThematicPointColumnBean> data = (List<ThematicPointColumnBean>) intent.getSerializableExtra(DATA);
        List<ImagesBean> imgs = (List<ImagesBean>) intent.getSerializableExtra(IMGS);
        // "baseUrl" is the same key string as FireControlThematicActivity.BASE_URL.
        baseUrl = getIntent().getStringExtra("baseUrl");
        textPointTitle.setText(title);
        // The DATA extra must be present. A null list would throw here.
        List<ThematicPointColumnBean> data1 = new ArrayList<>(data.size());
        for (ThematicPointColumnBean column : data) {
            // A column is kept only when isShow is 1 and its value is non-empty. For example, a
            // column with isShow 0, or with value "", is left out.
            if (column.getIsShow() == 1 && !TextUtils.isEmpty(column.getValue())) {
                data1.add(column);
            }
        }
        BaseAdapter adapter = new QuickAdapter<ThematicPointColumnBean>(this, R.layout.map_sdk_thematic_point_detail_item, data1) {
            @Override
            protected void convert(BaseAdapterHelper helper, ThematicPointColumnBean item) {
                // Each row reads as the column's Chinese name, a colon, then the value.
                helper.setText(R.id.textView, item.getColumnCnname() + ": " + item.getValue());
            }
        };
        listView.setAdapter(adapter);
        // With no images the image view is removed from the layout and loading stops here.
        if (imgs == null || imgs.size() == 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        // Only the first image is shown. The placeholder appears until Picasso finishes loading
        // it.
        Picasso
                .with(this)
                .load(baseUrl + imgs.get(0).getPath())
                .placeholder(R.drawable.map_sdk_defaultpic)
                .into(imageView);
    }
}
