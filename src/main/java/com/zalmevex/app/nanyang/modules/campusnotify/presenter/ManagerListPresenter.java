/*
 * Loads pages of campus notification messages from an inbox endpoint and sends delete and
 * mark-read requests to URLs the caller supplies, reporting each outcome back to the view. getData
 * fetches 10 items per page and tells the view whether the last page was reached. The batch
 * readAndDeleteMsg reloads page 1 after success, while deleteItem asks the view to drop a single
 * row by position. Every request is tagged with this presenter instance, and the delete and batch
 * calls open a progress dialog that each of their callbacks closes.
 */
package com.zalmevex.app.nanyang.modules.campusnotify.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.bean.ServerListBean;
import com.github.freewu.mvp.presenter.Presenter;
import com.google.gson.Gson;
import com.zalmevex.app.nanyang.modules.campusnotify.bean.CampusNotifyBean;
import com.zalmevex.app.nanyang.modules.campusnotify.viewInterface.ManagerListInterface;
import com.zalmevex.app.nanyang.modules.lostFound.entity.SuccessBean;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ManagerListPresenter extends Presenter<ManagerListInterface.ViewInterface> {
    /**
     * Parses the SuccessBean replies of the delete and read calls; list replies are parsed with
     * fastjson instead.
     */
    private Gson gson;

    public ManagerListPresenter(ManagerListInterface.ViewInterface view) {
        super(view);
        gson = new Gson();
    }

    @Override
    public void init(Intent intent) {

    }

    /**
     * isRefresh is passed unchanged to every view callback so the view can tell a reload from an
     * appended page; page 1 is the first page, as the reload after a batch action shows. The user
     * code is DES-encrypted before it is sent.
     */
    public void getData(final boolean isRefresh, int page) {
        OkGo.get("http://mob.campus.example/eas/mobile/messageManageInterface!inbox")
                .tag(this)
                .params("usercode", DESUtil.encryptDES(UserUtils.getUserCode(getView().getContext())))
                .params("pageSize", "10")//每页10条数据
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        try {
                            // The dialog is closed before parsing, so a malformed body that throws
                            // below still leaves no dialog open and is reported through the catch
                            // as a load error.
                            CustomProgressDialog.disMissDialog();
                            ServerListBean bean = JSON.parseObject(result, new TypeReference<ServerListBean<CampusNotifyBean>>() {
                            }.getType());
                            if (bean.isStatus()) {
                                // Comparing string forms lets values of different types match,
                                // e.g. allPage 3 and currentPage "3" both give "3" and mark the
                                // last page. If both keys are missing, each side becomes "null"
                                // and the page also counts as the last one.
                                if (String.valueOf(bean.getProperties().get("allPage")).equals(String.valueOf(bean.getProperties().get("currentPage")))) {
                                    getView().getData(bean.getData(), isRefresh, true);
                                } else {
                                    getView().getData(bean.getData(), isRefresh, false);
                                }
                            } else {
                                // The server answered but flagged failure, so the load is reported
                                // the same way as a parse error.
                                getView().getDataError(isRefresh);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().getDataError(isRefresh);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        CustomProgressDialog.disMissDialog();
                        getView().getDataError(isRefresh);
                        // A transport failure reports the load error and also passes a message to
                        // the view.
                        getView().cancelFail("服务端异常");
                    }
                });
    }

    /**
     * position is the row index the view removes on success; the list is not reloaded, so the
     * other rows keep their places.
     */
    public void deleteItem(String id, String deleteUrl, final int position) {
        CustomProgressDialog.createDialog(getView().getActivity(), "加载中");
        OkGo.get(deleteUrl)
                .tag(this)
                .params("ids", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CustomProgressDialog.disMissDialog();
                        SuccessBean bean = gson.fromJson(s, SuccessBean.class);
                        // Only the exact string "true" counts as success; any other status shows a
                        // failure toast and leaves the list as it is.
                        if (bean.getStatus().equals("true")) {
                            ToastUtil.showShort(getView().getContext(), "操作成功");
                            getView().deleteSuccess(position);
                        } else {
                            ToastUtil.showShort(getView().getContext(), "操作失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        CustomProgressDialog.disMissDialog();
                        ToastUtil.showShort(getView().getContext(), "系统繁忙,请稍后重试");
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 批量删除或已阅读
     *
     * @param list
     */
    public void readAndDeleteMsg(List<String> list, String url) {
        // An empty selection shows a prompt and sends no request.
        if (list.size() == 0) {
            ToastUtil.showShort(getView().getContext(), "请选择您操作的对象");
            return;
        }
        // Joins the ids with a comma after each one, e.g. ["a","b"] becomes "a,b,", trailing comma
        // included.
        String id = "";
        for (String item : list) {
            id += item + ",";
        }
        CustomProgressDialog.createDialog(getView().getActivity(), "加载中");
        OkGo.get(url)
                .tag(this)
                .params("ids", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CustomProgressDialog.disMissDialog();
                        SuccessBean bean = gson.fromJson(s, SuccessBean.class);
                        if (bean.getStatus().equals("true")) {
                            ToastUtil.showShort(getView().getContext(), "操作成功");
                            // Several rows may have changed, so the first page is reloaded as a
                            // refresh instead of patching rows one by one.
                            getData(true, 1);
                        } else {
                            ToastUtil.showShort(getView().getContext(), "操作失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        CustomProgressDialog.disMissDialog();
                        ToastUtil.showShort(getView().getContext(), "系统繁忙,请稍后重试");
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Single-id variant: no progress dialog, no toast and no view callback, whatever the server
     * answers.
     */
    public void readAndDeleteMsg(String id, String url) {
        OkGo.get(url)
                .tag(this)
                .params("ids", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SuccessBean bean = gson.fromJson(s, SuccessBean.class);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
}
