/*
 * Binds one question's answer choices as checkboxes and keeps at most one of them checked in the
 * shared answer list. Each bind labels the row by its position and draws the check mark and text
 * colour from the item's checked flag, then installs a listener. Checking a box clears every flag
 * in getData, sets this row's flag and redraws the list; unchecking clears only this row's flag.
 */
package com.zalmevex.app.nanyang.modules.yearend.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.yearend.entity.EvaluationBean;

import java.util.List;

public class AbcdAdapter extends BaseQuickAdapter<EvaluationBean.DataBean.AnswersBean, BaseViewHolder> {
    public AbcdAdapter(int layoutResId, @Nullable List<EvaluationBean.DataBean.AnswersBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final EvaluationBean.DataBean.AnswersBean item) {
        final CheckBox cb=helper.getView(R.id.checkbox);
        // Rows 0 to 3 get the labels A to D, and the label comes from the row position rather than
        // from the answer item.
        switch (helper.getPosition()){
            case 0:
                cb.setText("A");
                break;
            case 1:
                cb.setText("B");
                break;
            case 2:
                cb.setText("C");
                break;
            case 3:
                cb.setText("D");
                break;
        }
        // The listener is removed before setChecked so that the programmatic change below does not
        // fire a listener left from an earlier bind of this recycled view.
        cb.setOnCheckedChangeListener(null);
        if (item.isChecked()){
            cb.setChecked(true);
            cb.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }else {
            cb.setChecked(false);
            cb.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    cb.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    for (int i=0;i<getData().size();i++){
                        getData().get(i).setChecked(false);
                    }
                    getData().get(helper.getPosition()).setChecked(true);
                    // Rebinding every row makes the other boxes show their now-cleared flags, so
                    // only one box stays checked.
                    notifyDataSetChanged();
                }else {
                    cb.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    getData().get(helper.getPosition()).setChecked(false);
                }

            }
        });
    }
}
