/*
 * Lists the questions of a questionnaire, and each row holds its own nested list of answers. For
 * each question it shows or hides the multi-select label and prints a number and the subject. It
 * then gives the row's RecyclerView a new WjDaAdapter that carries the question's single- or
 * multi-choice flag and its answers.
 */
package com.zalmevex.app.nanyang.modules.questionnaire.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.questionnaire.bean.WjDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class WjTiAdapter extends BaseQuickAdapter<WjDetailsBean.DataBean.QuestionnaireSubjectsBean, BaseViewHolder> {

    private Context context;
    private List<WjDetailsBean.DataBean.QuestionnaireSubjectsBean.AnswersBean> datalist = new ArrayList<>();
    private WjDaAdapter adapter;

    public WjTiAdapter(Context context, int layoutResId, @Nullable List<WjDetailsBean.DataBean.QuestionnaireSubjectsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WjDetailsBean.DataBean.QuestionnaireSubjectsBean item) {
        TextView txtDuoxuan = helper.getView(R.id.txt_duoxuan);
        // A flag of 0 marks single choice, which hides the label.
        if (item.getIsMultiselect() == 0) {
            txtDuoxuan.setVisibility(View.GONE);
        } else {
            txtDuoxuan.setVisibility(View.VISIBLE);
        }
        // The number is the item's position in the data plus one, so the second question reads "2.
        // subject?".
        helper.setText(R.id.txt_title, getData().indexOf(item) + 1 + ". " + item.getSubject() + "?");
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The question's flag is passed on, so the nested adapter decides whether checking one
        // answer clears the others.
        adapter = new WjDaAdapter(item.getIsMultiselect(), R.layout.item_wj_daan, datalist);

        recyclerView.setAdapter(adapter);
        // The question's answers replace the starting list. Because check state lives in the
        // answer beans, it survives rebinding.
        adapter.setNewData(item.getAnswers());

    }
}
