/*
 * Activity that lists the cached menu entries in a RecyclerView through FunctionAdapter and then
 * scrolls to the entry the caller asked for. initData reads the "modelBean" object from ACache and
 * keeps every entry except the one titled "更多". It finds the entry whose id equals the intent
 * extra "parentid" and scrolls to it after a short delay. Both finish and onPause set result code
 * BACK_RECODE, so the starting screen always receives it.
 */
package com.zalmevex.app.nanyang.modules.functionlibrary;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.freewu.mvp.bean.ServerListBean;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.functionlibrary.adapter.FunctionAdapter;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.MainTextBean;
import com.zalmevex.mapbox.utils.ACache;
import com.zalmevex.mapbox.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FunctionLibraryactivity extends BaseActivity {

    private List<MainTextBean> ContrastList = new ArrayList<>();
    @BindView(R.id.library_recyclerview)
    RecyclerView libraryRecyclerview;

    private FunctionAdapter adapter;
    /**
     * 1-based index into ContrastList of the entry matching parentid.
     */
    private int position = 0;
    private String parentid;

    /**
     * Result code returned to the caller on both finish and pause.
     */
    public final static int BACK_RECODE = 2;


    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.function));
        // This must be non-null whenever the cache holds data, because it is compared against each
        // entry's id below.
        parentid = getIntent().getStringExtra("parentid");
        ServerListBean bean = (ServerListBean) ACache.get(getContext()).getAsObject("modelBean");
        if (bean != null) {
            for (int i = 0; i < bean.getData().size(); i++) {
                // Entries titled "更多" are skipped, so they appear neither in the list nor in the
                // position count.
                if (!((MainTextBean) bean.getData().get(i)).getTitle().equals("更多")) {
                    ContrastList.add((MainTextBean) bean.getData().get(i));
                    if (parentid.equals(((MainTextBean) bean.getData().get(i)).getId())) {
                        // Size right after the add is this entry's 1-based index; for example, the
                        // third kept entry gives position 3.
                        position = ContrastList.size();
                    }
                }
            }
            libraryRecyclerview.setLayoutManager(new LinearLayoutManager(this));
            adapter = new FunctionAdapter(getContext(), ContrastList);
            libraryRecyclerview.setAdapter(adapter);
            Handler handler = new Handler();
            // Runs 500 ms later and treats every row as 50dp tall, so position 3 scrolls by 2 ×
            // 50dp, placing the target row at the top.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    libraryRecyclerview.scrollBy(0, ((position - 1) * DensityUtils.dp2px(FunctionLibraryactivity.this.getContext(), 50)));
                }

            }, 500);
        }

    }

    @Override
    public void finish() {
        // The result must be set before super.finish so it is delivered with the closing activity.
        setResult(BACK_RECODE);
        super.finish();
    }

    @Override
    protected void onPause() {
        // Also set on pause, so the caller still gets the code if the activity is left without
        // finish.
        setResult(BACK_RECODE);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.function_library_activity;
    }

}
