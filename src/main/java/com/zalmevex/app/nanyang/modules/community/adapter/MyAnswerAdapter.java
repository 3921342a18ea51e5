/*
 * Binds each of the user's answer records into a row whose layout the caller supplies. Each row
 * shows the question title behind a fixed prefix, then the answer text and its time.
 */
package com.zalmevex.app.nanyang.modules.community.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.community.entity.MyAnswerBean;

import java.util.List;

public class MyAnswerAdapter extends BaseQuickAdapter<MyAnswerBean.DataBean.ListBean,BaseViewHolder> {


    public MyAnswerAdapter(int layoutResId, @Nullable List<MyAnswerBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAnswerBean.DataBean.ListBean listBean) {
        // Adding an empty string makes the answer a String, so a null answer shows as the text
        // null.
        helper.setText(R.id.txt_title,"问题："+listBean.getTitle()).
                setText(R.id.txt_info,listBean.getAnswer()+"").
                setText(R.id.txt_time,listBean.getTime());
    }
}
