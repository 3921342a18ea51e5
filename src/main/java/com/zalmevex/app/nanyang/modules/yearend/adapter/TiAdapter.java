/*
 * Renders a list of questions, each with a numbered title and a nested four-column grid of its
 * answer choices. Every bind builds a new AbcdAdapter over that question's own answers list, so
 * choices made in the grid set flags on that question's answer objects. The adapter field only
 * ever holds the adapter built most recently.
 */
package com.zalmevex.app.nanyang.modules.yearend.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.yearend.entity.EvaluationBean;

import java.util.ArrayList;
import java.util.List;

public class TiAdapter extends BaseQuickAdapter<EvaluationBean.DataBean, BaseViewHolder> {
    private AbcdAdapter adapter;
    private List<EvaluationBean.DataBean.AnswersBean> datalist = new ArrayList<>();
    private Context context;

    public TiAdapter(Context context, int layoutResId, @Nullable List<EvaluationBean.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final EvaluationBean.DataBean item) {
        // The int sum is formed before the string concatenation, so position 0 shows 1、 followed
        // by the question name.
        helper.setText(R.id.txt_timu, helper.getPosition() + 1 + "、" + item.getName());
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new AbcdAdapter(R.layout.item_abcd_daan, datalist);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getAnswers());
    }
}
