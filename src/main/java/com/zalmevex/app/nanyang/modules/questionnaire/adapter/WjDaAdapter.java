/*
 * Shows the answer options of one question as checkboxes and keeps each checked state in its
 * answer bean, so recycled rows redraw from the data. In single-choice mode (isMultiselect equal
 * to 0), checking an option clears every other option and refreshes the list. In multi-choice
 * mode, options toggle independently.
 */
package com.zalmevex.app.nanyang.modules.questionnaire.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.questionnaire.bean.WjDetailsBean;

import java.util.List;

public class WjDaAdapter extends BaseQuickAdapter<WjDetailsBean.DataBean.QuestionnaireSubjectsBean.AnswersBean, BaseViewHolder> {

    /**
     * 0 means single choice; any other value allows several answers to be checked.
     */
    private int isMultiselect;

    public WjDaAdapter(int isMultiselect, int layoutResId, @Nullable List<WjDetailsBean.DataBean.QuestionnaireSubjectsBean.AnswersBean> data) {
        super(layoutResId, data);
        this.isMultiselect = isMultiselect;

    }

    @Override
    protected void convert(final BaseViewHolder helper, WjDetailsBean.DataBean.QuestionnaireSubjectsBean.AnswersBean item) {
        final CheckBox checkBox = helper.getView(R.id.checkbox);
        final TextView txtAnswer = helper.getView(R.id.txt_answer);
        helper.setText(R.id.txt_answer, item.getAnswer());
        // The old listener is removed before setChecked. Otherwise, restoring a recycled row's
        // state would fire it and change the data of an answer that row no longer shows.
        checkBox.setOnCheckedChangeListener(null);
        if (item.isCheck()) {
            checkBox.setChecked(true);
            txtAnswer.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            checkBox.setChecked(false);
            txtAnswer.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    txtAnswer.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));

                    // single choice: clear the other answers first
                    if (isMultiselect == 0) {
                        // With A checked and C tapped, for example, all answers are set false
                        // here, then C is set true, and the refresh draws A unchecked.
                        for (int i = 0; i < getData().size(); i++) {
                            getData().get(i).setCheck(false);
                        }
                    }
                    getData().get(helper.getPosition()).setCheck(true);
                    // A full refresh is needed so the other rows' checkboxes and colours follow
                    // the cleared flags.
                    notifyDataSetChanged();
                } else {
                    txtAnswer.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    // Unchecking changes only this row, whose colour is already set, so no refresh
                    // follows.
                    getData().get(helper.getPosition()).setCheck(false);

                }

            }
        });

    }
}
