/*
 * Hosts an AddressFragment in frame_content and hands it "2" and the title from the launching
 * intent. Tapping the editText view opens AddressSearchActivity with the same title. The back key
 * goes to the fragment. The title is read in initView and used in initData, so initView must run
 * first.
 */
package com.zalmevex.app.nanyang.modules.adress.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.adress.fragment.AddressFragment;

public class AddressBookActivity extends BaseActivity {

    /**
     * Null until initData creates it, and it is replaced on each initData call.
     */
    AddressFragment fragment;

    @BindView(R.id.frame_content)
    FrameLayout frameLayout;

    String title;

    @Override
    public int getLayout() {
        return R.layout.activity_adress_book;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
        // Null when the launching intent has no "title" extra. That null is then passed on to the
        // fragment and to AddressSearchActivity.
        title=getIntent().getStringExtra("title");
        setTitle(title);

    }

    @Override
    public void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragment = AddressFragment.getInstance("2",title);
        // replace removes whatever fragment frame_content already holds, so a repeated initData
        // leaves only one AddressFragment.
        fragmentTransaction.replace(R.id.frame_content, fragment);
        fragmentTransaction.commit();
    }

    @OnClick(R.id.editText)
    public void onClick(View view) {
        // Forwards the same title so the search screen can decide which popup rows to hide.
        startActivity(new Intent(getContext(), AddressSearchActivity.class).putExtra("title",title));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never finishes the activity here.
        // Closing is left to the fragment.
        fragment.onBackPressed();
    }
}
