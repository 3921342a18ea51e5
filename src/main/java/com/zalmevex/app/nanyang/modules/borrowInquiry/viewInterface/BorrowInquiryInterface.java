/*
 * Declares the view callback that receives a borrower record, and a Retrofit endpoint that returns
 * the same record wrapped in a ServerBean.
 */
package com.zalmevex.app.nanyang.modules.borrowInquiry.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.app.nanyang.modules.borrowInquiry.bean.UserBean;
import com.zalmevex.mapbox.bean.ServerBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BorrowInquiryInterface extends MvpInterface {
    interface ViewInterface extends MvpInterface.ViewInterface {
        void setUserInfo(UserBean userInfo);
    }

    interface ApiSever extends MvpInterface.ViewInterface {

        /**
         * Because the annotation gives an absolute URL, Retrofit uses it in place of any base URL.
         * The jszh argument is appended as a query parameter.
         */
        @GET("http://mob.college.example/bookBorrowInterface_getBookBorrowInfo")
        Call<ServerBean<UserBean>> setUserInfo(@Query("jszh")String jszh);
    }
}
