/*
 * Lists the departments of the current year-end test paper for one test type: 1 for middle-level
 * departments, or 2 for middle-level staff grouped by department. onCreateView builds an empty
 * list and its click handler. onStart fetches the home data each time the page becomes visible,
 * and onStop cancels that request by the fragment tag. A click opens EvaluationActivity with the
 * paper id, the department id, the test type as "status", the rated flag and the department name
 * as the title.
 */
package com.zalmevex.app.nanyang.modules.yearend.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.yearend.activityt.EvaluationActivity;
import com.zalmevex.app.nanyang.modules.yearend.adapter.YearEndFragmentAdapter;
import com.zalmevex.app.nanyang.modules.yearend.entity.YearEndHomeBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 年终测评的一页: 1 中层部门, 2 中层人员 (按部门); 点击部门进入测评
 */
public class YearEndFragment extends Fragment {
    private int testType;
    /**
     * Shared between the response callback and the click handler. The callback stores it before it
     * fills the list, so any row that can be clicked already has the matching paper id.
     */
    private int evaluationTestPaperId;
    private YearEndFragmentAdapter adapter;
    private RecyclerView recyclerView;

    public static YearEndFragment newInstance(int testType) {
        YearEndFragment fragment = new YearEndFragment();
        Bundle args = new Bundle();
        args.putInt("testType", testType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here rather than in onStart because onStart's request needs it, and onCreateView
        // runs before onStart.
        testType = getArguments().getInt("testType");
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new YearEndFragmentAdapter(R.layout.item_year_end, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            YearEndHomeBean.DataBean.DepartmentsBean item = adapter.getData().get(position);
            startActivity(new Intent(getContext(), EvaluationActivity.class)
                    .putExtra("evaluationTestPaperId", evaluationTestPaperId)
                    .putExtra("departmentInfoId", item.getDepartmentInfoId())
                    .putExtra("status", testType)
                    .putExtra("isEvaluation", item.isIsEvaluation())
                    .putExtra("title", item.getDepartmentName()));
        });
        return recyclerView;
    }

    /** 每次回到本页都重新获取, 测评后部门显示为已评 */
    @Override
    public void onStart() {
        super.onStart();
        OkGo.<String>get(HttpUrl.Year_End_Home_url)
                .tag(this)
                .params("testType", testType)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(getContext())))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        YearEndHomeBean bean = new Gson().fromJson(s, YearEndHomeBean.class);
                        if (bean.getCode() == 200) {
                            evaluationTestPaperId = bean.getData().getEvaluationTestPaperId();
                            // setNewData replaces the whole list, so a department rated since the
                            // last fetch shows its new state.
                            adapter.setNewData(bean.getData().getDepartments());
                        } else {
                            // Any code other than 200 shows the no-data view. The inflater comes
                            // from the RecyclerView's context because onCreateView's inflater is
                            // not reachable here.
                            adapter.setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.year_end_notdata_view, recyclerView, false));
                        }
                    }
                });
    }

    @Override
    public void onStop() {
        // Cancels the onStart request by tag, so its callback cannot run after the page stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }
}
