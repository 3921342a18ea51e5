/* Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), not served on Maven Central: only the members this app calls. */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with one wheel for each field switched on by setType (year, month, day, hour, minute,
 * second); "确定" hands the picked moment to the listener. Fields without a wheel keep the value of
 * the date set last (or the moment the picker was built).
 */
public class TimePickerView {
    /**
     * Builds the picker as a plain dialog of NumberPicker wheels, one per field switched on.
     * showDate copies the held calendar onto the wheels, adding 1 to the 0-based month. The OK
     * button runs readWheels, which writes the wheels back into that same calendar, then hands its
     * time to the listener with a null view. Whenever the year or month wheel moves, fitDayWheel
     * caps the day wheel at that month's length.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar calendar = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            readWheels();
            dialog.dismiss();
            builder.listener.onTimeSelect(calendar.getTime(), null);
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= builder.type.length || !builder.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(RANGES[i][0]);
            wheel.setMaxValue(RANGES[i][1]);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheel);
            TextView unit = new TextView(context);
            unit.setText(UNITS[i]);
            row.addView(unit);
            wheels[i] = wheel;
        }
        NumberPicker.OnValueChangeListener monthLength = (picker, oldVal, newVal) -> fitDayWheel();
        if (wheels[0] != null) {
            wheels[0].setOnValueChangedListener(monthLength);
        }
        if (wheels[1] != null) {
            wheels[1].setOnValueChangedListener(monthLength);
        }
        root.addView(row);
        dialog.setContentView(root);
    }

    public void setDate(Calendar date) {
        calendar.setTime(date.getTime());
        showDate();
    }

    public void show() {
        showDate();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void showDate() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                wheels[i].setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
        }
        fitDayWheel();
    }

    /** Days of the month as the year and month wheels (or the set date) have them. */
    private void fitDayWheel() {
        if (wheels[2] == null) {
            return;
        }
        Calendar month = (Calendar) calendar.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[0] != null) {
            month.set(Calendar.YEAR, wheels[0].getValue());
        }
        if (wheels[1] != null) {
            month.set(Calendar.MONTH, wheels[1].getValue() - 1);
        }
        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void readWheels() {
        int day = wheels[2] != null ? wheels[2].getValue() : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[0] != null) {
            calendar.set(Calendar.YEAR, wheels[0].getValue());
        }
        if (wheels[1] != null) {
            calendar.set(Calendar.MONTH, wheels[1].getValue() - 1);
        }
        // a kept day may not exist in the picked month
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                calendar.set(FIELDS[i], wheels[i].getValue());
            }
        }
    }
}
