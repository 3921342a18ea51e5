/*
 * Hosts the one-card screens as three swipeable tabs: this week's records, top-up locations and
 * history. initView fills the tab titles, binds the views and links the TabLayout to the
 * ViewPager. initData creates the three fragments and sets a FragmentPagerAdapter that reads each
 * page and its title by index from the two lists.
 */
package com.zalmevex.app.nanyang.modules.onecard;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;

import java.util.ArrayList;
import java.util.List;

public class OneCardSolutionActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout                  tabLayout;
    @BindView(R.id.viewPager)
    ViewPager                 viewPager;

    LocationServiceFragment    fragment2;
    FlowqueryFragment          fragment1;
    HistoryFragment            historyFragment;

    /**
     * Index i here and in fragments describe the same page, so both lists must keep the same
     * length and order.
     */
    private ArrayList<String>  title = new ArrayList<>();
    private List<Fragment>     fragments = new ArrayList<>();


    @Override
    public void initView(View view) {
        title.add("本周流水");
        title.add("充值地点");
        title.add("历史流水");
        setTitle("一卡通");
        ButterKnife.bind(this);
        // A limit of 3 covers both of the other pages, so every page's fragment stays alive while
        // the user swipes between tabs.
        viewPager.setOffscreenPageLimit(3);
        // Unselected tabs show black text and the selected tab shows the primary colour.
        tabLayout.setTabTextColors(Color.BLACK,getResources().getColor(R.color.colorPrimary));
        tabLayout.setupWithViewPager(viewPager,false);
    }

    @Override
    public void initData() {
        fragment1 = new FlowqueryFragment();
        fragment2 = new LocationServiceFragment();
        historyFragment = new HistoryFragment();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(historyFragment);
        // getItem hands out the same three instances; FragmentPagerAdapter asks for one only when
        // the fragment manager does not already hold it.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // The page count comes from title, here 3, so adding a title without a matching
                // fragment makes getItem throw IndexOutOfBoundsException.
                return title.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title.get(position);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_one_card;
    }
}
