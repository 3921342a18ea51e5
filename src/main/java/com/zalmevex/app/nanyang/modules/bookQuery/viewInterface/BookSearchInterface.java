/*
 * Declares the view callbacks for book search: a no-result state, replacing or appending result
 * lists, showing saved keyword history, stopping the refresh indicator, and receiving a Message.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.viewInterface;

import android.os.Message;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.app.nanyang.modules.borrowInquiry.bean.BookInfoBean;

import java.util.List;

public interface BookSearchInterface extends MvpInterface {
    interface ViewInterface extends MvpInterface.ViewInterface{

        void noResult();

        void setSearchList(List<BookInfoBean> searchList);

        void addSearchList(List<BookInfoBean> searchList);

        void setHistoryList(List<String> keyWords);

        void closeRefresh();

        void setData(Message msg);
    }
}
