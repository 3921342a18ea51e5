/*
 * Shows the sign-in items of one category as a list and lets the user open or close, delete, or
 * view statistics for each item. The category id and screen title arrive as the ID and NAME intent
 * extras. initData hands the id to a SignManagerPresenter and asks it for the list. The presenter
 * answers through the SignManagerInterface callbacks: setListView receives the rows. A successful
 * delete or open/close shows a toast and requests the list again, so the screen redraws from fresh
 * data after each change.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.sign.bean.SignManagerItemBean;
import com.zalmevex.app.nanyang.modules.sign.presenter.SignManagerPresenter;
import com.zalmevex.app.nanyang.modules.sign.viewInterface.SignManagerInterface;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;

import java.util.List;

/**
 * 签到管理界面
 */
public class SignManagerActivity extends BaseActivity implements SignManagerInterface{

    @BindView(R.id.listView)
    ListView listView;

    SignManagerPresenter presenter;

    /**
     * Intent extra keys shared with SignMenuActivity, which sends ID 3 with NAME "活动管理" (activity
     * management) or ID 4 with NAME "会议管理" (meeting management).
     */
    public static final String ID="id";
    public static final String NAME="name";

    @Override
    public void initView(View view) {
        setTitle("会议管理");
        ButterKnife.bind(this);

    }

    @Override
    public void initData() {
        Intent intent=getIntent();
        // Replaces any earlier title with the NAME extra; a missing NAME extra yields null here.
        setTitle(intent.getStringExtra(NAME));
        presenter=new SignManagerPresenter(this);
        // A missing ID extra falls back to 0; the type is set on the presenter before requestList
        // so the request uses it.
        presenter.setType(intent.getIntExtra(ID,0));
        presenter.requestList();
        addPresenter(presenter);
    }

    @Override
    public void deleteSuccess() {
        ToastUtil.showShortTrue(getContext(),"删除成功");
        presenter.requestList();
    }

    @Override
    public void deleteError(String msg) {
        ToastUtil.showShortWarn(getApplicationContext(),msg);
    }

    /**
     * isOpen is the state before the change. The click handler passes true when the button read
     * "关闭" (close), so true means the item has just been closed and the toast says "关闭成功"
     * (closed); false means it was just opened.
     */
    @Override
    public void closeSuccess(boolean isOpen) {

        if (isOpen){
            ToastUtil.showShortTrue(getContext(),"关闭成功");
        }else {
            ToastUtil.showShortTrue(getContext(),"开启成功");
        }
        presenter.requestList();
    }

    @Override
    public void closeError(String msg) {
        ToastUtil.showShortWarn(getApplicationContext(),msg);
    }

    /**
     * Supplies the stored user code, DES-encrypted through DESUtil, to callers of
     * SignManagerInterface.
     */
    @Override
    public String getUserCode() {
        return DESUtil.encryptDES(UserUtils.getUserCode(getApplicationContext()));
    }

    /**
     * A fresh QuickAdapter is built over dataList on every call, so each list result replaces the
     * whole adapter rather than updating rows in place.
     */
    @Override
    public void setListView(final List<SignManagerItemBean> dataList) {

        QuickAdapter<SignManagerItemBean> adapter=new QuickAdapter<SignManagerItemBean>(this,R.layout.zy_layout_meeting_manager_item,dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, SignManagerItemBean item) {

                helper.setText(R.id.name,item.getSign_in_name());
                // Repetition code 0 shows "每天" (daily); any other value, for example 1, shows
                // "仅一次" (once only).
                if (item.getSign_in_repetition()==0){
                    helper.setText(R.id.text_repeat_mode,"每天");
                }else {
                    helper.setText(R.id.text_repeat_mode,"仅一次");
                }

                helper.setText(R.id.sign_time,item.getStarttime()+" - "+item.getEndtime());
                helper.setText(R.id.sign_location,item.getSign_place_name());
                AppCompatButton button=helper.getView(R.id.close);
                // Open items get a "关闭" (close) button tinted yellow8, and closed items get a "开启"
                // (open) button tinted grey6. The confirm handler below reads this label back as
                // the item's state.
                if (item.isOpen()){
                    button.setText("关闭");
                    ViewCompat.setBackgroundTintList(button,getResources().getColorStateList(R.color.yellow8));
                }else {
                    button.setText("开启");
                    ViewCompat.setBackgroundTintList(button,getResources().getColorStateList(R.color.grey6));
                }
                helper.setOnClickListener(R.id.close,view1 -> {
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    if (item.isOpen()){
                        builder.setMessage("是否确定关闭?");
                    }else {
                        builder.setMessage("是否确定开启?");
                    }
                    builder.setNegativeButton("取消",null);
                    builder.setPositiveButton("确定",(di, i) -> {
                        // The second argument is true when the label is "关闭", that is, when the
                        // item was open, so the presenter is asked to close it. The outcome comes
                        // back through closeSuccess or closeError.
                        presenter.closeSign(String.valueOf(item.getId()),
                                button.getText().toString().equals("关闭") ? true : false);
                    });

                    builder.show();

                });

                helper.setOnClickListener(R.id.btn_statistics,v->{
                    // Opens SignStatisticsActivity without passing the item's id or any other
                    // extra.
                    startActivity(new Intent(getActivity(),SignStatisticsActivity.class));
                });
                helper.setOnClickListener(R.id.delete,v->{
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("是否确定删除?");
                    builder.setNegativeButton("取消",null);
                    builder.setPositiveButton("确定",(di, i) -> {
                        // Runs only after the user confirms; deleteSuccess then reloads the list.
                        presenter.deleteSign(String.valueOf(item.getId()));
                    });
                    builder.show();
                });

            }
        };

        listView.setAdapter(adapter);

    }

    /**
     * Both the reload view and the error view retry by requesting the list again after the base
     * handling.
     */
    @Override
    public void OnReloadViewClick(View view) {
        super.OnReloadViewClick(view);
        presenter.requestList();
    }

    @Override
    public void OnErrorViewClick(View view) {
        super.OnErrorViewClick(view);
        presenter.requestList();
    }

    @Override
    public int getLayout() {
        return R.layout.zy_activity_meeting_manager;
    }
}
