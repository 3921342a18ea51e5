/*
 * Loads paged book lists from the Retrofit ApiServer in two separate modes: browsing by a category
 * keyword (page, keyword) and a text search (searchPage, searchKeyword). Each mode keeps its own
 * counters, so one mode never moves the other's page. For both, the view gets page 1 through
 * setPage and later pages through addPageView. init(String) or firstSearch must run before addPage
 * or addSearchPage, because they set the keyword and reset the counter. requestLocation looks up a
 * book's shelf position over plain HTTP and hands the view a Message with the coordinates, floor
 * and book name.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.presenter;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.freewu.commons.dialog.DialogUtils;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.presenter.HttpPresenter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.bookQuery.viewInterface.BookListInterface;
import com.zalmevex.app.nanyang.modules.borrowInquiry.bean.BookInfoBean;
import com.zalmevex.mapbox.bean.ServerListBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookListPresenter extends HttpPresenter<BookListInterface.ViewInterface, BookListInterface.ApiServer> {

    /**
     * 1-based category page. It is reset by init(String) and advanced by addPage. A successful
     * response overwrites it with the server's page, and a network failure rolls it back by one,
     * never below 1.
     */
    public int page;
    public String keyword;
    /**
     * Sent as the page size with every category request.
     */
    public final int pageSize = 10;
    /**
     * Search state lives apart from the category fields, so searching and browsing keep separate
     * positions.
     */
    private String searchKeyword;
    private int searchPage;

    public BookListPresenter(BookListInterface.ViewInterface viewInterface) {
        super(viewInterface);
    }

    /**
     * Only delegates to the base class; category loading starts from init(String).
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);
    }

    @Override
    public Class<BookListInterface.ApiServer> getApiServerClass() {
        return BookListInterface.ApiServer.class;
    }

    /**
     * Starts a category listing from page 1, so a normal response reaches the view through setPage
     * and replaces its list.
     */
    public void init(String typename) {
        keyword = typename;
        page = 1;
        getPageInfo();
    }

    /**
     * If the request fails, onFailure undoes this increment, so the next call retries the same
     * page.
     */
    public void addPage() {
        page++;
        getPageInfo();
    }

    /**
     * Sends the current page, pageSize and keyword; the callback below decides whether to replace
     * the list, append to it, or report an error.
     */
    private void getPageInfo() {
        getApiServer().getPageInfo(page, pageSize, keyword).enqueue(new Callback<ServerListBean<BookInfoBean>>() {
            @Override
            public void onResponse(Call<ServerListBean<BookInfoBean>> call, Response<ServerListBean<BookInfoBean>> response) {
                if (response.isSuccessful()){
                    ServerListBean<BookInfoBean> bean = response.body();
                    // The server's page replaces the local counter. A page beyond totalPage, e.g.
                    // page 4 of 3, is handed on as an empty page.
                    page = Integer.parseInt(bean.getPage());
                    int totalPage = Integer.parseInt(bean.getTotalPage());
                    if(page<=totalPage){
                        // Page 1 replaces the view's list; any later page within range is
                        // appended.
                        if(page==1){
                            getView().setPage(bean.getData());
                        }else {
                            getView().addPageView(bean.getData());
                        }
                    }else {
                        CustomProgressDialog.disMissDialog();
                        getView().addPageView(bean.getData());
                    }
                }else {
                    // An HTTP error status only reports errorData; page keeps its current value.
                    getView().errorData();
                }
            }

            @Override
            public void onFailure(Call<ServerListBean<BookInfoBean>> call, Throwable t) {
                // This rolls back the increment from addPage. For example, addPage moves 3 to 4,
                // the call fails, and page returns to 3. On page 1 there is nothing to roll back.
                if (page > 1) {
                    page--;
                }
                getView().errorData();
            }
        });
    }

    /**
     * Stores the keyword that addSearchPage reuses, and resets to page 1.
     */
    public void firstSearch(String searchKeyword) {
        searchPage=1;
        this.searchKeyword = searchKeyword;
        search();
    }

    public void addSearchPage() {
        searchPage++;
        search();
    }

    private void search() {
        // Asks for 10 results per page. The page handling matches getPageInfo, except that the
        // progress dialog is dismissed on every successful response.
        getApiServer().search(searchKeyword,searchPage,10).enqueue(new Callback<ServerListBean<BookInfoBean>>() {
            @Override
            public void onResponse(Call<ServerListBean<BookInfoBean>> call, Response<ServerListBean<BookInfoBean>> response) {
                if (response.isSuccessful()){
                    ServerListBean<BookInfoBean> bean = response.body();
                    searchPage = Integer.parseInt(bean.getPage());
                    int totalPage = Integer.parseInt(bean.getTotalPage());
                    CustomProgressDialog.disMissDialog();
                    if(searchPage<=totalPage){
                        if(searchPage==1){
                            getView().setPage(bean.getData());
                        }else {
                            getView().addPageView(bean.getData());
                        }
                    }else {
                        getView().addPageView(bean.getData());
                    }
                }else {
                    getView().errorData();
                }
            }

            @Override
            public void onFailure(Call<ServerListBean<BookInfoBean>> call, Throwable t) {
                // Same rollback as in getPageInfo, applied to the search counter.
                if (searchPage > 1) {
                    searchPage--;
                }
                getView().errorData();
            }
        });
    }

    /**
     * Shows a progress dialog, then sends a GET to library_search under the map_url string
     * resource, with the book's location as the ssh parameter. On a network error, the dialog's
     * button calls this method again with the same book, which opens a new progress dialog.
     */
    public void requestLocation(BookInfoBean bookInfoBean) {
        CustomProgressDialog.createDialog(getView().getActivity(), "查询中");
        String url = new StringBuilder().append(getView().getContext().getString(R.string.map_url)).append("library_search")
                .append("?ssh=").append(bookInfoBean.getLocation()).toString();
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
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
            public void onSuccess(okhttp3.Call call, String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getString("status").equals("true")) {
                    String floorId = jsonObject.getString("floorid");
                    String coordinate = jsonObject.getString("coordinate");
                    // The brackets are stripped and the text is split on the comma. For example,
                    // "[12.5,30.25]" gives xy = {"12.5", "30.25"}, which become x and y.
                    coordinate = coordinate.replace("[", "").replace("]", "");
                    String[] xy = coordinate.split(",");
                    // the floor number is the last character of the floor id
                    int floor = Integer.parseInt(floorId.substring(floorId.length() - 1, floorId.length()));

                    double[] location = {Double.parseDouble(xy[0]), Double.parseDouble(xy[1])};
                    // The view's setData receives these bundle keys: message "changeTab", index 0,
                    // location {x, y}, floor and the book name.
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
                    // toast instead of sending a Message.
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShort(getView().getContext(), "数据错误");
                }
            }
        });
    }
}
