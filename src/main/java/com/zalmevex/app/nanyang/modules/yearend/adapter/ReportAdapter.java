/*
 * Shows one row per subject, with its name and the vote count for each of the options A to D.
 */
package com.zalmevex.app.nanyang.modules.yearend.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.yearend.entity.ReportBean;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportBean.DataBean, BaseViewHolder> {
    public ReportAdapter(int layoutResId, @Nullable List<ReportBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportBean.DataBean item) {
        // Each count is written between its option letter and the 票 suffix, so a count of 12 for A
        // reads A：12票.
        helper.setText(R.id.txt_name, item.getSubjectName())
                .setText(R.id.txt_a, "A：" + item.getA() + "票")
                .setText(R.id.txt_b, "B：" + item.getB() + "票")
                .setText(R.id.txt_c, "C：" + item.getC() + "票")
                .setText(R.id.txt_d, "D：" + item.getD() + "票");
    }
}
