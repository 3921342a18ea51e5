/*
 * Typed BaseQuickAdapter for market list entries that hands the row layout and starting list to
 * its base class.
 */
package com.zalmevex.app.nanyang.modules.market.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.modules.market.entity.MarketListBean;

import java.util.List;

public class MarketFragmentAdapter extends BaseQuickAdapter<MarketListBean.DataBean.ListBean, BaseViewHolder> {


    /**
     * layoutResId must name the row layout to inflate for each entry; the list may be null.
     */
    public MarketFragmentAdapter(int layoutResId, @Nullable List<MarketListBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MarketListBean.DataBean.ListBean item) {


    }
}
