/*
 * Walks a book category tree level by level. Below level 3, it posts the level and keyword to the
 * category tree endpoint and gives the returned child categories to the view, attached to the tree
 * node that was expanded. At level 3 or deeper, or when the server's status is not "true", it
 * opens BookListActivity for a result, passing keyword and typename. The loading view is shown
 * first, then replaced by the normal view or, after a network error, by the reload view.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.mvp.presenter.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.app.nanyang.modules.bookQuery.activity.BookListActivity;
import com.zalmevex.app.nanyang.modules.bookQuery.bean.BookTypeBean;
import com.zalmevex.app.nanyang.modules.bookQuery.viewInterface.BookQueryInterface;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.unnamed.b.atv.model.TreeNode;

import okhttp3.Call;
import okhttp3.FormBody;

public class BookQueryPresenter extends Presenter<BookQueryInterface.ViewInterface> {

    public BookQueryPresenter(BookQueryInterface.ViewInterface viewInterface) {
        super(viewInterface);
    }

    /**
     * Nothing is read from the launching Intent.
     */
    @Override
    public void init(Intent intent) {

    }

    /**
     * level is a numeric string parsed with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException. For example, level "3" skips the network and opens the book list
     * directly.
     */
    public void getNextList(final String level, final String key, final String typeName, final TreeNode node) {
        getView().getStatusController().showLoadingView();
        if (Integer.parseInt(level) >= 3) {
            getView().getStatusController().showNormalView();
            Intent intent = new Intent(getView().getContext(), BookListActivity.class);
            intent.putExtra("keyword", key);
            intent.putExtra("typename", typeName);
            getView().getFragment().startActivityForResult(intent,1);
        } else {
            FormBody formBody = new FormBody.Builder().add("level", level).add("keyword", key).build();
            HttpUtils.getInstance().post("http://mob.school.example/eas/booksCategoryInterface_getBooksTree", formBody, new HttpCallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network error shows the reload view and leaves the tree node unchanged.
                    getView().getStatusController().showReloadView();
                }

                @Override
                public void onSuccess(Call call, String response) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    getView().getStatusController().showNormalView();
                    // Only the status "true" counts as having children. The full response is then
                    // parsed with Gson into ServerListBean<BookTypeBean>.
                    if (jsonObject.getString("status").equals("true")) {
                        Gson gson = new Gson();
                        ServerListBean<BookTypeBean> bean = gson.fromJson(response, new TypeToken<ServerListBean<BookTypeBean>>() {
                        }.getType());
                        getView().setBookTypeList(bean.getData(),node);
                    } else {
                        // A category without children is treated as a leaf, and its books open
                        // with request code 1, the same as the level 3 path.
                        Intent intent = new Intent(getView().getContext(), BookListActivity.class);
                        intent.putExtra("keyword", key);
                        intent.putExtra("typename", typeName);
                        getView().getFragment().startActivityForResult(intent,1);
                    }

                }
            });
        }
    }
}
