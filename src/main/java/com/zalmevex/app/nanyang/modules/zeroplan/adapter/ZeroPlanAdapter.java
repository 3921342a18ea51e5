/*
 * Binds zero-plan list entries to a row layout through BaseQuickAdapter, which calls convert for
 * each row it displays with that row's ListBean. Each row shows a status badge, the item's image
 * URLs in a MultiImageView, and its title, content and creation-time text.
 */
package com.zalmevex.app.nanyang.modules.zeroplan.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.view.MultiImageView;
import com.zalmevex.app.nanyang.modules.zeroplan.entity.ZeroPlanBean;

import java.util.List;

public class ZeroPlanAdapter extends BaseQuickAdapter<ZeroPlanBean.DataBean.ListBean, BaseViewHolder> {

    public ZeroPlanAdapter(int layoutResId, @Nullable List<ZeroPlanBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final ZeroPlanBean.DataBean.ListBean item) {
        final MultiImageView multiImageView = helper.getView(R.id.multi_image);
        final TextView txt_status = helper.getView(R.id.txt_status);

        // Only status 1 counts as in progress. Every other value, 0 or any unknown code, gets the
        // ended label and the bg_button_grve background.
        if (item.getStatus() == 1) {
            txt_status.setText("进行中");
            txt_status.setBackgroundResource(R.drawable.bg_button);
        } else {
            txt_status.setText("已结束");
            txt_status.setBackgroundResource(R.drawable.bg_button_grve);
        }

        // The image list is set on every bind, because recycled rows may still show an earlier
        // item's images.
        multiImageView.setList(item.getImgUrls());
        // Concatenating with an empty string means a null field shows as the text null instead of
        // being passed as null.
        helper.setText(R.id.txt_title, "" + item.getTitle());
        helper.setText(R.id.txt_info, "" + item.getContent());
        helper.setText(R.id.txt_time, "" + item.getCreateDateString());
    }
}
