/*
 * Renders each home-menu entry in one of two layouts chosen by its item type: text entries show
 * only a title, while image entries show a title, an icon loaded through GlideUtils and a red
 * badge. The badge count is read from the shared preference store, and four entry ids each map to
 * their own key. The hosting fragment removes a key when its entry is opened and then refreshes
 * the adapter, which hides that badge. The constructor registers both layouts before any binding
 * takes place.
 */
package com.zalmevex.app.nanyang.modules.menu.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.MainTextBean;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.MultipleItem;
import com.zalmevex.app.nanyang.modules.tools.GlideUtils;
import com.zalmevex.school.map.utils.PreferenceImpl;

import java.util.List;

/**
 * 首页菜单
 */
public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MainTextBean, BaseViewHolder> {

    /**
     * Used both for loading images and for reading the preference store; set by the constructor.
     */
    Context context;

    @Override
    protected void convert(BaseViewHolder helper, MainTextBean item) {

        switch (helper.getItemViewType()) {
            case MultipleItem.TEXT:
                helper.setText(R.id.tv1, item.getTitle());
                break;
            case MultipleItem.IMG:

                helper.setText(R.id.tv, item.getTitle());
                TextView red_radius = helper.getView(R.id.red_radius);
                ImageView ima = helper.getView(R.id.img);
                GlideUtils.loadImageViewError(context, item.getImg(),ima);
                // Only ids 83, 77, 72 and 40 get a badge, each tied to one key (83 to msg, 77 to
                // msg3, 72 to msg2, 40 to msg4). Any other id hides the badge, so a recycled view
                // never keeps another entry's count.
                if(item.getId().equals("83")){
                    setImageNum(red_radius,"msg");
                }else if(item.getId().equals("77")){
                    setImageNum(red_radius,"msg3");
                }else if(item.getId().equals("72")){
                    setImageNum(red_radius,"msg2");
                }else if(item.getId().equals("40")){
                    setImageNum(red_radius,"msg4");
                }else{
                    red_radius.setVisibility(View.GONE);
                }
                break;
        }

    }
    /**
     * Shows the integer stored under the key as badge text, so a stored 3 shows "3". When the key
     * is absent the badge is hidden rather than showing 0.
     */
    private void setImageNum(TextView red_radius,String msg){
        if(PreferenceImpl.getPreference(context).contains(msg)) {
            int msgnum = PreferenceImpl.getPreference(context).getInteger(msg);
            red_radius.setVisibility(View.VISIBLE);
            red_radius.setText(msgnum+"");
        }else{
            red_radius.setVisibility(View.GONE);
        }
    }
    public MultipleItemQuickAdapter(Context context, List<MainTextBean> data) {
        super(data);
        this.context = context;

        // The item type of each entry picks which of these two layouts convert is given.
        addItemType(MultipleItem.TEXT, R.layout.main_item_list_view);
        addItemType(MultipleItem.IMG, R.layout.main_item_list_view2);
    }
}
