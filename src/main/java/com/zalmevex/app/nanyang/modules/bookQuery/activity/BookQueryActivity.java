package com.zalmevex.app.nanyang.modules.bookQuery.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.bookQuery.fragment.LibraryBookQueryFragment;

/**
 * 图书查询: 承载分类树 LibraryBookQueryFragment, 标题栏由 fragment 自带.
 * fragment 打开的图书列表的结果(101)由 FragmentActivity 转给 fragment.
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
    }

    @Override
    public void initData() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, new LibraryBookQueryFragment())
                .commit();
    }
}
