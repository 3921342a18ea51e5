/*
 * Feeds the floor picker: each row is a FloorListItemView showing a floor's name, and changeFloor
 * moves the selected flag to highlight the current floor. The adapter keeps and mutates the very
 * list it was given.
 */
package com.zalmevex.mapbox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zalmevex.mapbox.floor.MapFloorInfoBean;
import com.zalmevex.mapbox.utils.DensityUtils;
import com.zalmevex.mapbox.view.FloorListItemView;

import java.util.List;

/**
 * 楼层选择列表, 当前楼层高亮
 */
public class FloorListAdapter extends BaseAdapter {

    private final Context context;
    private final List<MapFloorInfoBean> floors;

    public FloorListAdapter(Context context, List<MapFloorInfoBean> floors) {
        this.context = context;
        this.floors = floors;
    }

    /**
     * Clears every other floor's flag. An index outside 0 to size-1 leaves no floor selected, and
     * 2 on a list of 4 floors selects only the third.
     */
    public void changeFloor(int index) {
        for (int i = 0; i < floors.size(); i++) {
            floors.get(i).setSelected(i == index);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return floors.size();
    }

    @Override
    public MapFloorInfoBean getItem(int position) {
        return floors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; a newly created row gets a fixed height of
        // 40dp.
        FloorListItemView view = (FloorListItemView) convertView;
        if (view == null) {
            view = new FloorListItemView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 40)));
        }
        view.setItemText(floors.get(position).getName());
        view.setSelected(floors.get(position).isSelected());
        return view;
    }
}
