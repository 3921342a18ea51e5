/*
 * Fills each comment row with the commenter's avatar, nickname, posting time and text. The avatar
 * path from the user object is appended to the server's base path before it is handed to
 * GlideUtils for loading into the round image.
 */
package com.zalmevex.app.nanyang.modules.market.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.market.entity.MarketDetailsBean;
import com.zalmevex.app.nanyang.modules.tools.GlideUtils;
import com.lzy.widget.CircleImageView;

import java.util.List;

public class MarketDetailsAdapter extends BaseQuickAdapter<MarketDetailsBean.DataBean.SecondhandCommentsBean.ListBean, BaseViewHolder> {
    public MarketDetailsAdapter(int layoutResId, @Nullable List<MarketDetailsBean.DataBean.SecondhandCommentsBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketDetailsBean.DataBean.SecondhandCommentsBean.ListBean item) {
        CircleImageView headimg = helper.getView(R.id.iv_headimg);
        // Without a user object the base path alone is loaded and the nickname below becomes
        // empty, so a comment with no author still binds without dereferencing null.
        if (item.getUsers() != null){
            GlideUtils.loadHeadImage(headimg.getContext(), "http://app.school.example/eas/"+item.getUsers().getAvatar(),headimg);
        }else{
            GlideUtils.loadHeadImage(headimg.getContext(), "http://app.school.example/eas/",headimg);
        }

        // The setText calls chain because each returns the same holder.
        helper.setText(R.id.txt_time, item.getCreateDateString())
                .setText(R.id.txt_name,item.getUsers() != null ? item.getUsers().getNickname() : "")
                .setText(R.id.txt_info,item.getContent());
    }
}
