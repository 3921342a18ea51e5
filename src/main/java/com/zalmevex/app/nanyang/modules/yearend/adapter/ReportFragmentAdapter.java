/*
 * Lists test papers, and each row shows only the paper's name.
 */
package com.zalmevex.app.nanyang.modules.yearend.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.yearend.entity.ReportHomeBean;

import java.util.List;

public class ReportFragmentAdapter extends BaseQuickAdapter<ReportHomeBean.DataBean.EvaluationTestPapersBean, BaseViewHolder> {
    public ReportFragmentAdapter(int layoutResId, @Nullable List<ReportHomeBean.DataBean.EvaluationTestPapersBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportHomeBean.DataBean.EvaluationTestPapersBean item) {
        // Concatenating with an empty string means the row shows the text null when getName
        // returns null.
        helper.setText(R.id.txt_name, item.getName() + "");
    }
}
