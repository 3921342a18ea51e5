/*
 * Sets the screen title from the intent's title extra and fills frameLayout with an
 * RssListFragment built from its url extra; initData is empty because loading happens inside the
 * fragment.
 */
package com.zalmevex.app.nanyang.modules.rss;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;

public class RssNewsActivity extends BaseActivity {
    @Override
    public void initView(View rootView) {
        setTitle(getIntent().getStringExtra("title"));
        FragmentTransaction t0 = getSupportFragmentManager().beginTransaction();
        t0.replace(R.id.frameLayout, RssListFragment.getInstance(getIntent().getStringExtra("url")));
        t0.commit();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_rss_news;
    }

    @Override
    public void initData() {

    }
}
