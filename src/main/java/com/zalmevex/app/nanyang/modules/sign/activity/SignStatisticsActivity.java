/*
 * Provides the sign-in statistics screen, which SignManagerActivity opens without extras. It sets
 * its title and binds two buttons, a date text, two icon views and a list. Taps on four of these
 * views go to onViewClicked.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.freewu.commons.libs.IconView;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;

/**
 * 签到统计界面
 */
public class SignStatisticsActivity extends BaseActivity {

    @BindView(R.id.btn_signed)
    Button btnSigned;
    @BindView(R.id.not_sign)
    Button notSign;
    @BindView(R.id.text_now_date)
    TextView textNowDate;
    @BindView(R.id.last_time)
    IconView lastTime;
    @BindView(R.id.next_time)
    IconView nextTime;
    @BindView(R.id.listView)
    ListView listView;

    @Override
    public void initView(View view) {
        setTitle("签到统计");
        // Fills the @BindView fields and wires the @OnClick ids; the fields stay null until this
        // runs.
        ButterKnife.bind(this);
    }


    @Override
    public void initData() {
    }

    @OnClick({R.id.btn_signed, R.id.next_time, R.id.last_time, R.id.not_sign})
    public void onViewClicked(View view) {

        // Dispatches on the tapped view's id, among the four ids named in the @OnClick list.
        switch (view.getId()) {
            case R.id.btn_signed:
                break;
            case R.id.next_time:
                break;
            case R.id.last_time:
                break;
            case R.id.not_sign:
                break;
        }
    }
}
