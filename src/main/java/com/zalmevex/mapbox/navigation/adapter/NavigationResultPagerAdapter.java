/*
 * Shows one route instruction per ViewPager page, using the same row layout and bind helper as the
 * list adapter. Each page's view is itself the key object the pager tracks.
 */
package com.zalmevex.mapbox.navigation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.graphhopper.util.Instruction;
import com.zalmevex.mapbox.R;

import java.util.List;

/**
 * 分段导航: 每页一段
 */
public class NavigationResultPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Instruction> instructions;

    public NavigationResultPagerAdapter(Context context, List<Instruction> instructions) {
        this.context = context;
        this.instructions = instructions;
    }

    /**
     * Lets callers read the instruction behind the current page, for example after a page change.
     */
    public Instruction getInstruction(int position) {
        return instructions.get(position);
    }

    @Override
    public int getCount() {
        return instructions.size();
    }

    /**
     * Inflates one row layout, fills it through NavigationResultAdapter.bind, adds it to the
     * container and returns the same view as the page key. isViewFromObject depends on that key
     * being the view.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.map_sdk_navigation_result_item, container, false);
        NavigationResultAdapter.bind(view, instructions.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so it can be cast and removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check, which holds because instantiateItem returns the view it adds.
        return view == object;
    }
}
