/*
 * Lists a student's semesters from the server and loads each semester's course scores only when
 * its group is tapped, showing them in an expandable list. initView encrypts the user code and
 * calls wangluo, which builds one XueShengChengji per semester with an empty score list and
 * installs the adapter. A group tap stores its position in tag and, when that group's list is
 * empty, calls chengji. The chengji response fills that group's list and expands it. The fields
 * data, tag and adapter link these steps, and each request shows a progress dialog that both of
 * its callbacks dismiss.
 */
package com.zalmevex.app.nanyang.modules.achievementInquiry;

import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.achievementInquiry.adapter.ExpandableAdapter;
import com.zalmevex.app.nanyang.modules.achievementInquiry.bean.XueQi;
import com.zalmevex.app.nanyang.modules.achievementInquiry.bean.XueQiShu;
import com.zalmevex.app.nanyang.modules.achievementInquiry.bean.XueShengChengji;
import com.zalmevex.app.nanyang.modules.achievementInquiry.bean.XueqiChengji;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 学生成绩查询
 */
public class AchievementInquiryActivity extends BaseActivity {
    private ExpandableListView expandableList;
    /**
     * Semesters parsed from the semester-list response; each becomes the key of one group in data.
     */
    private List<XueQiShu> listdata = new ArrayList<>();
    /**
     * One entry per semester, in server order; the adapter is given this same list, so changes to
     * an entry show after a notify.
     */
    private List<XueShengChengji> data = new ArrayList<>();
    private List<XueShengChengji> dat3 = new ArrayList<>();
    /**
     * Score list from the latest response; a fresh empty list is made per semester so no two
     * groups share one instance.
     */
    private List<XueqiChengji> data2;
    /**
     * DES-encrypted user code, sent as the studentno query value in both requests.
     */
    private String userid;
    private ExpandableAdapter adapter;
    /**
     * Position of the last tapped group; the chengji callback reads it when the response arrives
     * to pick the group to fill.
     */
    int tag = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_student_achievement_inquiry;
    }

    @Override
    public void initView(View layoutView) {
        setTitle("成绩查询");
        expandableList = (ExpandableListView) findViewById(R.id.expandablelistview);
        // Must be set before wangluo, since both URLs embed userid.
        userid = DESUtil.encryptDES(UserUtils.getUserCode(getContext()));
        wangluo(1);
        // Returning false keeps the list's own expand and collapse toggle; the expand after a load
        // is done in the callback.
        expandableList.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            tag = groupPosition;
            // An empty list marks an unloaded group, so it is fetched. A semester whose scores
            // came back empty stays size 0 and is fetched again on every tap.
            if (data.get(groupPosition).getChenji().size() < 1) {
                chengji(data.get(groupPosition).getXueqi());
            }
            return false;
        });
    }

    @Override
    public void initData() {
    }

    /**
     * 查询
     */
    private void chengji(XueQiShu xueqi) {
        try {
            CustomProgressDialog.createDialog(this, "加载中");
            String SCHOOL_Chengji = "http://mob.campus.example/eas/achivementInterfasce_achievementQuyery"
                    + "?"
                    + "studentno=" + userid
                    + "&qdxn=" + xueqi.getQdxn()
                    + "&qdxq=" + xueqi.getQdxq();
            HttpUtils.getInstance().get(SCHOOL_Chengji, new HttpCallBack() {
                @Override
                public void onSuccess(Call call, String response) {
                    CustomProgressDialog.disMissDialog();
                    XueQi mo = JSON.parseObject(response, XueQi.class);
                    // Any status other than "true" closes the dialog and leaves the group
                    // unchanged, with no message.
                    if (mo.getStatus().equals("true")) {
                        data2 = new ArrayList<>();
                        data2 = JSON.parseArray(mo.getParam(), XueqiChengji.class);
                        // fastjson's parseArray can return null, and the adapter calls size() on
                        // every group's list, so null becomes an empty list.
                        if (data2 == null) {
                            data2 = new ArrayList<>();
                        }
                        data.get(tag).setChenji(data2);
                        // Passes the same list the adapter already holds; the point is the
                        // notifyDataSetChanged inside it.
                        adapter.appedData(data);
                        expandableList.expandGroup(tag);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int errorCode) {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShort(getContext(), "系统繁忙,请稍后重试");
                }
            });
        } catch (Exception e) {
            // Errors thrown while building or sending the request are only logged; the dialog
            // opened above may stay visible.
            e.printStackTrace();
        }
    }

    private void wangluo(int tag) {
        CustomProgressDialog.createDialog(this, "加载中");
        String SCHOOL_Ylwx = "http://mob.campus.example/eas/achivementInterfasce_semesterList?" + "&studentno=" + userid;
        HttpUtils.getInstance().get(SCHOOL_Ylwx, new HttpCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                CustomProgressDialog.disMissDialog();
                XueQi mo = JSON.parseObject(response, XueQi.class);
                if (mo.getStatus().equals("true")) {
                    // For example, three semesters give three groups, each showing zero children
                    // until loaded.
                    listdata = JSON.parseArray(mo.getParam(), XueQiShu.class);
                    for (int i = 0; i < listdata.size(); i++) {
                        data2 = new ArrayList<>();
                        // data starts empty, so add(i, …) appends in server order.
                        data.add(i, new XueShengChengji(listdata.get(i), data2));
                    }
                    // The adapter exists only after this success; chengji uses it, which works
                    // because groups can only be tapped once it is set.
                    adapter = new ExpandableAdapter(getContext(), data);
                    expandableList.setAdapter(adapter);
                } else {
                    ToastUtil.showShort(getContext(), "没有数据");
                }
            }

            @Override
            public void onError(Call call, Exception e, int errorCode) {
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShort(getContext(), "系统繁忙,请稍后重试");
            }
        });
    }
}
