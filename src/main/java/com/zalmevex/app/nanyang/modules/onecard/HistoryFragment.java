/*
 * Lets the user pick a date and lists the one-card transactions the service returns for it as a
 * timeline. initView binds the views and builds the date picker. Choosing a date formats it as
 * yyyy-MM-dd and calls getData, which shows the progress bar, sends the DES-encrypted user code
 * and the date, and parses the reply with fastjson into HistoryBean. initData builds the
 * BaseQuickAdapter whose convert draws each Consumption row with connecting lines and a signed
 * amount. Every reply either replaces the list with the records or empties it, so a failed query
 * never leaves the previous query's rows on screen.
 */
package com.zalmevex.app.nanyang.modules.onecard;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseFragment;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.onecard.bean.Consumption;
import com.zalmevex.app.nanyang.modules.onecard.bean.HistoryBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

public class HistoryFragment extends BaseFragment {

    @BindView(R.id.historyBtn)
    TextView                            historyBtn;
    /**
     * The same picker instance is used by the listener set in setOnClick and by onViewClicked.
     */
    TimePickerView                      pvTime;
    @BindView(R.id.title)
    RelativeLayout                      title;
    @BindView(R.id.card_expand)
    RecyclerView                        mRecyclerView;
    Unbinder                            unbinder;
    @BindView(R.id.progressBar)
    ProgressBar                         progressBar;

    BaseQuickAdapter<Consumption,BaseViewHolder> adapter;

    /**
     * Flags for the picker's six columns (year, month, day, hour, minute, second); only the three
     * date columns are shown.
     */
    private boolean[]                   type = {true, true, true, false, false, false};

    private void setOnClick(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH,-1);
        calendar.set(Calendar.DATE, 1);
        //时间选择器
        TimePickerView timePicker = new TimePickerView.Builder(getActivity(), (date, v) -> {
            getData(getTime(date));
        }).setType(type).build();

        // The picker opens on the current date.
        timePicker.setDate(Calendar.getInstance());
        pvTime = timePicker;
        // setOnClick runs after ButterKnife.bind, so this listener replaces the one the binding
        // installed on historyBtn.
        historyBtn.setOnClickListener(v -> {
            timePicker.show();
        });

    }

    /**
     * Month and day are zero-padded, so day 3 of month 3 gives "-03-03" after the four-digit year;
     * this string is sent as the date parameter.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);

    }
    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this,view);
        setOnClick();
    }

    @Override
    public void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        adapter = new BaseQuickAdapter<Consumption, BaseViewHolder>(R.layout.item_yikatong_query) {
            @Override
            protected void convert(BaseViewHolder helper, Consumption item) {
                helper.setText(R.id.time,item.getXfrq())
                        .setText(R.id.type,item.getXflx());
                //连接线
                if(helper.getPosition() == 0){
                    helper.setVisible(R.id.topLine,false);
                }else{
                    helper.setVisible(R.id.topLine,true);
                }
                // getData here resolves to the adapter's own list, not to the fragment's request
                // method of the same name.
                if(helper.getPosition() == getData().size() - 1){
                    helper.setVisible(R.id.bottomLine,false);
                }else{
                    helper.setVisible(R.id.bottomLine,true);
                }

                // Entries whose type is "充值" show a leading plus before the amount; every other
                // type shows a minus.
                if(item.getXflx().equals("充值")){
                    helper.setText(R.id.number,"+" + item.getXfje());
                }else{
                    helper.setText(R.id.number,"-" + item.getXfje());
                }

            }
        };
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_history;
    }

    @OnClick(R.id.historyBtn)
    public void onViewClicked() {
        // Skips reopening a picker that is already visible.
        if(!pvTime.isShowing()){
            pvTime.show();
        }
    }

    /**
     * 获取流水记录
     */
    private void getData(String time) {
        // Shown before the request; each callback hides it again.
        progressBar.setVisibility(View.VISIBLE);
        String s = "http://mob.campus.example/eas/yhEcardLogInterface?userid="
                + DESUtil.encryptDES(UserUtils.getUserCode(getContext()))  + "&date=" + time;
        HttpUtils.getInstance().get(s, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int headId) {
                // progressBar is null after onDestroyView unbinds, so a late reply returns without
                // touching the views or the adapter.
                if (progressBar == null) return;
                progressBar.setVisibility(View.GONE);
                adapter.replaceData(new ArrayList<>());
                ToastUtil.showShort(getContext(), "系统繁忙,请稍后重试");
            }
            @Override
            public void onSuccess(Call call, String responseString) {
                if (progressBar == null) return;
                progressBar.setVisibility(View.GONE);
                HistoryBean bean = JSON.parseObject(responseString,HistoryBean.class);
                // The status arrives as a string and must equal "true". Any other status, or a
                // null bean, clears the list and shows a toast.
                if(bean != null && bean.getStatus().equals("true")){
                    adapter.replaceData(bean.getData());
                }else {
                    adapter.replaceData(new ArrayList<>());
                    ToastUtil.showShort(getContext(),"未查询到当前的流水记录");
                }
            }
        });
    }
}
