/*
 * Declares the contract for a paged book list. The view methods let a presenter show a first page,
 * append later pages, report an error or pass on a Message. A Retrofit service offers three GET
 * calls: a keyword-filtered page, a title search by page, and a location lookup that returns raw
 * JSON. Each @GET holds an absolute URL, which Retrofit uses in place of any base URL.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.viewInterface;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.app.nanyang.modules.borrowInquiry.bean.BookInfoBean;
import com.zalmevex.mapbox.bean.ServerListBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 书籍列表查询
 */

public interface BookListInterface extends MvpInterface{
    interface ViewInterface extends MvpInterface.ViewInterface{
        void errorData();

        void addPageView(List<BookInfoBean> list);

        void setPage(List<BookInfoBean> list);

        void setData(Message msg);
    }

    /**
     * Each method returns an unexecuted Call that the caller must execute or enqueue; every
     * argument is sent as a query parameter.
     */
    interface ApiServer{
        /**
         * 查询书籍列表
         */
        @GET("http://mob.campus.example/eas/booksCategoryInterface_getBooksAddress")
        Call<ServerListBean<BookInfoBean>> getPageInfo(@Query("page") int page, @Query("pageSize") int pageSize,
                                                       @Query("keyword") String keyword);

        /**
         * 按书名查询
         */
        @GET("http://mob.campus.example/eas/booksCategoryInterface_booksQuery")
        Call<ServerListBean<BookInfoBean>> search(@Query("tsmc") String bookName, @Query("page") int page,
                                                  @Query("pageSize") int pageSize);
        /**
         * 查询图书当前所在位置
         */
        @GET("http://mob.campus.example/eas/library_search")
        Call<JSONObject> requestLocation(@Query("ssh") String bookName);
    }
}
