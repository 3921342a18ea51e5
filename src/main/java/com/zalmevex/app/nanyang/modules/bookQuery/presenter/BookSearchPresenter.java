/*
 * Runs a paged keyword search over HTTP GET, keeps a per-user search history in SharedPreferences,
 * and resolves a book's shelf location for the map. setSearchKeyword must be called before
 * firstSearch, because search reads searchKeyword and sends it on every request. The server's
 * status decides the outcome: "error" means no results, "true" means a page to show, and anything
 * else closes the activity. The history is a JSON array of strings, stored under a key that ends
 * with the current user's code.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.freewu.commons.dialog.DialogUtils;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.presenter.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.bookQuery.viewInterface.BookSearchInterface;
import com.zalmevex.app.nanyang.modules.borrowInquiry.bean.BookInfoBean;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.school.map.utils.UserUtils;

import java.util.List;

import okhttp3.Call;

public class BookSearchPresenter extends Presenter<BookSearchInterface.ViewInterface> {
    /**
     * 1-based page. firstSearch resets it, addSearchPage advances it, and a "true" response
     * replaces it with the server's page.
     */
    private int searchPage = 1;
    private int pageSize = 10;
    private String searchKeyword;

    public BookSearchPresenter(BookSearchInterface.ViewInterface viewInterface) {
        super(viewInterface);
    }

    @Override
    public void init(Intent intent) {

    }

    /**
     * Builds the query from tsmc (the keyword), page and pageSize, then routes the response to the
     * view according to its status.
     */
    private void search() {
        // The keyword is URL encoded before it is appended to the query string.
        String url = new StringBuilder().append("http://mob.school.example/eas/booksCategoryInterface_booksQuery")
                .append("?tsmc=").append(Uri.encode(searchKeyword)).append("&page=").append(searchPage)
                .append("&pageSize=").append(pageSize).toString();
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Closes the refresh indicator first. The dialog's button then reruns search with
                // the same keyword and page.
                getView().closeRefresh();
                DialogUtils.showDialog(getView().getActivity(), "网络错误", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog();
                        search();
                    }
                });
            }

            @Override
            public void onSuccess(Call call, String response) {
                String status = JSON.parseObject(response).getString("status");
                // The status is read before full parsing: "error" shows the no-result view, and
                // any other status is parsed with Gson.
                if (status.equals("error")) {
                    getView().noResult();
                } else {
                    Gson gson = new Gson();
                    ServerListBean<BookInfoBean> info = gson.fromJson(response, new TypeToken<ServerListBean<BookInfoBean>>() {
                    }.getType());
                    if (info.getStatus().equals("true")) {
                        searchPage = Integer.parseInt(info.getPage());
                        int totalPage = Integer.parseInt(info.getTotalPage());
                        // For example, with totalPage 3, server page 3 is appended to the list. A
                        // server page of 4 leaves the list unchanged and only shows a short toast.
                        if (searchPage <= totalPage) {
                            if (searchPage == 1) {
                                getView().setSearchList(info.getData());
                            } else {
                                getView().addSearchList(info.getData());
                            }
                        } else {
                            ToastUtil.showShort(getView().getContext(), "无下一页");
                        }
                    } else {
                        // Any status other than "error" or "true" shows a warning and closes the
                        // activity.
                        ToastUtil.showShortWarn(getView().getActivity(), "数据错误");
                        getView().getActivity().finish();
                    }
                }
            }
        });
    }

    public void firstSearch() {
        searchPage = 1;
        search();
    }

    /**
     * Asks for the next page with the stored keyword; no rollback happens on error.
     */
    public void addSearchPage() {
        searchPage++;
        search();
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    /**
     * Must be set before firstSearch, because each request reads this field.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void getHistory() {
        // History lives in the "user" preferences file, under "book_search_history" followed by
        // the user's code, so each user has a separate list. A missing entry falls back to "[]",
        // which gives an empty list.
        SharedPreferences preferences = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String history = preferences.getString(new StringBuilder().append("book_search_history").append(UserUtils.getUserCode(getView().getContext())).toString(), "[]");
        List<String> list = JSON.parseObject(history, new TypeReference<List<String>>() {
        });
        getView().setHistoryList(list);
    }

    public void addHistory(String key) {
        // A key already in the list is neither added again nor moved, so the order stays by first
        // use.
        boolean exists = false;
        SharedPreferences preferences = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String history = preferences.getString(new StringBuilder().append("book_search_history").append(UserUtils.getUserCode(getView().getContext())).toString(), "[]");
        JSONArray array = JSON.parseArray(history);
        for (int i = 0; i < array.size(); i++) {
            if (array.getObject(i, String.class).equals(key)) {
                exists = true;
            }
        }
        // keep at most 10 entries, dropping the oldest
        if (array.size() >= 10 && !exists) {
            // New keys go to the end, so index 0 is the oldest. For example, with 10 stored
            // entries and a new key, entry 0 is removed and the key is appended, keeping the size
            // at 10.
            array.remove(0);
        }
        if(!exists){
            array.add(key);
        }
        // commit writes the updated array back synchronously under the same per-user key.
        preferences.edit().putString(new StringBuilder().append("book_search_history").append(UserUtils.getUserCode(getView().getContext())).toString(), array.toJSONString()).commit();
    }

    /**
     * Shows a progress dialog and sends a GET to library_search under the map_url resource, with
     * the book's location as ssh. A network error offers a retry that calls this method again with
     * the same book.
     */
    public void requestLocation(BookInfoBean bookInfoBean) {
        CustomProgressDialog.createDialog(getView().getActivity(), "查询中");
        String url = new StringBuilder().append(getView().getContext().getString(R.string.map_url)).append("library_search")
                .append("?ssh=").append(bookInfoBean.getLocation()).toString();
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgressDialog.disMissDialog();
                DialogUtils.dismissDialog();
                DialogUtils.showDialog(getView().getActivity(), "网络错误,是否重新？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.dismissDialog();
                                requestLocation(bookInfoBean);
                            }
                        });
            }

            @Override
            public void onSuccess(Call call, String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getString("status").equals("true")) {
                    String floorId = jsonObject.getString("floorid");
                    String coordinate = jsonObject.getString("coordinate");
                    // The brackets are stripped and the text is split on the comma. For example,
                    // "[12.5,30.25]" gives the coordinates 12.5 and 30.25.
                    coordinate = coordinate.replace("[", "").replace("]", "");
                    String[] xy = coordinate.split(",");
                    // the floor number is the last character of the floor id
                    int floor = Integer.parseInt(floorId.substring(floorId.length() - 1, floorId.length()));

                    double[] location = {Double.parseDouble(xy[0]), Double.parseDouble(xy[1])};
                    // The view's setData receives message "changeTab", index 0, location, floor
                    // and the book name.
                    Message message = new Message();
                    message.getData().putString("message", "changeTab");
                    message.getData().putInt("index", 0);
                    message.getData().putDoubleArray("location", location);
                    message.getData().putInt("floor", floor);
                    message.getData().putString("name", bookInfoBean.getBookName());
                    CustomProgressDialog.disMissDialog();
                    getView().setData(message);
                } else {
                    // Any status other than "true" dismisses the progress dialog and shows a short
                    // toast.
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShort(getView().getContext(), "数据错误");
                }
            }
        });
    }
}
