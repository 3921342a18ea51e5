/*
 * Lists the reports the user may open for one test type, which newInstance passes as 1 for
 * middle-level departments or 2 for middle-level staff. onCreateView builds a RecyclerView, wires
 * item clicks, and requests the report list with the test type and the DES-encrypted user code.
 * The callback then either fills the adapter or shows an empty view. The request is tagged with
 * the fragment, so onDestroyView can cancel it.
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
import com.zalmevex.app.nanyang.modules.yearend.activityt.ReportActivity;
import com.zalmevex.app.nanyang.modules.yearend.activityt.ZtReportActivity;
import com.zalmevex.app.nanyang.modules.yearend.adapter.ReportFragmentAdapter;
import com.zalmevex.app.nanyang.modules.yearend.entity.ReportHomeBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 测评报告的一页: 1 中层部门, 2 中层人员; 点击进入某部门的逐题报告, 或整份测评的总体报告
 */
public class ReportHomeFragment extends Fragment {
    private ReportFragmentAdapter adapter;

    /**
     * The test type goes into the arguments Bundle, which survives fragment re-creation, and
     * onCreateView reads it back from there.
     */
    public static ReportHomeFragment newInstance(int testType) {
        ReportHomeFragment fragment = new ReportHomeFragment();
        Bundle args = new Bundle();
        args.putInt("testType", testType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data, so rows appear only once the request succeeds.
        adapter = new ReportFragmentAdapter(R.layout.item_year_end, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            ReportHomeBean.DataBean.EvaluationTestPapersBean paper = adapter.getData().get(position);
            // A paper without departmentInfoId is the overall report for the whole test, so it
            // opens ZtReportActivity. Otherwise ReportActivity shows that department's
            // per-question report.
            Class<?> report = paper.getDepartmentInfoId() == null ? ZtReportActivity.class : ReportActivity.class;
            startActivity(new Intent(getContext(), report)
                    .putExtra("evaluationTestPaperId", paper.getEvaluationTestPaperId())
                    .putExtra("departmentInfoId", paper.getDepartmentInfoId()));
        });
        OkGo.<String>get(HttpUrl.indexPresentation_url)
                .tag(this)
                .params("testType", getArguments().getInt("testType"))
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(getContext())))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ReportHomeBean bean = new Gson().fromJson(s, ReportHomeBean.class);
                        // Any code other than 200, including 1002, shows the no-data view instead
                        // of a list.
                        if (bean.getCode() == 200) {
                            adapter.setNewData(bean.getData().getEvaluationTestPapers());
                        } else {
                            adapter.setEmptyView(inflater.inflate(R.layout.year_end_notdata_view, recyclerView, false));
                        }
                    }
                });
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling by tag keeps a pending callback from touching the adapter after the view is
        // gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }
}
