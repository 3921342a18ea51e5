/*
 * Shows an evaluation report as two swipeable tabs under a toolbar whose back icon closes the
 * screen. Each tab is a ReportHomeFragment made with newInstance(1) or newInstance(2) and stored
 * under its tab title. MyPagerAdapter takes its titles from the map's keys, so the tab order and
 * titles follow the order in which the fragments were put into the map. TabLayout is linked to the
 * ViewPager so that tapping a tab and swiping stay in step.
 */
package com.zalmevex.app.nanyang.modules.yearend.activityt;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.yearend.fragment.ReportHomeFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class EvaluationReportActivity extends AppCompatActivity {

    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * A LinkedHashMap keeps insertion order, so the titles list built from keySet lines up
     * position by position with the fragments added in initViewPager.
     */
    private LinkedHashMap<String,Fragment> fragments=new LinkedHashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rear_report_activity);
        ButterKnife.bind(this);

        initTB();

        initViewPager();

    }

    private void initTB() {
        myTb.setTitle("");
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initViewPager() {
        // The map has to be filled before the adapter is created, because its constructor copies
        // the keys only once.
        fragments.put("中层部门" ,ReportHomeFragment.newInstance(1));
        fragments.put("中层人员",ReportHomeFragment.newInstance(2));

        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager builds the tabs from the adapter's getPageTitle values.
        tabLayout.setupWithViewPager(viewPager);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter{
        private ArrayList<String> titles=new ArrayList<>();
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            // Titles are copied into a list so a page position can be turned into a map key in
            // getItem and getPageTitle.
            titles.addAll(fragments.keySet());
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the fragment made with newInstance(1), and position 1 the one made
            // with newInstance(2).
            return fragments.get(titles.get(position));
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // Uses the map size, which equals the title count because both come from the same map.
            return fragments.size();
        }
    }
}
