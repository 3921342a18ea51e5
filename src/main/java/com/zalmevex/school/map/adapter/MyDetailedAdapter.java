/*
 * Feeds an ExpandableListView with per-floor energy records. Each EnergyBeen in the list is a
 * group row showing a floor label, and the items from its getBeens() are child rows showing name,
 * amount with unit, and total price. Group and child rows are recycled through holders stored in
 * the view tag. One flag fixed at construction decides whether every child row is labelled as
 * electricity or water. appedData swaps the whole list and triggers a redraw, so every later call
 * reads the latest list.
 */
package com.zalmevex.school.map.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.github.freewu.commons.libs.IconView;
import com.zalmevex.school.map.R;
import com.zalmevex.school.map.bean.EnergyBeen;

import java.util.List;

public class MyDetailedAdapter extends BaseExpandableListAdapter {
    /**
     * Read on every adapter call, so it and each element's getBeens() must be non-null, or counts
     * and lookups throw.
     */
    private List<EnergyBeen> list;
    private Context context;
    /**
     * true selects the electricity label and icon, false selects water.
     */
    private boolean flag; // 用来判断是电还是水的标志

    /**
     * The Boolean argument is unboxed into flag, so passing null throws NullPointerException.
     */
    public MyDetailedAdapter(Context context, List<EnergyBeen> dt, Boolean bb) {
        this.list = dt;
        this.context = context;
        this.flag = bb;
    }

    public int getGroupCount() {
        return list.size();
    }

    /**
     * Replaces the reference instead of appending, so earlier rows disappear; notifyDataSetChanged
     * makes the list re-query counts and rows.
     */
    public void appedData(List<EnergyBeen> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getBeens().size();
    }

    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getBeens().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The id is the index within the group, so children at the same index in different groups get
     * the same id.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView
            , ViewGroup parent) {
        GroupViewHolder holder = null;
        // On first use a row is inflated and its label cached in a holder set as the tag; recycled
        // rows reuse that holder and skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_floor_energy, null);
            holder = new GroupViewHolder();
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Floor codes "100010" to "100015" map in order to 1F to 6F, so "100012" shows 3F. A null
        // floor makes the String switch throw NullPointerException, which is caught and printed,
        // and the row is still returned.
        try {
            // 根据获取到的楼层编号显示楼层
            switch (list.get(groupPosition).getFloor()) {
                case "100010":
                    holder.item_name.setText("1F");
                    break;
                case "100011":
                    holder.item_name.setText("2F");
                    break;
                case "100012":
                    holder.item_name.setText("3F");
                    break;
                case "100013":
                    holder.item_name.setText("4F");
                    break;
                case "100014":
                    holder.item_name.setText("5F");
                    break;
                case "100015":
                    holder.item_name.setText("6F");
                    break;
                // Clearing the text matters because a recycled row may still hold another group's
                // label.
                default:
                    holder.item_name.setText("");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the group row's label view.
     */
    public class GroupViewHolder {
        TextView item_name;
    }

    /**
     * tv_1 gets the name, tv_3 gets value and unit joined with no separator, and tv_4 gets the
     * total price after a "￥" sign.
     */
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_floor_energy_children, null);
            holder = new ChildViewHolder();
            holder.iconView = (IconView) convertView.findViewById(R.id.tu_biao);
            holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
            holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
            holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
            holder.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
            holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.tv_1.setText(list.get(groupPosition).getBeens().get(childPosition).getName());
        holder.tv_3.setText(list.get(groupPosition).getBeens().get(childPosition).getValue()
                + list.get(groupPosition).getBeens().get(childPosition).getUnit());
        holder.tv_4.setText("￥" + list.get(groupPosition).getBeens().get(childPosition).getTotalPrice());
        if (flag) {//判断是电还是水
            holder.tv_2.setText("用电量:");
            holder.iconView.setText(R.string.dian);
        } else {
            holder.tv_2.setText("用水量:");
            holder.iconView.setText(R.string.water);
        }
        // Hides the divider only on the group's last child; with 3 children only childPosition 2
        // hides it. The else branch is needed because a recycled row may arrive with the divider
        // hidden.
        if (childPosition == list.get(groupPosition).getBeens().size() - 1) {
            holder.tv_line.setVisibility(View.GONE);
        } else {
            holder.tv_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Cached child row views; tv_line acts as a divider whose visibility is set per position.
     */
    public class ChildViewHolder {
        TextView tv_1, tv_2, tv_3;
        TextView tv_4;
        TextView tv_line;
        IconView iconView;
    }

    /**
     * Returning true lets child rows receive clicks.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
