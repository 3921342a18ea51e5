/*
 * Shows the results of one evaluation test paper in two lists: the test objects in one, and the
 * result items for the selected object in the other. onCreate reads the paper id and department id
 * from the Intent and builds both adapters. DataRequest then fetches the object list. On a 200
 * reply with at least one entry, it stores the first entry's test object id in TestNumber and
 * calls DataRequest1 to load that object's results. Tapping a row in the people list replaces
 * TestNumber and calls DataRequest1 again. The result callbacks compare against TestNumber so that
 * only the reply for the current selection changes the result list.
 */
package com.zalmevex.app.nanyang.modules.yearend.activityt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.yearend.adapter.PeopleAdapter;
import com.zalmevex.app.nanyang.modules.yearend.adapter.ReportAdapter;
import com.zalmevex.app.nanyang.modules.yearend.entity.EvaNameBean;
import com.zalmevex.app.nanyang.modules.yearend.entity.ReportBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ReportActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemClickListener{
    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.recycler_people)
    RecyclerView recyclerPeople;
    @BindView(R.id.recycler_ti)
    RecyclerView recyclerTi;
    /**
     * Defaults to 0 when the Intent has no such extra, and is sent unchanged as a query parameter
     * in both requests.
     */
    private int evaluationTestPaperId;
    private PeopleAdapter adapter;
    private List<EvaNameBean.DataBean> datalist = new ArrayList<>();
    private List<ReportBean.DataBean> tilist = new ArrayList<>();
    private ReportAdapter tiadapter;
    /**
     * These three views are inflated once in initView and swapped in as the result list's empty
     * view, chosen by response code or failure.
     */
    private View notQuanxianView;      //没权限
    private View notDataView;       //没数据
    private View errorView;         //请求错误
    /**
     * Null if the Intent lacks the extra; only the object-list request sends it.
     */
    private String departmentInfoId;
    /**
     * Test object id of the current selection; DataRequest1 snapshots it, and its callbacks drop
     * any reply whose snapshot no longer matches.
     */
    private String TestNumber;
    /**
     * Index of the last tapped row in the people list.
     */
    private int XzPeople;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);
        ButterKnife.bind(this);
        evaluationTestPaperId = getIntent().getIntExtra("evaluationTestPaperId",0);
        departmentInfoId = getIntent().getStringExtra("departmentInfoId");
        initTB();

        // initView must run before DataRequest because the request callbacks use adapter,
        // tiadapter and errorView.
        initView();
        DataRequest();
    }

    private void initTB(){
        myTb.setTitle("");
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Fetches the test objects for this paper and department. Only a 200 reply with a non-empty
     * list changes anything: it selects the first object and starts the result request. Other
     * codes and an empty list leave both lists as they are.
     */
    private void DataRequest() {
        OkGo.get(HttpUrl.getTestObjectList_url)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(ReportActivity.this)))
                .params("evaluationTestPaperId",evaluationTestPaperId)
                .params("departmentInfoId",departmentInfoId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        EvaNameBean mData = new Gson().fromJson(s,EvaNameBean.class);
                        if(mData.getCode() == 200){
                            if (mData.getData().size()>0){
                                // Picks the first object by default; with objects A and B
                                // returned, the results of A load first.
                                TestNumber = mData.getData().get(0).getTestObjectId();
                                // The result request is asynchronous, so starting it before the
                                // people list is filled does not change what it shows.
                                DataRequest1();
                                adapter.replaceData(mData.getData());
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed object-list request is reported in the result list, which is
                        // cleared and shows the error view.
                        tiadapter.setNewData(null);
                        tiadapter.setEmptyView(errorView);
                    }

                });

    }

    /**
     * Loads the result items for the object in TestNumber. requestNumber freezes the id at call
     * time: if the user taps B while A's request is in flight, A's reply finds TestNumber equal to
     * B and is discarded.
     */
    private void DataRequest1(){
        final String requestNumber = TestNumber;
        OkGo.get(HttpUrl.getTestObjectResult_url)
                .params("evaluationTestPaperId",evaluationTestPaperId)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(ReportActivity.this)))
                .params("testObjectId",requestNumber)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (!TextUtils.equals(requestNumber, TestNumber)) {
                            return;
                        }
                        ReportBean mdata = new Gson().fromJson(s,ReportBean.class);
                        // Code 200 fills the list and scrolls to the top, so a new selection
                        // starts at its first item. 1002 shows the no-permission view and any
                        // other code the no-data view, each after clearing the data so the empty
                        // view can appear.
                        if(mdata.getCode() == 200){
                            tiadapter.replaceData(mdata.getData());
                            recyclerTi.scrollToPosition(0);
                        }else if (mdata.getCode() == 1002){
                            tiadapter.setNewData(null);
                            tiadapter.setEmptyView(notQuanxianView);
                        }else {
                            tiadapter.setNewData(null);
                            tiadapter.setEmptyView(notDataView);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Errors for a superseded selection are ignored too, so they cannot wipe
                        // the results already shown for the newer one.
                        if (!TextUtils.equals(requestNumber, TestNumber)) {
                            return;
                        }
                        tiadapter.setNewData(null);
                        tiadapter.setEmptyView(errorView);
                    }
                });

    }

    private void initView(){

        // Each is inflated against the result list's parent with attachToRoot false, so it gets
        // that parent's layout params without being added to it.
        notQuanxianView = getLayoutInflater().inflate(R.layout.year_end_quanxian_view, (ViewGroup) recyclerTi.getParent(), false);
        notDataView = getLayoutInflater().inflate(R.layout.year_end_notdata_view, (ViewGroup) recyclerTi.getParent(), false);
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recyclerTi.getParent(), false);

        recyclerPeople.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PeopleAdapter(R.layout.item_people,datalist);
        recyclerPeople.setAdapter(adapter);
        // Calls refreshItem with index 0 before any data arrives; DataRequest likewise picks index
        // 0 once the list loads.
        adapter.refreshItem(0);


        recyclerTi.setLayoutManager(new LinearLayoutManager(this));
        tiadapter = new ReportAdapter(R.layout.item_report_fragment,tilist);
        recyclerTi.setAdapter(tiadapter);
        // Only the people list reacts to taps; its clicks arrive in onItemClick.
        adapter.setOnItemClickListener(this);


    }

    /**
     * The adapter parameter shadows the field, so this.adapter is used. Both refer to the people
     * list here, since it is the only adapter given this listener. TestNumber is set before
     * DataRequest1 so that the new request and its staleness check both use the tapped id.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        XzPeople = position;
        TestNumber = this.adapter.getData().get(position).getTestObjectId();
        this.adapter.refreshItem(position);
        DataRequest1();
    }

}
