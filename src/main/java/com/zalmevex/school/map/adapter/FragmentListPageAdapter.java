/*
 * Feeds a ViewPager from a list of fragments held by reference: getItem returns the fragment at a
 * position and getCount is the list size, so both follow later changes to that same list.
 */
package com.zalmevex.school.map.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页: 依次为给定列表中的 Fragment
 */
public class FragmentListPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie within the list, or get throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
