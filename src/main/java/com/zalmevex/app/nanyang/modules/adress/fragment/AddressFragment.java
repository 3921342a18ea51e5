/*
 * Lets the user browse an organisation tree level by level and open a person's details in a popup.
 * initView builds the list adapter, the root breadcrumb and the popup, and initData sends the
 * first request for the type argument. Each tap on a list item does one of three things: it shows
 * an already loaded level, asks the presenter for the next level (showing the progress bar and
 * remembering the item in node), or opens the detail popup for a leaf. loadSuccess attaches the
 * first response to treeNode and later responses to node, so node must not change while a request
 * is pending. The breadcrumb strip and onBackPressed climb back up through parent links and the
 * entries' tags.
 */
package com.zalmevex.app.nanyang.modules.adress.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.freewu.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.sign.bean.FrameworkBean;
import com.zalmevex.app.nanyang.modules.sign.presenter.DepFramePresenter;
import com.zalmevex.app.nanyang.modules.sign.viewInterface.DepFrameInterface;
import com.zalmevex.app.nanyang.modules.view.CustomPopWindow;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class AddressFragment extends BaseFragment implements DepFrameInterface{

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.linear)
    LinearLayout linearLayout;
    @BindView(R.id.hor_scroll_view)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    public QuickAdapter<FrameworkBean> adapter;
    public int count = 0;

    /**
     * Root of the loaded tree; its children form the first level. An empty child list is how
     * loadSuccess recognises the first response.
     */
    public FrameworkBean treeNode = new FrameworkBean();
    /**
     * The item tapped most recently. loadSuccess attaches the next response under it and adds its
     * breadcrumb.
     */
    public FrameworkBean node;

    CustomPopWindow window;
    SimpleDraweeView headImg;
    TextView name;
    TextView code;
    TextView sex;
    TextView nation;
    TextView phone;
    TextView phone2;
    TextView imgPhone1;
    TextView imgPhone2;
    TextView department;
    TextView profession;
    TextView resign;
    Unbinder unbinder;
    String id;
    DepFramePresenter presenter;
    String url;

    /**
     * The type argument becomes the request's queryType. The title argument decides which popup
     * rows are hidden.
     */
    public static AddressFragment getInstance(String type , String title) {
        AddressFragment fragment = new AddressFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("title" , title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.zy_fragment_dep_frame;
    }

    @Override
    public void initView(View view) {
        presenter = new DepFramePresenter(this);
        unbinder = ButterKnife.bind(this, view);
        adapter = new QuickAdapter<FrameworkBean>(getContext(), R.layout.address_list_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, FrameworkBean item) {
                // Leaf items show a head image and an icon with the plain name. Inner items hide
                // both and show the name with their count, so a department with a count of 12
                // renders as name(12).
                if (item.getIsLast()) {
                    SimpleDraweeView img=helper.getView(R.id.simpleView);
                    helper.setVisible(R.id.simpleView, true);
                    helper.setVisible(R.id.iconView, true);
                    helper.setText(R.id.name, item.getName());
                    img.setImageURI(item.getHeadImg());
                } else {
                    helper.setVisible(R.id.iconView, false);
                    helper.getView(R.id.simpleView).setVisibility(View.GONE);
                    helper.setText(R.id.name, item.getName() + "(" + item.getCount() + ")");
                }
            }
        };
        listView.setAdapter(adapter);
        addView(new FrameworkBean());
        initPopupWindow();

    }

    @Override
    public void initData() {
        String type = getArguments().getString("type");
        // Builds the first-level request from a fixed base address, a usercode of 1, level 1, the
        // type argument and an empty queryCode.
        url = "http://mob.school.example/eas/eass/port!loadStructure?usercode="
                + "1" + "&queryType=" + type  + "&level=" + "1" + "&queryCode=";
        // The visible progress bar also serves as the busy flag that OnItemClick checks.
        progressBar.setVisibility(View.VISIBLE);
        presenter.requestInfo(url);

    }

    // Adds a breadcrumb entry; clicking it returns the list to that level
    private void addView(FrameworkBean item) {
        TextView t = new TextView(getContext());
        if (linearLayout.getChildCount() == 0) {
            t.setText(getString(R.string.copyright_name));
        } else {
            t.setText(" > " + item.getName() + " ");
        }
        t.setTextSize(17);
        t.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Each entry's view id is its index in the strip. The click handler compares it with the
        // child count to tell whether it is the last entry.
        t.setId(linearLayout.getChildCount());
        t.setTag(item);
        linearLayout.addView(t);
        // Recolours the strip so that only the newly added last entry is grey.
        initTextColor(linearLayout);

        t.setOnClickListener(v -> {
            // Clicking the last entry does nothing. Clicking an earlier one removes every entry
            // after it: with four entries (ids 0 to 3), clicking id 1 removes 4 - 2 = 2 views
            // starting at index 2. The list then shows the children of that entry's tagged node,
            // or treeNode's children for id 0.
            if (v.getId() != (linearLayout.getChildCount() - 1)) {
                t.setTextColor(getResources().getColor(R.color.grey5));
                linearLayout.removeViews(v.getId() + 1, linearLayout.getChildCount() - (v.getId() + 1));
                if (v.getId() == 0) {
                    adapter.replaceAll(treeNode.getChild());
                } else {
                    FrameworkBean frameworkBean = (FrameworkBean) t.getTag();
                    adapter.replaceAll(frameworkBean.getChild());
                }
                adapter.notifyDataSetChanged();
            }

        });

        linearLayout.measure(0, 0);
        int left = linearLayout.getMeasuredWidth();
    }

    private void initPopupWindow() {
        // The popup's child views are looked up once here and cached in the fragment's fields, so
        // showWindow can fill them each time it opens.
        window = new CustomPopWindow(getContext(), R.layout.info_teacher_dialog_laoyout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

            @Override
            protected void initEvent() {
            }

            @Override
            protected void initView() {
                View view = getContentView();
                headImg = view.findViewById(R.id.headImg);
                name = view.findViewById(R.id.name);
                code = view.findViewById(R.id.code);
                sex = view.findViewById(R.id.sex);
                phone = view.findViewById(R.id.phone);
                phone2 = view.findViewById(R.id.phone2);
                nation = view.findViewById(R.id.nation);
                department = view.findViewById(R.id.department);
                imgPhone1 = view.findViewById(R.id.dialog_call_phone);
                imgPhone2 = view.findViewById(R.id.dialog_call_phone2);
                profession = view.findViewById(R.id.professionaltitle);
                resign = view.findViewById(R.id.resign);
                LinearLayout line1 = view.findViewById(R.id.line1);
                LinearLayout line2 = view.findViewById(R.id.line2);
                LinearLayout line3 = view.findViewById(R.id.line3);
                LinearLayout line4 = view.findViewById(R.id.line4);
                LinearLayout line5 = view.findViewById(R.id.line5);
                LinearLayout line6 = view.findViewById(R.id.line6);
                LinearLayout line7 = view.findViewById(R.id.line7);

                String title = getArguments().getString("title");

                // When the title argument equals this literal, the line1, line2, line5, line6 and
                // line7 rows stay hidden for the popup's lifetime. A null title throws
                // NullPointerException here.
                if (title.equals("通讯录")) {
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    line5.setVisibility(View.GONE);
                    line6.setVisibility(View.GONE);
                    line7.setVisibility(View.GONE);
                }

                // Each call icon dials whatever text its phone field currently shows, after a
                // confirmation dialog.
                imgPhone1.setOnClickListener(v -> {
                    showDialog(phone.getText().toString());
                });
                imgPhone2.setOnClickListener(v -> {
                    showDialog(phone2.getText().toString());
                });

            }
            @Override
            protected void initWindow() {
                super.initWindow();
                // Restores full window alpha and removes the dimming set in showWindow whenever
                // the popup closes.
                getPopupWindow().setOnDismissListener(() -> {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(lp);
                });
            }
        };
    }


    private void initTextColor(LinearLayout linearLayout) {
        // Shows the last breadcrumb, the current level, in grey and all earlier entries in the
        // primary colour.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            TextView t = (TextView) linearLayout.getChildAt(i);
            if (i == linearLayout.getChildCount() - 1) {
                t.setTextColor(getResources().getColor(R.color.grey5));
            } else {
                t.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    @OnItemClick(R.id.listView)
    public void OnItemClick(int pos) {
            // While a request is pending, node must keep pointing at the item it was sent for.
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            node = adapter.getItem(pos);
            id = node.getId();
            // There are three cases. With no children loaded, it requests the next level, or shows
            // the popup for a leaf. When the child list size matches getCount (count 5 with 5
            // children), it shows the children from memory. Otherwise (count 5 with 3 children) it
            // requests the level again.
            if (node.getChild().size() == 0) {
                if (!node.getIsLast()) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The request URL is the item's next-level link with its checked state
                    // appended as a query parameter.
                    presenter.requestInfo(adapter.getItem(pos).getNextLevelLink()+"&checked="+adapter.getItem(pos).isCheck());
                }
                else {
                    showWindow(listView, node);
                }
            } else if (node.getChild().size() == node.getCount()) {
                if (!node.getIsLast()) {
                    // The breadcrumb is added here because no response will arrive; for requested
                    // levels, loadSuccess adds it.
                    addView(adapter.getItem(pos));
                }
                adapter.replaceAll(node.getChild());
            } else {
                progressBar.setVisibility(View.VISIBLE);
                presenter.requestInfo(adapter.getItem(pos).getNextLevelLink()+"&checked="+adapter.getItem(pos).isCheck());
            }
        }

    public void showWindow(View parent, FrameworkBean frameworkBean) {
        window.getPopupWindow();
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Dims the activity window behind the popup to half alpha, which the dismiss listener set
        // in initWindow undoes.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        headImg.setImageURI(frameworkBean.getHeadImg());
        name.setText(frameworkBean.getName());
        code.setText(frameworkBean.getCode());
        sex.setText(frameworkBean.getGender1());
        phone.setText(frameworkBean.getMobile());
        phone2.setText(frameworkBean.getTel());
        department.setText(frameworkBean.getXsbmmc());
        // A literal "null" string in the data is shown as blank. An actual null professional title
        // or resign value throws NullPointerException on equals.
        profession.setText(frameworkBean.getProfessionalTitle()
                .equals("null") ? "" : frameworkBean.getProfessionalTitle());
        resign.setText(frameworkBean.getResign().equals("null") ? "" : frameworkBean.getResign());

        // Each call icon is shown only when its number is non-empty.
        if (TextUtils.isEmpty(frameworkBean.getMobile()))
            imgPhone1.setVisibility(View.GONE);
        else
            imgPhone1.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(frameworkBean.getTel()))
            imgPhone2.setVisibility(View.GONE);
        else
            imgPhone2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound views are null. loadSuccess and onError check progressBar and
        // linearLayout for null before using them.
        unbinder.unbind();
    }

    @Override
    public void loadSuccess(List<FrameworkBean> beans, boolean isInfo) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // An empty treeNode marks the first response, which becomes the root level. Any later
        // response belongs to node, which also gets a breadcrumb. If the first response is empty,
        // treeNode stays empty and the next response is again taken as the root.
        if (treeNode.getChild().size() == 0) {
            treeNode.addList(beans);
            adapter.replaceAll(beans);
        } else {
            if (linearLayout != null) {
                addView(node);
            }
            node.addList(beans);
            adapter.replaceAll(node.getChild());
        }
    }

    @Override
    public void onError() {
        if (progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
    }

    public void onBackPressed() {
        // Once only the root breadcrumb is left, back closes the activity.
        if (linearLayout.getChildCount() == 1) {
            getActivity().finish();
        } else {
            // The parent of the current level (the first visible item's parent, or the last
            // breadcrumb's node when the list is empty) holds the level above the current one.
            // With no such parent, that level is the root.
            FrameworkBean current = adapter.getCount() > 0 ? (FrameworkBean) adapter.getItem(0).getParent()
                    : (FrameworkBean) linearLayout.getChildAt(linearLayout.getChildCount() - 1).getTag();
            if (current.getParent() != null) {
                adapter.replaceAll(current.getParent().getChild());
            } else {
                adapter.replaceAll(treeNode.getChild());
            }
            // Both branches remove the final breadcrumb, since index 1 is the last one when there
            // are two entries.
            if (linearLayout.getChildCount() == 2) {
                linearLayout.removeViewAt(1);
            } else {
                linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
            }
            initTextColor(linearLayout);
        }
    }

    final void showDialog(String phone){
        // Asks for confirmation before dialling; only the positive button calls CallPhone.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示").setMessage("确定拨打此号码?")
                .setPositiveButton("确定", (dialog, which) -> {
                    CallPhone(phone);
                })
                .setNegativeButton("取消", null);
        builder.create().show();
    }

    private void CallPhone(String phone) {
        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        try {
            // Without CALL_PHONE permission, this call only starts a permission request with code
            // 200 and a callback to this fragment, and places no call. Any exception raised while
            // starting the call is printed and swallowed.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) !=
                    PackageManager.PERMISSION_GRANTED) {
                AndPermission.with(getContext())
                        .permission(Manifest.permission.CALL_PHONE)
                        .requestCode(200)
                        .callback(this)
                        .start();
            } else {
                getActivity().startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
