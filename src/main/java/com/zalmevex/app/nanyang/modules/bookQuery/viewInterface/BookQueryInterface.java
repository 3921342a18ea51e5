/*
 * Declares what a book-category view offers its presenter: show category beans with a tree root
 * node, expose its hosting Fragment, and run a search on given text.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.viewInterface;

import android.support.v4.app.Fragment;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.zalmevex.app.nanyang.modules.bookQuery.bean.BookTypeBean;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

public interface BookQueryInterface extends MvpInterface {
    interface ViewInterface extends MvpInterface.ViewInterface{
        void setBookTypeList(List<BookTypeBean> bookTypeBeans, TreeNode rootNode);

        Fragment getFragment();

        void search(String content);

    }
}
