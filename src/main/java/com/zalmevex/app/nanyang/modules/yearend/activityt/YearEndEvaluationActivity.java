/*
 * Hosts the year-end evaluation screen: a toolbar, a tab strip backed by a ViewPager of two
 * YearEndFragment pages, and a popup menu opened from the report icon. onCreate binds the views,
 * sets up the pager and builds the popup once. Clicking the icon calls showWindow, which anchors
 * the popup and dims the activity window; the popup's dismiss listener then restores full opacity.
 * One popup entry opens EvaluationReportActivity, and the other opens WebActivity with a title and
 * a link.
 */
package com.zalmevex.app.nanyang.modules.yearend.activityt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.view.CustomPopWindow;
import com.zalmevex.app.nanyang.modules.web.WebActivity;
import com.zalmevex.app.nanyang.modules.yearend.fragment.YearEndFragment;
import com.zalmevex.mapbox.utils.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class YearEndEvaluationActivity extends AppCompatActivity {

    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Built once in initPopupWindow and reused for every showWindow call; it stays null until
     * onCreate has run initPopupWindow.
     */
    CustomPopWindow window;
    /**
     * LinkedHashMap keeps insertion order, so tab positions follow the order of the put calls in
     * initViewPager; the keys also serve as tab titles.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
    private CustomPopWindow.LayoutGravity layoutGravity;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rear_end_evaluation_activity);
        ButterKnife.bind(this);
        initTB();
        initViewPager();
        initPopupWindow();

    }

    private void initTB() {
        myTb.setTitle("");
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the outer fragments map. titles is copied from the map's keys only once, in the
     * constructor, so the map must be filled before this adapter is created.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles = new ArrayList<>();

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            titles.addAll(fragments.keySet());
        }

        @Override
        public Fragment getItem(int position) {
            // Maps position to title, then title to fragment; position 1 returns the fragment
            // stored under the second key.
            return fragments.get(titles.get(position));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    private void initViewPager() {
        // The two pages are YearEndFragment instances with arguments 1 and 2, and they must be put
        // before the adapter is built.
        fragments.put("中层部门", YearEndFragment.newInstance(1));
        fragments.put("中层人员", YearEndFragment.newInstance(2));
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Runs after setAdapter so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }


    @OnClick(R.id.iv_report)
    public void onViewClicked(View view) {
        showWindow(view);

    }

    private void initPopupWindow() {

        // Gravity value handed to showBashOfAnchor each time the popup is shown.
        layoutGravity = new CustomPopWindow.LayoutGravity(384);
        // The popup is 140 dp wide, converted to pixels, and wraps its content in height.
        window = new CustomPopWindow(YearEndEvaluationActivity.this, R.layout.pop_layout,
                DensityUtils.dp2px(getBaseContext(), 140), ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                RelativeLayout relativeLayout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
                RelativeLayout relativeLayout2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
                ImageView image = (ImageView) view.findViewById(R.id.image1);
                TextView textView = (TextView) view.findViewById(R.id.textView1);
                image.setBackgroundResource(R.mipmap.wj);
                textView.setText("查看报告");
                // Dismissing fires the dismiss listener, which undoes the dimming before the next
                // screen takes over.
                relativeLayout1.setOnClickListener(v -> {
                    window.getPopupWindow().dismiss();
                    startActivity(new Intent(YearEndEvaluationActivity.this, EvaluationReportActivity.class));
                });

                relativeLayout2.setOnClickListener(v -> {
                    Intent intent = new Intent(YearEndEvaluationActivity.this, WebActivity.class);
                    intent.putExtra("title", "使用手册");
                    intent.putExtra("linkUrl", "http://mob.campus.example/eas/mobile/profileManage_view3");
                    startActivity(intent);
                    window.getPopupWindow().dismiss();
                });

            }

            @Override
            protected void initEvent() {

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Undoes showWindow's dimming whenever the popup closes, however it is closed, by
                // resetting alpha to 1 and clearing FLAG_DIM_BEHIND.
                getPopupWindow().setOnDismissListener(() -> {
                    WindowManager.LayoutParams windowManager = getWindow().getAttributes();
                    windowManager.alpha = 1f;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(windowManager);
                });
            }
        };

    }

    /**
     * Anchors the popup to the tapped view with zero offsets, then dims the activity window to 0.3
     * alpha. These settings must stay in step with the dismiss listener that reverts them.
     */
    public void showWindow(View view) {
        window.showBashOfAnchor(view, layoutGravity, 0, 0);
        //设置Pupupwindow显示的位置，根据xoff,yoff和Gravity来

        WindowManager.LayoutParams windowManager = getWindow().getAttributes();
        windowManager.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(windowManager);
    }
}
