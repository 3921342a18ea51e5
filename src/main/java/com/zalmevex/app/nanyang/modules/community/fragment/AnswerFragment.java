/*
 * Hosts a toolbar and a tabbed pager whose tabs come from a category list fetched over HTTP, with
 * one AnswerListFragment per category. Once the view is bound, initViewPager asks OkGo for the
 * list with a cache-first policy. A cached copy, if there is one, reaches onCacheSuccess before
 * the network reply reaches onSuccess. Both callbacks fill the shared fragments map, keyed by
 * category name, and then install a fresh MyPagerAdapter that copies the map's keys as tab titles.
 * The release icon opens the question-posting screen, and the toolbar's navigation icon finishes
 * the host activity.
 */
package com.zalmevex.app.nanyang.modules.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.community.PutQuestionsActivity;
import com.zalmevex.app.nanyang.modules.community.entity.AnswerFlBean;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Response;

public class AnswerFragment extends Fragment {
    @BindView(R.id.my_tb)
    Toolbar myTb;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_release)
    ImageView ivRelease;
    Unbinder unbinder;

    /**
     * Maps each category name to its list page, in insertion order. Two categories with the same
     * name keep only the later page.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();

    private class MyPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles = new ArrayList<>();

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            // Titles are copied once, here, so position i is the i-th name in the map at the
            // moment this adapter was built.
            titles.addAll(fragments.keySet());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(titles.get(position));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /** The page's own identity, so a rebuild shows its new pages rather than an older page kept under the position. */
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(getItem(position));
        }
    }

    /**
     * Only the release icon is wired here; it starts the question-posting screen and does not wait
     * for a result.
     */
    @OnClick({R.id.iv_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_release:
                Intent intent = new Intent(getActivity(), PutQuestionsActivity.class);
                startActivity(intent);
                break;
        }
    }

    public static AnswerFragment newInstance() {
        AnswerFragment fragment = new AnswerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_anser, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTB();
        initViewPager();
    }

    private void initTB() {
        myTb.setTitle("");
        myTb.setNavigationIcon(R.mipmap.return_icon);
        myTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back on the toolbar closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }


    private void initViewPager() {
        // The cache key names the stored response, so every instance of this screen shares one
        // cached category list.
        OkGo.get(HttpUrl.universalClassification_url)
                .cacheKey("AnswerFlBean")
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A reply that lands after onDestroyView finds the views cleared by unbind
                        // and is dropped.
                        if (viewPager == null) return;
                        AnswerFlBean answerFlBean = new Gson().fromJson(s, AnswerFlBean.class);
                        // Clearing first makes the network list replace what the cache step put
                        // in, rather than merge with it.
                        fragments.clear();
                        if (answerFlBean.getCode() == 200) {
                            for (int i = 0; i < answerFlBean.getData().size(); i++) {
                                fragments.put(answerFlBean.getData().get(i).getName(), AnswerListFragment.newInstance(answerFlBean.getData().get(i).getId()));
                            }
                            // A new adapter is needed each time, because titles are copied only in
                            // its constructor.
                            viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
                            tabLayout.setupWithViewPager(viewPager);
                        }
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        super.onCacheSuccess(s, call);
                        if (viewPager == null) return;
                        AnswerFlBean answerFlBean;
                        // A cached body that fails to parse is logged and ignored; the network
                        // reply that follows can still fill the tabs.
                        try {
                            answerFlBean = new Gson().fromJson(s, AnswerFlBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The map is not cleared on this path, so a name already in the map has
                        // its page replaced but keeps its tab position.
                        if (answerFlBean != null && answerFlBean.getCode() == 200 && answerFlBean.getData() != null) {
                            for (int i = 0; i < answerFlBean.getData().size(); i++) {
                                fragments.put(answerFlBean.getData().get(i).getName(), AnswerListFragment.newInstance(answerFlBean.getData().get(i).getId()));
                            }
                            viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
                            tabLayout.setupWithViewPager(viewPager);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failure runs only the library's default handling, so the pager keeps
                        // whatever tabs the cache step put in, or none.
                        super.onError(call, response, e);
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and the null checks in the callbacks rely on that.
        unbinder.unbind();
    }
}
