/*
 * Hosts a three-tab community screen in a fragment tab host, with a toolbar and a release icon
 * that opens the question-posting screen. onCreate binds the views first so that initWidget,
 * initTB and initPopupWindow can use the bound fields. Index i of the three tab arrays gives one
 * tab's fragment class, icon selector and label, and the label also serves as the tab's tag.
 * showWindow shows a popup menu and dims the activity, and the popup's dismiss listener undoes
 * that dimming.
 */
package com.zalmevex.app.nanyang.modules.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.community.fragment.AnswerFragment;
import com.zalmevex.app.nanyang.modules.community.fragment.HomeFragment;
import com.zalmevex.app.nanyang.modules.community.fragment.MyFragment;
import com.zalmevex.app.nanyang.modules.tools.MFragmentTabHost;
import com.zalmevex.app.nanyang.modules.view.CustomPopWindow;
import com.zalmevex.mapbox.utils.DensityUtils;

public class CommunityActivity extends AppCompatActivity {

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.iv_release)
    ImageView ivRelease;
    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(android.R.id.tabhost)
    MFragmentTabHost tabhost;
    @BindView(R.id.activity_home)
    RelativeLayout activityHome;
    //定义数组来存放Fragment界面
    private Class mFragmentArray[] = {HomeFragment.class, AnswerFragment.class, MyFragment.class};

    //定义数组来存放按钮图片
    private int mImageArray[] = {R.drawable.selector_tap_home, R.drawable.selector_tap_answer,
            R.drawable.selector_tap_my};

    //Tab选项卡的文字
    private String mTextArray[] = {"首页", "答题", "我"};
    private LayoutInflater mLayoutInflater;
    /**
     * Not private because the popup's own click handlers reach it through this field to dismiss
     * it.
     */
    CustomPopWindow window;
    private CustomPopWindow.LayoutGravity layoutGravity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);

        // Must run before the init calls, which use tabhost and myTb; without it those fields are
        // still null.
        ButterKnife.bind(this);
        initWidget();//初始化mFragmentTabHost
        initTB();
        initPopupWindow();
    }

    private void initTB() {
        myTb.setTitle("");
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener((view) -> {
            finish();
        });
    }

    /**
     * 初始化组件
     */
    public void initWidget() {
        mLayoutInflater = LayoutInflater.from(this);
        // setup has to come before addTab; fragments for the chosen tab are placed into the
        // container view.
        tabhost.setup(this, getSupportFragmentManager(), R.id.container);
        int count = mFragmentArray.length;
        for (int i = 0; i < count; i++) {
            //为每一Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(mTextArray[i]).setIndicator(getTabItemView(i));
            //将Tab按钮添加进Tab选项卡中
            tabhost.addTab(tabSpec, mFragmentArray[i], null);
        }
        //去除分隔线
        tabhost.getTabWidget().setDividerDrawable(null);

        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // The tag is the label, so on the third tab ("我") the toolbar is hidden and on
                // every other tab it is shown; changing that label changes this match too.
                if (s.equals(mTextArray[2])) {
                    myTb.setVisibility(View.GONE);
                } else {
                    myTb.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取Tab按钮的视图
     */
    private View getTabItemView(int index) {
        // Inflated without a parent, so the tab widget supplies the layout parameters when the
        // indicator is added.
        View view = mLayoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = view.findViewById(R.id.image);
        imageView.setImageResource(mImageArray[index]);

        TextView textView = view.findViewById(R.id.textview);
        textView.setText(mTextArray[index]);

        return view;
    }


    @OnClick(R.id.iv_release)
    public void onViewClicked(View view) {
        // Only the release icon is bound to this handler; it opens the question-posting screen.
        switch (view.getId()) {
            case R.id.iv_release:
                startActivity(new Intent(getBaseContext(), PutQuestionsActivity.class));
                break;
        }
    }

    private void initPopupWindow() {
        layoutGravity = new CustomPopWindow.LayoutGravity(384);
        // Width is 140 dp converted to pixels for the current density, and the height wraps the
        // content.
        window = new CustomPopWindow(CommunityActivity.this, R.layout.pop_layout, DensityUtils.dp2px(getBaseContext(), 140), ViewGroup.LayoutParams.WRAP_CONTENT) {

            @Override
            protected void initView() {
                View view = getContentView();
                final RelativeLayout relativeLayout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
                final RelativeLayout relativeLayout2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
                ImageView imageView1 = (ImageView) view.findViewById(R.id.image1);
                TextView textView1 = (TextView) view.findViewById(R.id.textView1);

                imageView1.setBackgroundResource(R.mipmap.setting);

                textView1.setText("提问");

                // The first row closes the popup and then opens the question-posting screen; the
                // second row only closes it.
                relativeLayout1.setOnClickListener((view1) -> {
                    window.getPopupWindow().dismiss();
                    startActivity(new Intent(getBaseContext(), PutQuestionsActivity.class));
                });

                relativeLayout2.setOnClickListener((view1) -> {
                    window.getPopupWindow().dismiss();
                });
            }

            @Override
            protected void initEvent() {
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Restores full alpha and clears the dim flag, reversing what showWindow sets,
                // whichever way the popup is closed.
                getPopupWindow().setOnDismissListener(() -> {
                    WindowManager.LayoutParams params = CommunityActivity.this.getWindow().getAttributes();
                    params.alpha = 1f;
                    CommunityActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    CommunityActivity.this.getWindow().setAttributes(params);
                });
            }
        };
    }

    public void showWindow(View view) {
        window.showBashOfAnchor(view, layoutGravity, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity to 30% alpha while the popup is open; the dismiss listener set in
        // initWindow restores it.
        params.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }
}
