/*
 * Borrow-inquiry screen that only hosts a fragment: initView binds views and sets the title, and
 * initData places LibraryBorrowInquiryFragment in the shared library frame layout with replace, so
 * a repeat call swaps it instead of stacking another.
 */
package com.zalmevex.app.nanyang.modules.borrowInquiry;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.borrowInquiry.fragment.LibraryBorrowInquiryFragment;

/**
 * 借阅查询: 承载 LibraryBorrowInquiryFragment
 */
public class LibraryBorrowInquiryActivity extends BaseActivity {

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    @Override
    public int getLayout() {
        return R.layout.activity_library_frame;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
        setTitle("借阅查询");
    }

    @Override
    public void initData() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, new LibraryBorrowInquiryFragment())
                .commit();
    }
}
