/*
 * Shows the one-card balance and this week's transaction list in one fragment. initView binds the
 * views, creates an empty FlowExpandableAdapter and at once requests the week list for the current
 * user, whose code is DES-encrypted into the query string. Gson parses the reply into
 * CardBaseBean. On success the balance fills the yu_e text view and the adapter gets the records;
 * otherwise a toast appears and the balance or a placeholder text is set. Replies may arrive after
 * onDestroyView has unbound the views, so both callbacks guard against cleared fields.
 */
package com.zalmevex.app.nanyang.modules.onecard;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.onecard.adapter.FlowExpandableAdapter;
import com.zalmevex.app.nanyang.modules.onecard.bean.CardBaseBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class FlowqueryFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView                mRecyclerView;
    Unbinder                    unbinder;
    @BindView(R.id.progressBar)
    ProgressBar                 progressBar;
    @BindView(R.id.yu_e)
    TextView                    textView;
    FlowExpandableAdapter       adapter;
    @Override
    public void initView(View view) {
        // The returned Unbinder is kept for onDestroyView, where unbinding nulls the bound fields
        // that the callbacks test.
        unbinder =  ButterKnife.bind(this,view);
        // Created before the request starts, so the success callback and the span lookup always
        // find a non-null adapter.
        adapter = new FlowExpandableAdapter(new ArrayList<>());
        getData();
    }

    @Override
    public void initData() {

    }

    /**
     * 获取数据
     */
    private void getData() {
        String s = "http://mob.campus.example/eas//yhEcardWeekList?userid="
                + DESUtil.encryptDES(UserUtils.getUserCode(getContext()));
        HttpUtils.getInstance().get(s, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int headId) {
                // The try block absorbs the NullPointerException raised when the view is already
                // destroyed and progressBar is null.
                try {
                    progressBar.setVisibility(View.GONE);
                    ToastUtil.showShort(getContext(), "系统繁忙,请稍后重试");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Call call, String responseString) {
                // A null progressBar means onDestroyView already ran and the views were cleared,
                // so nothing may be touched.
                if (progressBar == null) {
                    return;
                }
                try {
                    progressBar.setVisibility(View.GONE);
                    CardBaseBean cardBaseBean = new Gson().fromJson(responseString, new TypeToken<CardBaseBean>() {
                    }.getType());
                    // Only a parsed bean whose status is true fills the list; Gson yields a null
                    // bean for an empty reply body.
                    if(cardBaseBean != null && cardBaseBean.isStatus()){
                                                                                                                textView.setText(cardBaseBean.getOverage());
                        // The span count is 1, so whichever branch the lookup below takes, every
                        // row occupies the single full-width column.
                        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
                        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                return adapter.getItemViewType(position) == 1 ?
                                        1 : manager.getSpanCount();
                            }
                        });
                        // The adapter and manager are attached only after a successful reply, so
                        // the list stays empty on every other path.
                        mRecyclerView.setAdapter(adapter);
                        mRecyclerView.setLayoutManager(manager);
                        // replaceData swaps the adapter's list for the week's records and
                        // refreshes the view.
                        adapter.replaceData(cardBaseBean.getData());
                    }else {
                        ToastUtil.showShort(getContext(),"未查询到本周的流水记录");
                        // A bean with a false status may still carry the balance, so it is shown
                        // even when there are no records.
                        if(cardBaseBean != null){
                            textView.setText(cardBaseBean.getOverage());
                        }else{
                            textView.setText("暂无数据");
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(getContext(), "系统繁忙,请稍后重试");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int getLayout() {
        return R.layout.framge_records_of_consumption;
    }
}
