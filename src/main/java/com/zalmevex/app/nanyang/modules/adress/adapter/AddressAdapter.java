/*
 * Feeds an expandable list from a ServerListBean whose data list holds MailListBean groups, each
 * with its own list of MailListUserBean children. Group rows show the group's dept_name with an
 * arrow chosen by the expanded state. Child rows use one of two layouts, picked by the parent
 * group's need_click value: a plain name row when it equals CAN_CLICK, otherwise a contact card
 * with photo, name, an optional resign line and a background chosen by the isInfo flag given to
 * the constructor. Every row view is inflated anew on each call; the recycled view argument is not
 * reused.
 */
package com.zalmevex.app.nanyang.modules.adress.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.adress.bean.MailListBean;
import com.zalmevex.app.nanyang.modules.adress.bean.MailListUserBean;
import com.zalmevex.mapbox.bean.ServerListBean;

public class AddressAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    /**
     * Holds the whole two-level tree, and every count and lookup below reads through it. A null
     * data list at either level throws NullPointerException on first layout.
     */
    private ServerListBean<MailListBean> serverListBean;
    /**
     * Chooses only the background drawable of child contact cards; it does not change which layout
     * a child gets.
     */
    private boolean isInfo;

    public AddressAdapter(Activity activity , ServerListBean<MailListBean> mailListBean , boolean isInfo ){
        this.serverListBean=mailListBean;
        this.activity=activity;
        this.isInfo=isInfo;
    }

    @Override
    public int getGroupCount() {
        return serverListBean.getData().size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Counts come straight from the nested lists, so the adapter keeps no copy of its own.
        return serverListBean.getData().get(i).getData().size();
    }

    @Override
    public Object getGroup(int i) {
        return serverListBean.getData().get(i);
    }

    @Override
    public Object getChild(int i, int i1) {

        return serverListBean.getData().get(i).getData().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions and hasStableIds returns false, so an id does not identify a row
        // across data changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child ids repeat across groups: child 0 of every group has id 0.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        MailListBean bean = (MailListBean) getGroup(i);
        View view1 = View.inflate(activity.getApplicationContext(), R.layout.address_book_item_2,null);
        ImageView imageView=(ImageView)view1.findViewById(R.id.left_image);
        TextView textView=(TextView)view1.findViewById(R.id.item_name);
        textView.setText(bean.getDept_name());
        // b is the expanded flag, so expanded groups get the downward triangle and collapsed ones
        // the rightward triangle.
        if(b==true){
            imageView.setImageResource(R.mipmap.bottom_triangle);
        }
        else {
            imageView.setImageResource(R.mipmap.right_triangle);
        }
        return view1;
    }



    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        MailListUserBean bean = (MailListUserBean)getChild(i,i1);
        MailListBean listBean = (MailListBean) getGroup(i);
        // The layout is chosen per group, so all children of one group share a layout. A group
        // whose need_click is null throws NullPointerException on this equals call.
        if(listBean.getNeed_click().equals(MailListBean.CAN_CLICK) ){
            View view1=View.inflate(activity.getApplicationContext(), R.layout.address_book_item_2,null);
            ImageView imageView=view1.findViewById(R.id.left_image);
            TextView textView=(TextView)view1.findViewById(R.id.item_name);
            textView.setText(bean.getName());
            return view1;
        }else {
            View view1 = View.inflate(activity.getApplicationContext(), R.layout.address_book_item_3,null);
            if (bean.getPhoto() != null) {
                SimpleDraweeView simpleDraweeView = view1.findViewById(R.id.headImg);
                // The photo value is treated as a path appended to a fixed server base address.
                simpleDraweeView.setImageURI("http://mob.school.example/eas/" + bean.getPhoto());
            }
            if (bean.getName() != null) {
                TextView name = view1.findViewById(R.id.name);
                name.setText(bean.getName());
            }
            TextView stu_class = view1.findViewById(R.id.stu_classes);
            // TextUtils.isEmpty accepts both null and empty values, so the resign line is hidden
            // in either case.
            if (!TextUtils.isEmpty(bean.getResign())){
                stu_class.setVisibility(View.VISIBLE);
                stu_class.setText(bean.getResign());
            }else {
                stu_class.setVisibility(View.GONE);
            }
            String phone=bean.getTel();
            View ll= view1.findViewById(R.id.user_info);
            if(isInfo){
                ll.setBackgroundResource(R.drawable.info_btn_click);
            }else {
                ll.setBackgroundResource(R.drawable.call_phone_btn_click);
            }
            return view1;
        }
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
