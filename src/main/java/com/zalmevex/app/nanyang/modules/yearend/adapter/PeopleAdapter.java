/*
 * Lists people by name, shows an icon for those whose status flag is set and highlights one
 * selected row. The selection is kept in the adapter, not in the items. refreshItem records the
 * new position and redraws only the previous and new rows, and convert shows the view_people
 * marker only on the row whose position equals selectedPos.
 */
package com.zalmevex.app.nanyang.modules.yearend.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.yearend.entity.EvaNameBean;

import java.util.List;

public class PeopleAdapter extends BaseQuickAdapter<EvaNameBean.DataBean, BaseViewHolder> {

    /**
     * -1 means no row is selected.
     */
    private int selectedPos = -1;

    private int oldPos = -1;

    public PeopleAdapter(int layoutResId, @Nullable List<EvaNameBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaNameBean.DataBean item) {
        LinearLayout ll_item_people = helper.getView(R.id.ll_item_people);
        View view_people = helper.getView(R.id.view_people);
        ImageView imageView = helper.getView(R.id.txt_yiping);
        if (item.isStatus()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (selectedPos == helper.getPosition()) {
            view_people.setVisibility(View.VISIBLE);
        } else {
            view_people.setVisibility(View.GONE);
        }
        helper.setText(R.id.txt_name, item.getName() + "");
    }

    /**
     * Example: refreshItem(2) followed by refreshItem(5) leaves oldPos at 2 and selectedPos at 5,
     * so rows 2 and 5 are rebound. The first call notifies only row 2, because oldPos is still -1.
     */
    public void refreshItem(int newPos) {
        if (selectedPos != -1) {
            oldPos = selectedPos;
        }
        selectedPos = newPos;
        if (oldPos != -1) {
            notifyItemChanged(oldPos);
        }
        notifyItemChanged(selectedPos);
    }

}
