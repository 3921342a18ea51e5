/*
 * Binds each collection record into a row whose layout the caller supplies, and fills only the
 * title view.
 */
package com.zalmevex.app.nanyang.modules.community.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.community.entity.MyCollectionBean;

import java.util.List;

public class MyCollectionAdapter extends BaseQuickAdapter<MyCollectionBean.DataBean.ListBean,BaseViewHolder> {


    public MyCollectionAdapter(int layoutResId, @Nullable List<MyCollectionBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollectionBean.DataBean.ListBean listBean) {
        // Adding an empty string turns the title into a String, so a null title shows as the text
        // null.
        helper.setText(R.id.txt_title,listBean.getTitle()+"");
    }
}
