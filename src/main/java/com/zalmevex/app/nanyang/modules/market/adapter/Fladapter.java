/*
 * Fills each classification row from its entry: the name text, and a check image whose selected
 * state follows the entry's check flag.
 */
package com.zalmevex.app.nanyang.modules.market.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.market.entity.MarketFlBean;

import java.util.List;

public class Fladapter extends BaseQuickAdapter<MarketFlBean.DataBean, BaseViewHolder> {


    public Fladapter(int layoutResId, @Nullable List<MarketFlBean.DataBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MarketFlBean.DataBean data) {
        helper.setText(R.id.txt_name,data.getName());
        ImageView check = helper.getView(R.id.iv_xuanzhong);
        // Selected is set to true or false on every bind, so a recycled view never keeps an
        // earlier row's mark.
        check.setSelected(data.isCheck());
    }
}
