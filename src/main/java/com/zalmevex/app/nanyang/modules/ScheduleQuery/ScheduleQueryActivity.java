/*
 * Shows the signed-in user's class timetable for one week above a horizontal strip of 20 week
 * buttons. initView starts a load with no week, so the server picks one; the reply highlights that
 * week in selectData, turns each course into a TimeTableModel, sorts them and hands them to
 * ScheduleTableView, then scrolls the strip. Tapping a week button toggles its highlight and loads
 * that week the same way. selectData is shared by the response handler, the click listener and the
 * adapter's convert, which reads it to style each button.
 */
package com.zalmevex.app.nanyang.modules.ScheduleQuery;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.libs.IconView;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.ScheduleQuery.bean.ScheduleBean;
import com.zalmevex.app.nanyang.modules.ScheduleQuery.bean.TimeTableModel;
import com.zalmevex.app.nanyang.modules.ScheduleQuery.view.MarqueeTextView;
import com.zalmevex.app.nanyang.modules.ScheduleQuery.view.ScheduleTableView;
import com.zalmevex.app.nanyang.modules.freeroom.bean.iBecanListBean;
import com.zalmevex.mapbox.utils.DensityUtils;
import com.zalmevex.school.map.utils.DESUtil;
import com.zalmevex.school.map.utils.UserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

public class ScheduleQueryActivity extends BaseActivity {
    private HorizontalScrollView horizontalScrollView;
    private GridView weekGrid;
    private QuickAdapter<iBecanListBean> gridAdapter;
    private List<iBecanListBean> listData = new ArrayList<>();
    /**
     * Holds at most one entry, the highlighted week number as both key and value, because each
     * writer clears it before putting a key; an absent key means the button is drawn unselected.
     */
    private Map<String, String> selectData = new LinkedHashMap<>();
    /**
     * Rebuilt from each successful response and passed whole to the table view.
     */
    private List<TimeTableModel> mList;
    private ScheduleTableView scheduleTableView;
    private RelativeLayout tipLayout;
    private IconView clerView;
    private MarqueeTextView marqueeTextView;

    @Override
    public int getLayout() {
        return R.layout.activity_schedule_query;
    }

    @Override
    public void initView(View view) {
        setTitle("课表查询");
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        weekGrid = (GridView) findViewById(R.id.gridView);
        mList = new ArrayList<>();
        scheduleTableView = (ScheduleTableView) findViewById(R.id.main_timetable_ly);
        tipLayout = (RelativeLayout) findViewById(R.id.tipLayout2);
        clerView = (IconView) findViewById(R.id.clear);
        marqueeTextView = (MarqueeTextView) findViewById(R.id.tv_wash_activity_enddate);
        // User type "1" hides the tip banner; every other type shows it until the clear icon is
        // tapped.
        if (UserUtils.getUserType(getContext()).equals("1")) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
        }
        // A week of -1 (any value of 0 or below) leaves the week parameter out, so the server
        // chooses the week and reports it back in getWeeks.
        addList(-1);
        // Button names "1" to "20" are the keys looked up in selectData, so they must match the
        // week strings the server returns.
        for (int i = 0; i < 20; i++) {
            iBecanListBean bean = new iBecanListBean();
            bean.setName(i + 1 + "");
            listData.add(bean);
        }
        setGridView();


        clerView.setOnClickListener(v -> tipLayout.setVisibility(View.GONE));


        setAdapter();
    }

    private void addList(int week) {
        String federalUrl;
        // Type "2" queries by teacher code, every other type by student number; the user code is
        // DES-encrypted before it goes into the query string.
        if (UserUtils.getUserType(getContext()).equals("2")) {
            if (week > 0) {

                federalUrl = "http://mob.school.example/eas/courseinfo_weekCurriculum?week=" + week + "&teachercode=" + DESUtil.encryptDES(UserUtils.getUserCode(getContext()));
            } else {
                federalUrl = "http://mob.school.example/eas/courseinfo_weekCurriculum?teachercode=" + DESUtil.encryptDES(UserUtils.getUserCode(getContext()));
            }

        } else {
            if (week > 0) {
                federalUrl = "http://mob.school.example/eas/courseinfo_weekCurriculum?week=" + week + "&studentno=" + DESUtil.encryptDES(UserUtils.getUserCode(getContext()));
            } else {
                federalUrl = "http://mob.school.example/eas/courseinfo_weekCurriculum?studentno=" + DESUtil.encryptDES(UserUtils.getUserCode(getContext()));
            }

        }
        // Every branch of the callback below dismisses this dialog, including the error and
        // exception paths.
        CustomProgressDialog.createDialog(this, "加载中");
        HttpUtils.getInstance().get(federalUrl, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShortWarn(getContext(), "暂无数据");
            }

            @Override
            public void onSuccess(Call call, String json) {
                try {
                    ScheduleBean scheduleBean = JSON.parseObject(json, ScheduleBean.class);
                    // Status is compared as the string "true"; any other value only shows a
                    // warning and leaves the table as it was.
                    if (scheduleBean.getStatus().equals("true")) {
                        selectData.clear();
                        // The highlight follows the week the server reports, so after a tap it may
                        // end up on a different button than the one tapped.
                        selectData.put(scheduleBean.getWeeks(), scheduleBean.getWeeks());
                        gridAdapter.notifyDataSetChanged();

                        mList.clear();
                        for (int i = 0; i < scheduleBean.getCourseinfoView().size(); i++) {
                            ScheduleBean.CourseinfoView courseinfoView = scheduleBean.getCourseinfoView().get(i);
                            String start, end;
                            // A range such as "3-4" gives start 3 and end 4; a single value such
                            // as "5" gives start and end both 5.
                            if (courseinfoView.getClasses().indexOf("-") != -1) {
                                start = courseinfoView.getClasses().split("-")[0];
                                end = courseinfoView.getClasses().split("-")[1];
                            } else {
                                start = end = courseinfoView.getClasses();
                            }
                            Random random = new Random();
                            // Courses with an empty week or period are skipped; a non-numeric
                            // value instead throws NumberFormatException, which the catch below
                            // turns into a warning without calling setTimeTable.
                            if (!TextUtils.isEmpty(scheduleBean.getWeeks()) && !TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                                mList.add(new TimeTableModel(2, Integer.parseInt(start),
                                        Integer.parseInt(end),
                                        Integer.parseInt(courseinfoView.getWeek()),
                                        "123", "133",
                                        courseinfoView.getWeek(),
                                        "张老师",
                                        courseinfoView.getClassroom() + "\n" + courseinfoView.getCourseName(), "1"));
                            }
                        }
                        // Sorts by week, then start period, then end period, so the table receives
                        // courses in that order.
                        Collections.sort(mList, comparator);
                        scheduleTableView.setTimeTable(mList);
                        // Each button slot is 74 dp wide, so reported week 10 scrolls by 6 slots
                        // and puts week 7 at the left edge; weeks below 4 give a negative offset,
                        // which HorizontalScrollView clamps to 0.
                        int scrollX = DensityUtils.dp2px(getContext(), 74) * (Integer.parseInt(scheduleBean.getWeeks()) - 4);
                        horizontalScrollView.scrollTo(scrollX, 0);
                    } else {
                        ToastUtil.showShortWarn(getContext(), "数据错误");
                    }
                    CustomProgressDialog.disMissDialog();
                } catch (Exception e) {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortWarn(getContext(), "数据错误");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Subtraction is used for ordering; the week and period values here are small, so it cannot
     * overflow.
     */
    Comparator<TimeTableModel> comparator = (d1, d2) -> {
        if (d1.getWeek() != d2.getWeek()) {
            return d1.getWeek() - d2.getWeek();
        } else if (d1.getStartnum() != d2.getStartnum()) {
            return d1.getStartnum() - d2.getStartnum();
        } else {
            return d1.getEndnum() - d2.getEndnum();
        }
    };

    private void setAdapter() {


        // An unselected button becomes the only selection and a selected one is cleared, but the
        // tapped week is loaded in both cases, and the reply then resets the highlight to the
        // server's week.
        weekGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (selectData.get(gridAdapter.getItem(position).getName()) == null) {
                selectData.clear();
                selectData.put(gridAdapter.getItem(position).getName(), gridAdapter.getItem(position).getName());
            } else {
                selectData.remove(gridAdapter.getItem(position).getName());
            }
            gridAdapter.notifyDataSetChanged();
            addList(position + 1);
        });
        // Selected buttons get white text on a green oval with the weekText label hidden; others
        // get black text on white.
        gridAdapter = new QuickAdapter<iBecanListBean>(getContext(), R.layout.schedule_week_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, iBecanListBean item) {
                helper.setText(R.id.weekNum, item.getName());
                if (selectData.get(item.getName()) == null) {
                    helper.setVisible(R.id.weekText, true);
                    helper.setTextColor(R.id.weekNum, Color.BLACK);
                    helper.setBackgroundRes(R.id.item_bg, R.color.white);
                } else {
                    helper.setVisible(R.id.weekText, false);
                    helper.setTextColor(R.id.weekNum, Color.WHITE);
                    helper.setBackgroundRes(R.id.item_bg, R.drawable.oval_green_bg);
                }

            }
        };
        weekGrid.setAdapter(gridAdapter);
    }

    private void setGridView() {


        // At density 2.0 the 20 buttons give a 2960 px wide grid and 140 px columns, leaving 4 dp
        // of each 74 dp slot for spacing.
        int size = listData.size();
        int length = 74;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        int gridviewWidth = (int) (size * (length) * density);
        int itemWidth = (int) ((length - 4) * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                LinearLayout.LayoutParams.FILL_PARENT);
        weekGrid.setLayoutParams(params);
        weekGrid.setColumnWidth(itemWidth);
        weekGrid.setHorizontalSpacing(1); // 间距
        // NO_STRETCH with one column per button keeps all weeks in a single row wider than the
        // screen, which the horizontal scroll view then scrolls.
        weekGrid.setStretchMode(GridView.NO_STRETCH);
        weekGrid.setNumColumns(size);
    }

    @Override
    public void initData() {

    }
}
