/*
 * Adapts the activity's list of XueShengChengji to an ExpandableListView: each entry is a semester
 * group, and its chenji list gives the child rows (course name and score). Group rows show a
 * school-year and term label plus an arrow that follows the expanded state. Both row kinds reuse
 * recycled views through holder objects kept in the view tag. The adapter holds the caller's list,
 * so the caller changes entries and then calls appedData to refresh.
 */
package com.zalmevex.app.nanyang.modules.achievementInquiry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.achievementInquiry.bean.XueShengChengji;

import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Same list instance the activity fills; not copied.
     */
    private List<XueShengChengji> list;
    private Context context;
    public ExpandableAdapter(Context context, List<XueShengChengji> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    /**
     * Swaps the list reference and tells the view to rebind every visible row.
     */
    public void appedData(List<XueShengChengji> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every group's chenji is non-null; the activity always stores a list, empty at
        // first.
        return list.get(groupPosition).getChenji().size();
    }

    @Override
    public Object getGroup(int i) {
        return list.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return list.get(i).getChenji().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions: group index here and child index below.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder holder = null;
        if (view == null) {
            // Inflates only when no recycled view is offered; otherwise the holder saved in the
            // tag is reused.
            view = View.inflate(context, R.layout.address_book_item_1, null);
            holder = new GroupViewHolder();
            holder.xueqi = (TextView) view.findViewById(R.id.item_name);
            holder.iv = (TextView) view.findViewById(R.id.iconView);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        try {
            // The second year is qdxn plus one. qdxn "12" with qdxq "0" gives "12-13学年第一学期", and
            // any other qdxq gives 第二学期.
            int qdxn = Integer.parseInt(list.get(i).getXueqi().getQdxn())+1;
            if(list.get(i).getXueqi().getQdxq().equals("0")){
                holder.xueqi.setText(list.get(i).getXueqi().getQdxn()+"-"+qdxn+"学年"+"第一学期");
            }else{
                holder.xueqi.setText(list.get(i).getXueqi().getQdxn()+"-"+qdxn+"学年"+"第二学期");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // b is the expanded flag: a down arrow when open, a right arrow when closed.
        if (b) {
            holder.iv.setText(R.string.icon_large_arrow_bottom);
        } else {
            holder.iv.setText(R.string.icon_large_arrow_right);
        }
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_chengji_query, null);
            holder = new ChildViewHolder();
            holder.subject = (TextView) view.findViewById(R.id.ke_mu);
            holder.fraction = (TextView) view.findViewById(R.id.fen_shu);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        if(list.get(i).getChenji()!=null){
            holder.subject.setText(list.get(i).getChenji().get(i1).getKcmc());
            // The score is shown after the fixed prefix "分数", with no separator.
            holder.fraction.setText("分数"+list.get(i).getChenji().get(i1).getZhcj());
        }



        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    public class GroupViewHolder {
        TextView xueqi;
        TextView iv;
    }

    public class ChildViewHolder {
        TextView subject;
        TextView fraction;
    }

}
