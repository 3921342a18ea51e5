/*
 * Lists departments by name and shows the txt_zhuangtai label only for departments whose
 * evaluation flag is set.
 */
package com.zalmevex.app.nanyang.modules.yearend.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.yearend.entity.YearEndHomeBean;

import java.util.List;

public class YearEndFragmentAdapter extends BaseQuickAdapter<YearEndHomeBean.DataBean.DepartmentsBean, BaseViewHolder> {
    public YearEndFragmentAdapter(int layoutResId, @Nullable List<YearEndHomeBean.DataBean.DepartmentsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YearEndHomeBean.DataBean.DepartmentsBean item) {
        helper.setText(R.id.txt_name, item.getDepartmentName() + "");
        TextView textView = helper.getView(R.id.txt_zhuangtai);
        // Both branches set visibility because row views are recycled; setting only VISIBLE would
        // let a reused row keep showing the label for a department without the flag.
        if (item.isIsEvaluation()) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
