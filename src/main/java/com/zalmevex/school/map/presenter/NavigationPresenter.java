/*
 * Holds the navigation target for a navigation view and keeps a per-user history of targets as a
 * JSON array in the private "user" SharedPreferences, under "NavigationBeanHistory" plus the user
 * code. init must run before addHistory, because addHistory stores the current navigationBean.
 * getHistory reads the same key back and hands the parsed list to the view.
 */
package com.zalmevex.school.map.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.github.freewu.mvp.presenter.Presenter;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;
import com.zalmevex.school.map.viewInterface.NavigationInterface;

import java.util.List;

public class NavigationPresenter extends Presenter<NavigationInterface> {

    private NavigationBean navigationBean;

    public NavigationPresenter(NavigationInterface navigationInterfaceiew) {
        super(navigationInterfaceiew);
    }

    @Override
    public void init(Intent intent) {
        // Each init starts from an empty bean and replaces any target set earlier through
        // setNavigationBean.
        navigationBean = new NavigationBean();
    }

    public NavigationBean getNavigationBean() {
        return navigationBean;
    }

    public void setNavigationBean(NavigationBean navigationBean) {
        this.navigationBean = navigationBean;
    }

    public void addHistory(String userCode) {

        SharedPreferences preferences = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing key falls back to "[]", so a user's first call starts from an empty array.
        JSONArray array = JSON.parseArray(preferences.getString("NavigationBeanHistory" + userCode, "[]"));
        boolean isHasOld = false;

        for (int i = 0; i < array.size(); i++) {
            LocationBean bean = array.getObject(i, LocationBean.class);
            // An entry counts as already stored when equals on the parsed LocationBean returns
            // true for the current navigationBean. A match leaves the array as it was, and it is
            // still written back.
            if (bean.equals(navigationBean))
                isHasOld = true;
        }
        // keep at most five entries, dropping the oldest
        if (array.size() >= 5 && !isHasOld)
            array.remove(0);
        // With four stored entries the bean is appended, giving five. With five, the entry at
        // index 0 was removed above, so the count stays at five.
        if (!isHasOld) {
            array.add(navigationBean);
        }
        preferences.edit().putString("NavigationBeanHistory" + userCode, array.toJSONString()).apply();
    }

    public void getHistory(String userCode) {
        SharedPreferences preferences = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Parses the key that addHistory writes. With nothing stored, the "[]" default gives an
        // empty list.
        List<NavigationBean> list = JSON.parseObject(preferences.getString("NavigationBeanHistory" + userCode, "[]"),
                new TypeReference<List<NavigationBean>>() {
                });
        getView().setHistory(list);
    }
}
