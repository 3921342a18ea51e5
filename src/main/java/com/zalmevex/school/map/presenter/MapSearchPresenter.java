/*
 * Serves a map search screen: keyword search and parent department lookup against the server, both
 * scoped by zoneid, plus clearing a per-zone search history and opening the dialer. Requests are
 * asynchronous GETs. Their callbacks dismiss the shared progress dialog and then either hand
 * parsed lists to the view or show a retry dialog that sends the same request again. startLocation
 * picks a keyword search or a department lookup by its flag. The ServerListBean used here comes
 * from the mvp library and exposes its status as a boolean through isStatus, unlike the string
 * status checked by the other presenters.
 */
package com.zalmevex.school.map.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.github.freewu.commons.dialog.DialogFeature;
import com.github.freewu.commons.dialog.DialogUtils;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.bean.ServerListBean;
import com.github.freewu.mvp.presenter.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.school.map.bean.DepartmentBean;
import com.zalmevex.school.map.bean.OrganizationBean;
import com.zalmevex.school.map.bean.SearchResultBean;
import com.zalmevex.school.map.utils.URLUtil;
import com.zalmevex.school.map.viewInterface.MapSearchInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MapSearchPresenter extends Presenter<MapSearchInterface> {
    /**
     * Scopes the search request, the department request and the history preference key. setZoneid
     * must be called before these, or the zone is sent empty.
     */
    private String zoneid = "";
    private List<OrganizationBean> organizationBeenList = new ArrayList<>();
    private int organizationSize = 0;
    private int organizationMaxSize = 0;

    public MapSearchPresenter(MapSearchInterface searchInterface) {
        super(searchInterface);
    }

    @Override
    public void init(Intent intent) {
    }

    public void addHistory(SearchBean searchBean) {

    }

    public void startLocation(String contentTitle, boolean isSearch) {
        // With true, contentTitle is sent as search keywords. With false, it is passed to
        // requestSecondDepartment as a department title.
        if (isSearch) {
            search(contentTitle);
        } else {
            requestSecondDepartment(contentTitle);
        }
    }

    public void requestSecondDepartment(final String contentTitle) {
    }

    public void requestParentDepartments() {
        String url = URLUtil.rootURL + "map_getParentDepartments?zoneid=" + zoneid;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception exception, int code) {
                CustomProgressDialog.disMissDialog();
                DialogUtils.showDialog(getView().getActivity(), "网络错误,是否重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry click closes the prompt before requesting again, so a
                                // second failure shows a new prompt instead of a second one on
                                // top.
                                DialogUtils.dismissDialog();
                                requestParentDepartments();
                            }
                        },
                        DialogFeature.FINISH_ACTIVITY);
            }

            @Override
            public void onSuccess(Call call, String response) {
                Gson gson = new Gson();
                ServerListBean<DepartmentBean> departmentBeenListBean = gson.fromJson(response, new TypeToken<ServerListBean<DepartmentBean>>() {
                }.getType());
                // On success the department list goes to showTypeView and the dialog is dismissed.
                // A false status only adds an error toast and leaves the view's content unchanged.
                if (departmentBeenListBean.isStatus()) {
                    getView().showTypeView(departmentBeenListBean.getData());
                    CustomProgressDialog.disMissDialog();
                } else {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortError(getView().getContext(), "数据错误");
                }
            }
        });
    }

    private void requestOrganizationsInfo(String oid) {
        String url = URLUtil.rootURL + "map_getDepartmentById?oid=" + oid;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception exception, int code) {
                organizationMaxSize--;
            }

            @Override
            public void onSuccess(Call call, String response) {
                Gson gson = new Gson();
                OrganizationBean organizationBean = gson.fromJson(response, OrganizationBean.class);
                if (organizationBean.getStatus().equals("true")) {
                    organizationBeenList.add(organizationBean);
                    organizationSize = organizationSize + 1;
                    if (organizationSize >= organizationMaxSize - 1) {
                        getView().setResult(organizationBeenList);
                        CustomProgressDialog.disMissDialog();
                    }
                }
            }
        });
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }


    public void search(final String searchText) {
        CustomProgressDialog.createDialog(getView().getActivity(),"搜索中");
        // Uri.encode escapes the keywords, so spaces and non-ASCII text survive. zoneid is
        // appended as it is.
        String url = URLUtil.rootURL + "map_search?keywords=" + Uri.encode(searchText) + "&zoneid="+ zoneid;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception exception, int code) {
                CustomProgressDialog.disMissDialog();
                DialogUtils.showDialog(getView().getActivity(), "网络错误,是否重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.dismissDialog();
                                search(searchText);
                            }
                        },
                        DialogFeature.FINISH_ACTIVITY);
            }

            @Override
            public void onSuccess(Call call, String response) {
                Gson gson = new Gson();
                ServerListBean<SearchResultBean> result = gson.fromJson(response, new TypeToken<ServerListBean<SearchResultBean>>() {
                }.getType());
                if (result.isStatus()) {
                    List<SearchResultBean> searchResultBeanList = result.getData();
                    // An empty result calls noneResult instead of setSearchReslut, so this path
                    // never hands the view an empty list.
                    if (searchResultBeanList.size() == 0) {
                        CustomProgressDialog.disMissDialog();
                        getView().noneResult();
                        return;
                    }
                    getView().setSearchReslut(searchResultBeanList);
                    CustomProgressDialog.disMissDialog();
                } else {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShort(getView().getContext(), "数据错误");
                    // A false status shows a toast and then closes the whole activity, not only
                    // the dialog.
                    getView().getActivity().finish();
                }
            }
        });


    }


    public void clearHistory() {
        // History is kept per zone under "history" plus zoneid in the private "user" preferences.
        // Writing "[]" resets it, and commit writes synchronously before the view's list is
        // cleared.
        getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("history"+zoneid, "[]").commit();
        getView().setHistory(new ArrayList<>());
    }

    public void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getView().getContext().startActivity(intent);
    }

    public void getHotAndHistory() {

    }
}
