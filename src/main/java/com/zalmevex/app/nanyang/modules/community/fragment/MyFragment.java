/*
 * Shows the user's community profile: the like count, the counts of questions, answers and
 * collections, and the points score, with links to the three list screens. Two independent
 * requests, initdata and getMyScore, each send the DES-encrypted user code and fill labels from
 * the JSON reply. Both run in onStart and again on pull-to-refresh. The context they need is set
 * in onViewCreated, which the fragment lifecycle runs before onStart. Only initdata stops the
 * refresh spinner, so the spinner can stop before the score label updates.
 */
package com.zalmevex.app.nanyang.modules.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.community.MyAnswerActivity;
import com.zalmevex.app.nanyang.modules.community.MyCollectionActivity;
import com.zalmevex.app.nanyang.modules.community.MyQuestionActivity;
import com.zalmevex.app.nanyang.modules.community.entity.MyFragmentBean;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.MyScoreBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class MyFragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.txt_zan_num)
    TextView txtZanNum;
    @BindView(R.id.txt_jifen)
    TextView txtJifen;
    @BindView(R.id.txt_tiwen)
    TextView txtTiwen;
    @BindView(R.id.txt_huida)
    TextView txtHuida;
    @BindView(R.id.txt_shoucang)
    TextView txtShoucang;
    @BindView(R.id.swipyrefreshlayout)
    SwipeRefreshLayout swipelayout;
    /**
     * Host activity, set in onViewCreated and used to read the user code for requests.
     */
    private Context context;
    private Unbinder unbinder;

    public MyFragment() {
    }

    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is cleared after use, so a repeated call skips unbinding instead of
        // throwing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        initTB();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both requests run every time the fragment starts, so coming back from a list screen
        // shows current counts.
        initdata();

        getMyScore();
    }

    /**
     * Fetches the profile counts; on code 200 it fills the like count and the three labelled
     * counters, and after any reply or error it clears the refresh spinner.
     */
    private void initdata() {
        OkGo.<String>get(HttpUrl.Mymvc_url)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(context)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // A reply that arrives after onDestroyView finds swipelayout null and is
                        // dropped.
                        if (swipelayout == null) return;
                        MyFragmentBean bean = new Gson().fromJson(body, MyFragmentBean.class);
                        if (bean.getCode() == 200) {
                            // Numbers are joined to an empty string or to the label text, so a
                            // question count of 3 shows as "我的提问 (3)".
                            txtZanNum.setText(bean.getData().getLikeCount() + "");
                            txtTiwen.setText("我的提问 (" + bean.getData().getInterlocutionCount() + ")");
                            txtHuida.setText("我的回答 (" + bean.getData().getAnswerCount() + ")");
                            txtShoucang.setText("我的收藏 (" + bean.getData().getCollectionCount() + ")");
                        }
                        swipelayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (swipelayout == null) return;
                        swipelayout.setRefreshing(false);
                    }
                });
    }


    /**
     * Fetches the points total from a fixed address and writes it to the score label on code 200;
     * other codes leave the label as it was.
     */
    private void getMyScore() {
        OkGo.<String>get("http://mob.campus.example/eas/api/integralPort/searchIntegral.mvc")
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(context)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // Checks the score label itself, since that is the only view this callback
                        // writes to.
                        if (txtJifen == null) return;
                        MyScoreBean bean = new Gson().fromJson(body, MyScoreBean.class);
                        if (bean.getCode() == 200)
                            txtJifen.setText(bean.getData() + "");
                    }
                });
    }



    private void initTB() {
        myTb.setTitle("");
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Pull-to-refresh reruns both requests through onRefresh.
        swipelayout.setOnRefreshListener(this);
        swipelayout.setColorSchemeColors(Color.rgb(47, 223, 189));


    }



    /**
     * Each entry area opens its matching list screen: answers, questions or collections.
     */
    @OnClick({R.id.ll_answer, R.id.ll_question, R.id.ll_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_answer:
                getActivity().startActivity(new Intent(getActivity(), MyAnswerActivity.class));
                break;
            case R.id.ll_question:
                getActivity().startActivity(new Intent(getActivity(), MyQuestionActivity.class));

                break;
            case R.id.ll_collection:
            getActivity().startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        initdata();
        getMyScore();
    }
}
