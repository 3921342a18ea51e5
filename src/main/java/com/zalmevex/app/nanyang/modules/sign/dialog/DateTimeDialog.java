/*
 * Presents a dialog with two swipeable tabs, one holding a DatePicker and one a TimePicker, and
 * reports the picked values as strings. Every constructor runs init, which inflates the layout,
 * wires the pager, tabs and buttons, and seeds the time string from the current clock. The time
 * string is kept in a field that the TimePicker callback rewrites on each change. The date is read
 * from the DatePicker only when confirm is pressed. Both values then go to the registered listener
 * as zero-padded text.
 */
package com.zalmevex.app.nanyang.modules.sign.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalmevex.app.nanyang.R;

import java.util.Calendar;

public class DateTimeDialog extends AppCompatDialog implements TimePicker.OnTimeChangedListener {

    /**
     * Receives the date as year-month-day with a two-digit month and day, and the time as
     * two-digit hour and minute joined by a colon.
     */
    public interface OnDateTimeChooseListener {
        void onClick(@NonNull String date, @NonNull String time);
    }

    public DateTimeDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public DateTimeDialog(@NonNull Context context, int theme) {
        super(context, theme);
        init();
    }

    protected DateTimeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Optional; while it is null, the confirm button does nothing.
     */
    private OnDateTimeChooseListener onDateTimeChooseListener;
    /**
     * Always holds the last time chosen, formatted by onTimeChanged; it is filled during init, so
     * it is not null once construction ends.
     */
    private String time;

    /**
     * Called from each constructor, so the content view is set before the dialog can be shown.
     */
    private void init() {
        DateTimeDialog dialog = this;
        Calendar calendar = Calendar.getInstance();
        View rootView = View.inflate(getContext(), R.layout.zy_dialog_datetime_picker, null);

        TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
        tabLayout.setTabTextColors(Color.GRAY, Color.BLACK);

        ViewPager viewPager = rootView.findViewById(R.id.viewPager);
        TextView cancel = rootView.findViewById(R.id.cancel);
        TextView confirm = rootView.findViewById(R.id.ok);

        DatePicker datePicker = new DatePicker(getContext());
        TimePicker timePicker = new TimePicker(getContext());
        timePicker.setOnTimeChangedListener(this);
        // Seeds the time field with the current hour and minute, so confirming without touching
        // the time picker still sends a value such as 09:05.
        onTimeChanged(timePicker, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        setAdapter(viewPager, datePicker, timePicker);

        tabLayout.setupWithViewPager(viewPager, true);

        // Confirm does not dismiss the dialog itself; only cancel does.
        confirm.setOnClickListener(v -> {
            if (dialog.onDateTimeChooseListener != null) {
                // DatePicker months are zero-based, so 8 becomes 9 and is padded to "09"; month 11
                // becomes "12" unpadded.
                String month = datePicker.getMonth() + 1 < 10 ? "0" + (datePicker.getMonth() + 1) : String.valueOf(datePicker.getMonth() + 1);
                String day = datePicker.getDayOfMonth() < 10 ? "0" + datePicker.getDayOfMonth() : String.valueOf(datePicker.getDayOfMonth());
                String date = datePicker.getYear() + "-" + month + "-" + day;
                dialog.onDateTimeChooseListener.onClick(date, time);
            }
        });

        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Must follow all the wiring above, because the views are looked up on rootView before it
        // is attached.
        setContentView(rootView);
    }

    /**
     * Both pages are the same two picker instances for the dialog's whole life, so they keep their
     * state when the pager adds and removes them.
     */
    private void setAdapter(ViewPager viewPager, DatePicker datePicker, TimePicker timePicker) {
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Works because instantiateItem returns the page view itself as its key object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Position 0 is the date page; any other position, in practice 1, is the time
                // page.
                if (position == 0) {
                    container.addView(datePicker);
                    return datePicker;
                } else {
                    container.addView(timePicker);
                    return timePicker;
                }

            }

            // Removes the same picker that instantiateItem added for that position.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (position == 0) {
                    container.removeView(datePicker);
                } else {
                    container.removeView(timePicker);
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "日期";
                } else {
                    return "时间";
                }
            }
        });
    }

    /**
     * Pads each part to two digits, so hour 7 and minute 3 become "07:03".
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        String hour = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        this.time = hour + ":" + minuteStr;
    }

    public void setOnDateTimeChooseListener(OnDateTimeChooseListener listener) {
        this.onDateTimeChooseListener = listener;
    }
}
