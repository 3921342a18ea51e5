/*
 * Shows a tabbed market screen whose tabs come from a category list fetched over HTTP with OkGo: a
 * leading "全部" tab, then one MarketListFragment per category id. onCreate binds the views, sets up
 * the toolbar, starts the category request and builds the release popup, in that order. The
 * request callbacks fill the shared fragments map, keyed by tab title, and MyPagerAdapter reads
 * it. A keyword picked in SearchActivity, or the clearing of one, is posted as a MarketEvent on
 * the default EventBus, not handed to the fragments directly.
 */
package com.zalmevex.app.nanyang.modules.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.community.entity.AnswerFlBean;
import com.zalmevex.app.nanyang.modules.market.entity.MarketEvent;
import com.zalmevex.app.nanyang.modules.market.fragment.MarketListFragment;
import com.zalmevex.app.nanyang.modules.menu.activity.SearchActivity;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.view.CustomPopWindow;
import com.zalmevex.mapbox.utils.DensityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MarketActivity extends AppCompatActivity {

    @BindView(R.id.iv_release)
    ImageView ivRelease;
    CustomPopWindow window;
    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.rl_sousuo)
    RelativeLayout rlSousuo;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.txt_key_string)
    TextView txtKeyString;
    @BindView(R.id.iv_delet_key)
    ImageView ivDeletKey;

    /**
     * Maps each tab title to its page fragment, and insertion order becomes tab order. A repeated
     * category name overwrites the earlier fragment but keeps its first position, so two
     * categories with the same name give one tab holding the later id.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<String, Fragment>();
    /**
     * Placement passed to showBashOfAnchor; built once in initPopupWindow.
     */
    private CustomPopWindow.LayoutGravity layoutGravity;
    /**
     * Last keyword returned by SearchActivity.
     */
    private String keyString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        // Binding must come before the init calls, since each of them touches bound views.
        ButterKnife.bind(this);
        initTB();
        initViewPager();
        initPopupWindow();
    }

    private void initTB() {
        myTb.setTitle("");
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initPopupWindow() {
        layoutGravity = new CustomPopWindow.LayoutGravity(384);

        // The popup is 150 dp wide, converted to pixels for the current screen density, and wraps
        // its height.
        window = new CustomPopWindow(this, R.layout.pop_layout, DensityUtils.dp2px(this.getBaseContext(),150), ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                RelativeLayout r1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
                RelativeLayout r2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
                // The first row closes the popup and then opens MarketReleaseActivity; dismissing
                // also fires the dismiss listener that undims the screen.
                r1.setOnClickListener(v -> {
                    window.getPopupWindow().dismiss();
                    startActivity(new Intent(getBaseContext(), MarketReleaseActivity.class));
                });
                r2.setOnClickListener(v -> {
                    window.getPopupWindow().dismiss();
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Restores the full opacity that showWindow lowered, however the popup gets
                // closed.
                getPopupWindow().setOnDismissListener(() -> {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1.0f;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(params);
                });
            }

            @Override
            protected void initEvent() {

            }
        };
    }

    /**
     * Shows the release popup at anchor and drops the activity window to 0.3 alpha behind it. The
     * dismiss listener set in initWindow resets alpha to 1.0 and clears the dim flag, so the two
     * must be changed together.
     */
    public void showWindow(View anchor) {
        // 相对于锚点显示，同时可以设置偏移量
        window.showBashOfAnchor(anchor, layoutGravity, 0, 0);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    /**
     * With FIRST_CACHE_THEN_REQUEST, a body cached under "ESAnswerFlBean" goes to onCacheSuccess
     * and the network body goes to onSuccess. The pager can therefore be built twice, first from
     * the cache and then from fresh data.
     */
    private void initViewPager() {
        OkGo.get(HttpUrl.ESuniversalClassification_url)
                .cacheKey("ESAnswerFlBean")
                .cacheMode( CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        try {
                            AnswerFlBean flBean = new Gson().fromJson(s,AnswerFlBean.class);

                            // Only code 200 rebuilds the tabs; any other code, or malformed JSON,
                            // leaves the current tabs in place. The map is cleared first so that
                            // categories which came from the cache but are missing from the fresh
                            // list do not remain.
                            if(flBean.getCode() ==200) {
                                // "全部" is put first with id 0, so it is always tab 0.
                                fragments.clear();
                                fragments.put("全部", MarketListFragment.newInstance(0));
                                for (int i = 0; i < flBean.getData().size(); i++) {
                                    fragments.put(flBean.getData().get(i).getName(), MarketListFragment.newInstance(flBean.getData().get(i).getId()));
                                }
                                // Each new adapter copies the map's keys when it is created, so it
                                // is built only after the map is complete.
                                viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

                                // Rebuilds the tab headers from the adapter's page titles.
                                tabLayout.setupWithViewPager(viewPager);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        super.onCacheSuccess(s, call);

                        AnswerFlBean flBean;
                        try {
                            flBean = new Gson().fromJson(s,AnswerFlBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            return;
                        }

                        // A null result or null data list is skipped, and the pager stays as it
                        // was until the network response arrives.
                        if(flBean != null && flBean.getCode() ==200 && flBean.getData() != null) {
                            fragments.put("全部", MarketListFragment.newInstance(0));
                            for (int i = 0; i < flBean.getData().size(); i++) {
                                fragments.put(flBean.getData().get(i).getName(), MarketListFragment.newInstance(flBean.getData().get(i).getId()));
                            }
                            viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

                            tabLayout.setupWithViewPager(viewPager);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }

    /**
     * One handler serves all three bound click targets; MarketActivity_ViewBinding routes each
     * click here.
     */
    @OnClick({R.id.iv_release, R.id.rl_sousuo, R.id.iv_delet_key})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_release:
                startActivity(new Intent(this,MarketReleaseActivity.class));
                break;
            case R.id.rl_sousuo:
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(new Intent(this,SearchActivity.class),100);
                break;
            case R.id.iv_delet_key:
                // Clearing restores the hint text, hides the clear icon and posts a MarketEvent
                // carrying an empty string.
                txtKeyString.setText("请输入搜索关键字");
                ivDeletKey.setVisibility(View.GONE);
                EventBus.getDefault().post(new MarketEvent(""));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only for request 100, result code 1000 and a non-null intent. Any other result,
        // including RESULT_CANCELED (0), changes nothing.
        if(requestCode == 100 && resultCode == 1000 && data!=null) {
            keyString = data.getStringExtra("keyString");
            txtKeyString.setText(keyString);
            ivDeletKey.setVisibility(View.VISIBLE);

            // Jumps to tab 0, the "全部" tab, before posting the keyword.
            viewPager.setCurrentItem(0);
            EventBus.getDefault().post(new MarketEvent(keyString));
        }
    }

    /**
     * Maps positions to fragments through a title list copied from the map's keys at construction.
     * With keys ["全部","A","B"], position 2 returns the fragment stored under "B" and the tab title
     * "B".
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titles = new ArrayList<>();

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            titles.addAll(fragments.keySet());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(titles.get(position));
        }

        @Override
        public int getCount() {
            // The count comes from the map itself, which equals the size of titles as long as the
            // map has not changed since construction.
            return fragments.size();
        }

    }
}
