/*
 * Shows the student and staff pages, plus a third custom page when isShowStudents is false, as
 * DepFrameFragment trees in a ViewPager under a TabLayout, and returns what the user checked to
 * the caller. Each fragment reports a change through onChecked, which adds up the fragments' count
 * fields into this.count and shows or hides the bottom sheet. The search field opens
 * DepSearchActivity; the rows picked there come back through onActivityResult, are merged into the
 * student or staff tree, and the total is counted again. The toolbar text packs each fragment's
 * tree as JSON into the result intent under code BACK_MAP_DATA.
 */
package com.zalmevex.app.nanyang.modules.sign.activity;

import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.sign.bean.FrameworkBean;
import com.zalmevex.app.nanyang.modules.sign.fragment.DepFrameFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepFrameActivity extends BaseActivity implements DepFrameFragment.CheckedInterface {
    private Map<String, FrameworkBean> map = new HashMap<>();
    private TabLayout mTabTl;
    private ViewPager mContentVp;
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;
    private ContentPagerAdapter contentAdapter;

    private DepFrameFragment fragment1;
    private DepFrameFragment fragment2;
    private DepFrameFragment fragment3;
    /**
     * Read from the intent and true by default. When true, fragment3 is never created and stays
     * null; each use of it sits behind this flag or behind pager index 2, which only exists with
     * three pages.
     */
    private boolean isShowStudents;
    BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    /**
     * Total checked across all fragments, recomputed by onChecked; the confirm handler refuses to
     * finish while it is 0.
     */
    int count;
    @BindView(R.id.bottom_text)
    TextView bottomText;
    @BindView(R.id.bottom_sheet)
    LinearLayout linearBottomSheet;
    //返回码
    public final static int BACK_MAP_DATA = 1;


    @Override
    public void initView(View view) {
        // Binding must come first so bottomText and linearBottomSheet are set before
        // initBottomSheet reads linearBottomSheet.
        ButterKnife.bind(this);
        isShowStudents = getIntent().getBooleanExtra("isShowStudents",true);
        mTabTl = findViewById(R.id.tl_tab);
        mContentVp = findViewById(R.id.vp_content);
        // A limit of 2 keeps every page attached, up to three, so a fragment's tree and count
        // survive swiping away from it.
        mContentVp.setOffscreenPageLimit(2);
        // The confirm button is a plain TextView added to the toolbar at runtime, right-aligned
        // with a 20 px right margin.
        TextView textView = new TextView(getContext());
        initBottomSheet();
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,20,0);
        layoutParams.gravity = Gravity.RIGHT;
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(17);
        textView.setText("确定");
        getToolbar().addView(textView);
        textView.setOnClickListener(v -> {
            Intent mIntent = new Intent();
            // With nothing checked the user gets a toast, and no result is set.
            if (count == 0){
                ToastUtil.showShort(getContext(),"请选择提交对象");
                return;
            }

            // Both branches put the student and teacher trees; only the three-page branch adds the
            // custom tree and the summed count.
            if (isShowStudents){
                mIntent.putExtra("student",fragment1.getTreetoJson());
                mIntent.putExtra("teacher",fragment2.getTreetoJson());
            }else {
                mIntent.putExtra("student",fragment1.getTreetoJson());
                mIntent.putExtra("teacher",fragment2.getTreetoJson());
                mIntent.putExtra("custom",fragment3.getTreetoJson());
                mIntent.putExtra("count",fragment1.count+fragment2.count+fragment3.count);
            }
            this.setResult(BACK_MAP_DATA, mIntent);
            finish();
        });
        initContent();
        initTab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any result carrying BACK_MAP_DATA is handled;
        // DepSearchActivity sends its selectMap this way.
        if (resultCode == BACK_MAP_DATA){
            // Any exception here, such as a missing extra, is logged and the result is dropped.
            try {
                // The map comes from DepSearchActivity, keyed by the selected code, with the whole
                // row list as its value.
                Map<String,List<FrameworkBean>> listMap = (Map<String,List<FrameworkBean>>) data.getSerializableExtra(
                        "selectMap");
                List<List<FrameworkBean>> list1 = new ArrayList<>();
                List<List<FrameworkBean>> list2 = new ArrayList<>();
                List<List<FrameworkBean>> list3 = new ArrayList<>();
                for (Map.Entry<String, List<FrameworkBean>> entry:listMap.entrySet()) {
                    // For userType 1 the person sits at index 2 (a two-entry row is a class, at
                    // index 1); for other types the person sits at index 1. That entry is marked
                    // checked before the list is merged into the tree.
                    if (entry.getValue().get(0).getUserType() == 1){
                        entry.getValue().get(entry.getValue().size() > 2 ? 2 : 1).setCheck(true);
                        list1.add(entry.getValue());
                    }else {
                        entry.getValue().get(1).setCheck(true);
                        list2.add(entry.getValue());
                    }
                }
                // A tree is only touched when rows arrived for it; append, redraw, then
                // getAllCount so the fragment's count takes in the new checks.
                if (list1.size() != 0){
                    fragment1.treeNode.appendNodeLists(list1);
                    fragment1.adapter.notifyDataSetChanged();
                    fragment1.getAllCount();
                }
                if (list2.size() != 0){
                    fragment2.treeNode.appendNodeLists(list2);
                    fragment2.adapter.notifyDataSetChanged();
                    fragment2.getAllCount();
                }
                if (!isShowStudents){
                    if (list3.size() != 0){
                        fragment3.treeNode.appendNodeLists(list2);
                        fragment3.adapter.notifyDataSetChanged();
                        fragment3.getAllCount();
                    }
                }
                // The argument is ignored; onChecked sums the fragments' counts again, so the
                // bottom sheet shows the merged total.
                onChecked(0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData() {
        if (isShowStudents){
            setTitle("提醒");
        }else {
            setTitle("选择");
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_dep_frame;
    }


    private void initBottomSheet() {
        // The sheet starts hidden and is only shown by onChecked once something is checked.
        bottomSheetBehavior = BottomSheetBehavior.from(linearBottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @OnClick(R.id.editText)
    public void onClick(View view) {
        //跳转搜索页面
        startActivityForResult(new Intent(getContext(), DepSearchActivity.class),0);
    }


    private void initTab() {
        // Fixed mode gives every tab equal width; unselected tab text is black and the selected
        // tab is colorPrimary.
        mTabTl.setTabMode(TabLayout.MODE_FIXED);
        mTabTl.setTabTextColors(ContextCompat.getColor(this,R.color.black)
                , ContextCompat.getColor(this, R.color.colorPrimary));
        mTabTl.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.colorPrimary));
        ViewCompat.setElevation(mTabTl,10);
        // Tab titles come from the adapter's getPageTitle, so the adapter must already be set by
        // initContent.
        mTabTl.setupWithViewPager(mContentVp);
    }

    private void initContent() {
        // tabIndicators and tabFragments are kept parallel: the title at index i belongs to the
        // fragment at index i, and the adapter reads both by position.
        tabIndicators = new ArrayList<>();
        tabIndicators.add("学生");
        tabFragments = new ArrayList<>();
        // Each fragment gets this activity as its listener so that its checks reach onChecked.
        fragment1 = findOrCreateFragment(0, "1");
        fragment1.setCheckedLisenter(this);
        tabFragments.add(fragment1);
        tabIndicators.add("教职工");
        fragment2 = findOrCreateFragment(1, "2");
        fragment2.setCheckedLisenter(this);
        tabFragments.add(fragment2);
        if (!isShowStudents){
            tabIndicators.add("自定义");
            fragment3 = findOrCreateFragment(2, "3");
            fragment3.setCheckedLisenter(this);
            tabFragments.add(fragment3);
        }
        // The adapter holds no list of its own; it reads tabFragments and tabIndicators by
        // position.
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mContentVp.setAdapter(contentAdapter);
    }

    /**
     * Returns the fragment the pager adapter already restored for this position, or a new one.
     */
    private DepFrameFragment findOrCreateFragment(int position, String type) {
        // FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager id>:<item
        // id>", and the item id is the position by default. After the activity is recreated the
        // manager restores the old fragments under these tags and the adapter reuses them without
        // calling getItem, so the fields must point at the restored instances or listeners and
        // counts would sit on fragments that are never shown.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + mContentVp.getId() + ":" + position);
        // For example, on first launch position 1 finds nothing and creates getInstance("2");
        // after recreation it returns the restored fragment.
        return restored instanceof DepFrameFragment ? (DepFrameFragment) restored : DepFrameFragment.getInstance(type);
    }

    @Override
    public void onChecked(int count) {
        // For example, 3 checked students and 2 checked staff give 5, and the bottom text reads
        // that number.
        if (isShowStudents){
            this.count = fragment1.count+fragment2.count;
        }else{
            this.count = fragment1.count+fragment2.count+fragment3.count;
        }
        bottomText.setText("已选"+this.count+"人");
        // Hidden at zero, collapsed with a count, so the sheet only appears while something is
        // selected.
        if (this.count == 0){
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    class ContentPagerAdapter extends FragmentPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only called for a position the fragment manager has no fragment for under the tag
            // described in findOrCreateFragment.
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }
    /**
     * Does not call super. Each page forwards to its own fragment, and that fragment decides what
     * back does.
     */
    @Override
    public void onBackPressed() {
        // Index 1, and any other index, goes to fragment2; index 2 only exists with three pages,
        // where fragment3 is set.
        if (mContentVp.getCurrentItem() == 0){
            fragment1.onBackPressed();
        }else if (mContentVp.getCurrentItem() == 2){
            fragment3.onBackPressed();
        }else {
            fragment2.onBackPressed();
        }
    }
}
