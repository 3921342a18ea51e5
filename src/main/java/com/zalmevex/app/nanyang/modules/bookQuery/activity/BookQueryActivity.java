/*
 * Registers with EventBus in initView and unregisters in onDestroy, so book-location posts are
 * handled only between those points; any android.os.Message posted to the default bus reaches
 * showBookPlace, which filters on the "message" entry.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.bookQuery.fragment.LibraryBookQueryFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图书查询: 承载分类树 LibraryBookQueryFragment, 标题栏由 fragment 自带.
 * fragment 打开的图书列表的结果(101)由 FragmentActivity 转给 fragment.
 * 列表与搜索发到 EventBus 的图书位置("changeTab")在这里收下, 用位置地图 ConfirmLocationActivity 打开该书的楼层.
 */
public class BookQueryActivity extends BaseActivity {

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    @Override
    public int getLayout() {
        return R.layout.activity_library_frame;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
        hideToolBar();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBookPlace(Message message) {
        Bundle place = message.getData();
        // Constant-first equals is null-safe, so Messages without that key, or with another value,
        // are ignored.
        if ("changeTab".equals(place.getString("message"))) {
            // Every entry of the posted bundle goes on as an extra, so ConfirmLocationActivity
            // sees whatever keys the poster set, plus title copied from name.
            startActivity(new Intent(this, ConfirmLocationActivity.class).putExtras(place)
                    .putExtra("title", place.getString("name")));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        // replace swaps out any fragment already in the frame instead of stacking another.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, new LibraryBookQueryFragment())
                .commit();
    }
}
