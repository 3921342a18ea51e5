/*
 * Presents the sign-in feature menu: each tapped entry opens another screen, and a report icon
 * opens a popup. ButterKnife.bind routes taps on six views to onViewClicked, which picks the
 * target by view id. The two management entries both open SignManagerActivity and differ only in
 * their ID and NAME extras. initView builds the popup once through initPopupWindow, and showWindow
 * displays it while dimming the activity window. The popup's dismiss listener undoes that dimming,
 * so the two must stay paired.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.view.CustomPopWindow;
import com.zalmevex.app.nanyang.modules.web.WebActivity;
import com.zalmevex.mapbox.utils.DensityUtils;

/**
 * 签到功能选择界面
 */
public class SignMenuActivity extends BaseActivity {

    private ImageView imageView;
    private Toolbar tb;
    private CustomPopWindow.LayoutGravity layoutGravity;
    CustomPopWindow window;

    @Override
    public void initView(View view) {

        imageView = view.findViewById(R.id.iv_report);
        tb = view.findViewById(R.id.my_tb);
        this.initPopupWindow();
        // Hides the base toolbar so the layout's own toolbar tb takes its place; its back icon
        // finishes this activity.
        hideToolBar();
        tb.setNavigationIcon(R.mipmap.return_icon);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Wires the six ids in the @OnClick list to onViewClicked; taps do nothing before this
        // runs.
        ButterKnife.bind(this);

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.iv_report, R.id.linear_activity_sign_manager, R.id.linear_meeting_sign_manager, R.id.linear_start_sign, R.id.relative_sign_record,
            R.id.relative_visualization_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.linear_activity_sign_manager:
                // Sends ID 3 with the title "活动管理" (activity management); the meeting entry below
                // sends ID 4 with "会议管理".
                startActivity(new Intent(this, SignManagerActivity.class).putExtra(SignManagerActivity.ID,3).putExtra(SignManagerActivity.NAME,"活动管理"));

                break;

            case R.id.linear_meeting_sign_manager:
                startActivity(new Intent(this, SignManagerActivity.class).putExtra(SignManagerActivity.ID,4).putExtra(SignManagerActivity.NAME,"会议管理"));

                break;

            case R.id.linear_start_sign:
                startActivity(new Intent(this, StartSignActivity.class));

                break;

            case R.id.relative_sign_record:

                startActivity(new Intent(this, SignRecordActivity.class));

                break;

            case R.id.relative_visualization_sign:

                startActivity(new Intent(this, VisualizationSignActivity.class));


                break;
            case R.id.iv_report:
                //弹窗
                showWindow(view);
                break;

        }
    }

    /**
     * Builds the popup once from pop_layout. Its width is 140dp converted to pixels with
     * DensityUtils, and its height wraps its content.
     */
    private void initPopupWindow() {
        //定义弹窗的位置
        layoutGravity = new CustomPopWindow.LayoutGravity(384);

        //自定义创建popupwindow窗口
        window = new CustomPopWindow(this, R.layout.pop_layout, DensityUtils.dp2px(getBaseContext(), 140F), LinearLayout.LayoutParams.WRAP_CONTENT) {

            // Hides relativeLayout1 and gives image1 and textView1 the report icon and the text
            // "查看报告" (view report); tapping relativeLayout2 opens the page.
            @Override
            protected void initView() {

                View view = getContentView();

                RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
                RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
                ImageView image1 = (ImageView) view.findViewById(R.id.image1);
                TextView textView1 =  (TextView) view.findViewById(R.id.textView1);
                layout1.setVisibility(View.GONE);
                image1.setBackgroundResource(R.mipmap.wj);
                textView1.setText("查看报告");


                // Opens WebActivity titled "使用手册" (user manual) with a linkUrl extra, then
                // dismisses the popup. The lambda reads window only when tapped, after the field
                // has been assigned.
                layout2.setOnClickListener(v -> {
                    Intent intent1 = new Intent(context, WebActivity.class);
                    intent1.putExtra("title", "使用手册");
                    intent1.putExtra("linkUrl", "http://campus.example/eas/mobile/profileManage_view4");
                    startActivity(intent1);
                    window.getPopupWindow().dismiss();
                });

            }


            @Override
            protected void initEvent() {

            }

            // Keeps the base setup and adds a dismiss listener that clears FLAG_DIM_BEHIND and
            // puts the alpha back to 1, reversing what showWindow sets.
            @Override
            protected void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(() -> {
                    //popupWindow消失, 设置透明度为1.0f
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(params);
                });
            }
        };
    }

    /**
     * 弹窗的显示,popupWindow --->下
     * @param view
     */
    public void showWindow(View view) {
        // Shows the popup at the anchor using the fixed layoutGravity and zero offsets, then dims
        // the activity to alpha 0.3. The dismiss listener from initWindow restores the alpha.
        window.showBashOfAnchor(view, layoutGravity, 0, 0);
        //popupWindow出现时,设置透明度为0.3f
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }



    @Override
    public int getLayout() {
        return R.layout.zy_activity_sign_menu;
    }


}
