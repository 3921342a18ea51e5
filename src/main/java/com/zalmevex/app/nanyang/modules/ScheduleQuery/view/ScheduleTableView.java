/*
 * Builds the week grid from child views: a section-number column and seven day columns share the
 * width by weight, 0.6 to 1 each. setTimeTable rebuilds all of it, stacking each day's courses as
 * coloured cells with transparent spacers for free sections.
 */
package com.zalmevex.app.nanyang.modules.ScheduleQuery.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevex.app.nanyang.modules.ScheduleQuery.bean.TimeTableModel;
import com.zalmevex.mapbox.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周课表: 左侧一列节次, 右侧周一到周日七列, 每门课按起止节次占格
 */
public class ScheduleTableView extends LinearLayout {
    private static final int SECTIONS = 12;
    private static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final int[] COLORS = {0xFF42A5F5, 0xFF66BB6A, 0xFFFFA726, 0xFFAB47BC, 0xFFEF5350, 0xFF26A69A};
    private final int cellHeight;

    public ScheduleTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        cellHeight = DensityUtils.dp2px(context, 56);
        // An empty list still draws the headers and section numbers before any data arrives.
        setTimeTable(new ArrayList<>());
    }

    /**
     * 重画课表; list 按星期、起始节次排好
     */
    public void setTimeTable(List<TimeTableModel> list) {
        removeAllViews();
        LinearLayout numbers = column(0.6f, "");
        for (int i = 1; i <= SECTIONS; i++) {
            numbers.addView(cell(String.valueOf(i), 1, Color.TRANSPARENT));
        }
        // Shared across days, so the six colours cycle through the whole week rather than
        // restarting in each column.
        int colour = 0;
        for (int day = 1; day <= DAYS.length; day++) {
            LinearLayout column = column(1f, DAYS[day - 1]);
            int next = 1;
            for (TimeTableModel model : list) {
                // Example: day 1 with 3-4 then 4-6 gives start 3 and next 1, so a two-section
                // spacer and a two-section cell, and next becomes 5; the second course then starts
                // at max(4,5)=5 and gets a two-section cell covering 5-6.
                int start = Math.max(model.getStartnum(), next);
                // Skips other days and courses already covered by earlier ones, so in a list out
                // of start order the later-listed overlapping courses are clipped or dropped.
                if (model.getWeek() != day || model.getEndnum() < start) {
                    continue;
                }
                if (start > next) {
                    column.addView(cell("", start - next, Color.TRANSPARENT));
                }
                column.addView(cell(model.getName(), model.getEndnum() - start + 1, COLORS[colour++ % COLORS.length]));
                next = model.getEndnum() + 1;
            }
        }
    }

    private LinearLayout column(float weight, String title) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        TextView head = new TextView(getContext());
        head.setText(title);
        head.setGravity(Gravity.CENTER);
        column.addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 32)));
        // Width 0 lets the weights alone split the row.
        addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return column;
    }

    private View cell(String text, int sections, int colour) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextSize(11);
        cell.setGravity(Gravity.CENTER);
        cell.setBackgroundColor(colour);
        cell.setTextColor(colour == Color.TRANSPARENT ? Color.GRAY : Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight * sections);
        params.setMargins(1, 1, 1, 1);
        cell.setLayoutParams(params);
        return cell;
    }
}
