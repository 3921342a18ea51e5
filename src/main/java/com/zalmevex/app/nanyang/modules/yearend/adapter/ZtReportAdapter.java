/*
 * Draws one result row per person: the name, the department and, for each option A to D, the raw
 * vote count, its percentage of the row's total and a progress bar set to that percentage. The
 * four counts are read once and summed, and each share is computed from that sum before any view
 * is changed.
 */
package com.zalmevex.app.nanyang.modules.yearend.adapter;

import android.support.annotation.Nullable;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.yearend.entity.ZtReportBean;

import java.util.List;

public class ZtReportAdapter extends BaseQuickAdapter<ZtReportBean.DataBean.ListBean, BaseViewHolder> {
    public ZtReportAdapter(int layoutResId, @Nullable List<ZtReportBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZtReportBean.DataBean.ListBean item) {
        ProgressBar pb_a = helper.getView(R.id.pb_a);
        ProgressBar pb_b = helper.getView(R.id.pb_b);
        ProgressBar pb_c = helper.getView(R.id.pb_c);
        ProgressBar pb_d = helper.getView(R.id.pb_d);
        int a=item.getA();
        int b=item.getB();
        int c=item.getC();
        int d=item.getD();
        // The total is checked below because a row with no votes would otherwise divide by zero;
        // such a row shows 0% and empty bars. Example: counts of 2, 1, 0 and 1 give a total of 4
        // and shares of 50, 25, 0 and 25.
        int total=a+b+c+d;
        // Integer division truncates: 1 of 3 votes gives "33%", so the four values can sum to less
        // than 100.
        // Each option's share, in percent, both written and drawn as its bar.
        int shareA=total==0?0:a*100/total;
        int shareB=total==0?0:b*100/total;
        int shareC=total==0?0:c*100/total;
        int shareD=total==0?0:d*100/total;
        // setProgress receives the percentage directly, so a bar matches its text only when the
        // bar's maximum is 100.
        pb_a.setProgress(shareA);
        pb_b.setProgress(shareB);
        pb_c.setProgress(shareC);
        pb_d.setProgress(shareD);
        helper.setText(R.id.txt_name, item.getName())
                .setText(R.id.txt_department_name, item.getDepartmentName())
                .setText(R.id.txt_piaoshu_a, item.getA() + "票")
                .setText(R.id.txt_bfb_a, shareA + "%")
                .setText(R.id.txt_piaoshu_b, item.getB() + "票")
                .setText(R.id.txt_bfb_b, shareB + "%")
                .setText(R.id.txt_piaoshu_c, item.getC() + "票")
                .setText(R.id.txt_bfb_c, shareC + "%")
                .setText(R.id.txt_piaoshu_d, item.getD() + "票")
                .setText(R.id.txt_bfb_d, shareD + "%");
    }
}
