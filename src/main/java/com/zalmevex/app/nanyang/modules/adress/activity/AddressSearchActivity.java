/*
 * Searches people by keyword through DepFramePresenter and lists paged results with
 * pull-to-refresh at both ends. It can show one person's details in a popup with confirm-then-dial
 * buttons. The search button resets paging and requests page 1. onSuccess parses the JSON reply,
 * updates page and hasNext from its properties, and either replaces or appends rows depending on
 * isAdd. Pulling down repeats page 1 for the stored keyword, and pulling up asks for the stored
 * next page only while hasNext is 1. Tapping a row fills the popup and dims the activity window
 * until the popup is dismissed.
 */
package com.zalmevex.app.nanyang.modules.adress.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.libs.IconView;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.bean.ServerListBean;
import com.github.freewu.mvp.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.sign.bean.FrameworkBean;
import com.zalmevex.app.nanyang.modules.sign.presenter.DepFramePresenter;
import com.zalmevex.app.nanyang.modules.sign.viewInterface.DepFrameInterface;
import com.zalmevex.app.nanyang.modules.view.CustomPopWindow;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import okhttp3.Call;

public class AddressSearchActivity extends BaseActivity implements DepFrameInterface, HttpCallBack,
        SwipyRefreshLayout.OnRefreshListener {

    @BindView(R.id.back)
    IconView back;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.listView)
    ListView listView;
    private Gson gson = new Gson();
    /**
     * Page number sent with the next request. It is reset to 1 on a new search or a pull down, and
     * set to NEXT_PAGE after a reply that leaves more pages.
     */
    private int page = 1;
    /**
     * 1 means a pull up may fetch another page; 0 means it just shows the no-data toast.
     */
    private int hasNext = 0;
    /**
     * Decides whether the next reply is appended (true, set by pull up) or replaces the list
     * (false).
     */
    private boolean isAdd = false;
    String url = "http://mob.campus.example/eas/eass/port!search2";
    /**
     * Each item is one result row, a list of FrameworkBean. The userType of entry 0 tells where
     * the person sits in the row.
     */
    private QuickAdapter<List<FrameworkBean>> adapter;
    /**
     * Last submitted keyword, reused by both refresh directions. It is null until the first
     * search.
     */
    private String keyword;
    @BindView(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;

    @Override
    public int getLayout() {
        return R.layout.activity_address_search;
    }

    /**
     * Created in initData; each search and refresh request goes through it.
     */
    DepFramePresenter presenter;

    @OnClick({R.id.back, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // An empty box only shows a toast, and no request or dialog is started.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    ToastUtil.showShort(getContext(), "请输入搜索关键字");
                } else {
                    // The dialog is closed again in onSuccess or onError.
                    CustomProgressDialog.createDialog(getActivity(), "搜索中");
                    keyword = searchEdit.getText().toString();
                    // a new keyword starts again from the first page
                    hasNext = 0;
                    page = 1;
                    isAdd = false;
                    presenter.searchData(url, searchEdit.getText().toString(), page);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
        hideToolBar();

        swipyRefreshLayout.setOnRefreshListener(this);
        // For userType 1 rows, the person is entry 2 and name2 joins the names of entries 0 and 1.
        // Other rows take the person from entry 1 and show entry 0's name. For example, row [A
        // (type 1), B, C] shows C's name, "AB" and "(C's code)".
        adapter = new QuickAdapter<List<FrameworkBean>>(this, R.layout.address_seach_list_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, List<FrameworkBean> item) {
                try {
                    if (item.get(0).getUserType() == 1) {
                        helper.setText(R.id.name, item.get(2).getName());
                        helper.setText(R.id.name2, item.get(0).getName() + item.get(1).getName());
                        helper.setText(R.id.code, "(" + item.get(2).getCode() + ")");
                        ((SimpleDraweeView) helper.getView(R.id.simpleView)).setImageURI(item.get(2).getHeadImg());
                    } else {
                        helper.setText(R.id.name, item.get(1).getName());
                        helper.setText(R.id.name2, item.get(0).getName());
                        helper.setText(R.id.code, "(" + item.get(1).getCode() + ")");
                        ((SimpleDraweeView) helper.getView(R.id.simpleView)).setImageURI(item.get(1).getHeadImg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        listView.setAdapter(adapter);
        // BOTH enables pull down to reload and pull up to load more, both handled in onRefresh.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // Builds the popup once. showWindow depends on the view fields its initView assigns.
        initPopupWindow();
    }

    /**
     * Views inside the popup, assigned by the popup's initView and filled by showWindow.
     */
    SimpleDraweeView headImg;
    TextView name;
    TextView code;
    TextView sex;
    TextView phone;
    TextView phone2;
    TextView nation;
    TextView department;
    TextView imgPhone1;
    TextView imgPhone2;
    TextView profession;
    TextView resign;
    CustomPopWindow window;

    private void initPopupWindow() {
        window = new CustomPopWindow(getContext(), R.layout.info_teacher_dialog_laoyout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                headImg = (SimpleDraweeView) view.findViewById(R.id.headImg);
                name = (TextView) view.findViewById(R.id.name);
                code = (TextView) view.findViewById(R.id.code);
                sex = (TextView) view.findViewById(R.id.sex);
                phone = (TextView) view.findViewById(R.id.phone);
                phone2 = (TextView) view.findViewById(R.id.phone2);
                nation = (TextView) view.findViewById(R.id.nation);
                department = (TextView) view.findViewById(R.id.department);
                imgPhone1 = (TextView) view.findViewById(R.id.dialog_call_phone);
                imgPhone2 = (TextView) view.findViewById(R.id.dialog_call_phone2);
                profession = (TextView) view.findViewById(R.id.professionaltitle);
                resign = (TextView) view.findViewById(R.id.resign);
                LinearLayout line1 = (LinearLayout) view.findViewById(R.id.line1);
                LinearLayout line2 = (LinearLayout) view.findViewById(R.id.line2);
                LinearLayout line3 = (LinearLayout) view.findViewById(R.id.line3);
                LinearLayout line4 = (LinearLayout) view.findViewById(R.id.line4);
                LinearLayout line5 = (LinearLayout) view.findViewById(R.id.line5);
                LinearLayout line6 = (LinearLayout) view.findViewById(R.id.line6);
                LinearLayout line7 = (LinearLayout) view.findViewById(R.id.line7);
                // Launched with the title "通讯录", the popup hides line1, line2, line5, line6 and
                // line7. Any other title shows all seven rows.
                if(getIntent().getStringExtra("title").equals("通讯录")){
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    line5.setVisibility(View.GONE);
                    line6.setVisibility(View.GONE);
                    line7.setVisibility(View.GONE);
                }
                // Each button dials whatever number showWindow last put in its text view.
                imgPhone1.setOnClickListener(view1 -> showDialog(phone.getText().toString()));
                imgPhone2.setOnClickListener(view1 -> showDialog(phone2.getText().toString()));
            }

            @Override
            protected void initEvent() {

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Undoes the dimming from showWindow: alpha back to 1 and FLAG_DIM_BEHIND cleared.
                getPopupWindow().setOnDismissListener(() -> {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(lp);
                });
            }
        };
    }

    /**
     * Dialing happens only from the positive button; the negative button just closes the dialog.
     */
    private void showDialog(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示")
                .setMessage("确定拨打此号码?")
                .setPositiveButton("确定", (dialog, which) -> CallPhone(phone))
                .setNegativeButton("取消", null);
        builder.create().show();

    }

    //打电话
    private void CallPhone(String phone) {
        // ACTION_CALL with a tel: URI dials directly rather than opening the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        try {
            // Without CALL_PHONE, this asks for the permission with request code 200 and returns.
            // No call is placed in this pass, so the user taps again after granting.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                AndPermission.with(getContext())
                        .permission(Manifest.permission.CALL_PHONE)
                        .requestCode(200)
                        .callback(this)
                        .start();
                return;
            }
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        presenter = new DepFramePresenter(this, this);

    }

    /**
     * Network failure closes the progress dialog and stops the spinner and leaves the list as it
     * was.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        CustomProgressDialog.disMissDialog();

        swipyRefreshLayout.setRefreshing(false);
    }

    /**
     * The reply must hold code and properties plus data as rows of FrameworkBean lists.
     */
    @Override
    public void onSuccess(Call call, String response) {
        try {
            Double allPage = null;
            ServerListBean<List<FrameworkBean>> serverListBean = gson.fromJson(response, new TypeToken<ServerListBean<List<FrameworkBean>>>() {
            }.getType());
            CustomProgressDialog.disMissDialog();
            if (serverListBean.getCode() == 200) {
                // Page properties are read as Double. If TOTAL_PAGE equals ALL_PAGE, hasNext
                // becomes 0. Otherwise hasNext becomes 1 and page becomes NEXT_PAGE. For example,
                // ALL_PAGE 3.0, TOTAL_PAGE 1.0 and NEXT_PAGE 2.0 give hasNext 1 and page 2, so the
                // next pull up requests page 2.
                allPage = (Double) serverListBean.getProperties().get("ALL_PAGE");
                Double totalPage = (Double) serverListBean.getProperties().get("TOTAL_PAGE");
                Double nextPage = (Double) serverListBean.getProperties().get("NEXT_PAGE");
                // Both values are unboxed, so the test compares numbers rather than Double
                // objects.
                if ((double) totalPage == (double) allPage) {
                    hasNext = 0;
                } else {
                    hasNext = 1;
                    page = new Double(nextPage).intValue();
                }
                if (isAdd) {
                    adapter.addAll(serverListBean.getData());
                } else {
                    adapter.replaceAll(serverListBean.getData());
                }
            } else {
                // A non-200 reply empties the list only for a fresh search or pull down. A failed
                // pull up keeps the rows already shown.
                if (!isAdd) {
                    adapter.clear();
                }
                swipyRefreshLayout.setRefreshing(false);
                ToastUtil.showShortWarn(getContext(), "无数据");
            }
            swipyRefreshLayout.setRefreshing(false);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            CustomProgressDialog.disMissDialog();
            swipyRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pull down restarts at page 1 with the stored keyword and replaces the list.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            hasNext = 0;
            page = 1;
            isAdd = false;
            presenter.searchData(url, keyword, page);
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            // With no further page, no request is sent; the spinner stops and a toast is shown.
            if (hasNext == 0) {
                swipyRefreshLayout.setRefreshing(false);
                ToastUtil.showShortWarn(this, "无数据");
            } else {
                // Appends the reply and reuses the page stored by the last onSuccess.
                isAdd = true;
                presenter.searchData(url, keyword, page);
            }
        }

    }

    @Override
    public void loadSuccess(List<FrameworkBean> list, boolean flag) {

    }

    @Override
    public void onError() {

    }

    @OnItemClick(R.id.listView)
    public void onItemClick(int position) {
        try {
            // userType 1 rows hold the person at index 2, as the adapter shows them; other rows at index 1
            int person = adapter.getItem(position).get(0).getUserType() == 1 ? 2 : 1;
            // The department name comes from the entry just before the person: entry 1 for
            // userType 1 rows, entry 0 otherwise.
            showWindow(listView, adapter.getItem(position).get(person), adapter.getItem(position).get(person - 1).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showWindow(View parent, FrameworkBean item, String depart) {
        window.getPopupWindow();
        // Shows the popup centered over the list, then dims the activity to alpha 0.5 until the
        // dismiss listener restores it.
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        headImg.setImageURI(item.getHeadImg());
        name.setText(item.getName());
        code.setText((item.getCode()));
        sex.setText(item.getGender1());
        phone.setText(item.getMobile());
        phone2.setText(item.getTel());
        department.setText(depart);
        // A value equal to the text "null" is shown as an empty field.
        profession.setText(item.getProfessionalTitle().equals("null") ? "" : item.getProfessionalTitle());
        resign.setText(item.getResign().equals("null") ? "" : item.getResign());
        // TextUtils.isEmpty is true for both null and "", so a dial button appears only when its
        // number has text.
        if (TextUtils.isEmpty(item.getMobile())) {
            imgPhone1.setVisibility(View.GONE);
        } else {
            imgPhone1.setVisibility(View.VISIBLE);

        }
        if (TextUtils.isEmpty(item.getTel())) {
            imgPhone2.setVisibility(View.GONE);
        } else {
            imgPhone2.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the spinner so it is not left running as the activity closes.
        swipyRefreshLayout.setRefreshing(false);
    }
}
