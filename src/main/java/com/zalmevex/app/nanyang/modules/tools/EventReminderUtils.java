/*
 * Adds an event to the device calendar: it parses the start text, finds or creates a calendar,
 * inserts a one-hour event there, then attaches an alert reminder to the new event's id. Each step
 * that yields nothing ends the call quietly, and any exception is printed and swallowed, so
 * callers get no result either way. The provider calls need the calendar read and write
 * permissions to succeed.
 */
package com.zalmevex.app.nanyang.modules.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日程提醒: 把推送里的通知时间写入系统日历, 提前 15 分钟提醒
 */
public class EventReminderUtils {
    /**
     * Used as the calendar name, the account name and the owner of any calendar this class
     * creates.
     */
    private static final String ACCOUNT_NAME = "nanyang";

    /**
     * @param calTime 开始时间, yyyy-MM-dd HH:mm
     */
    public static void addCalendarEvent(Context context, String calTime, String title) {
        try {
            // Parses in the default time zone, so the text is read as wall-clock time on the
            // device; text that does not fit the pattern throws ParseException, which the catch
            // below handles.
            long start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(calTime).getTime();
            long calendarId = calendarId(context);
            // A negative id means no calendar existed and none could be created.
            if (calendarId < 0) {
                return;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DTSTART, start);
            // Fixed one-hour length: 60 * 60 * 1000 = 3,600,000 ms after the start.
            event.put(CalendarContract.Events.DTEND, start + 60 * 60 * 1000);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The provider requires a time zone for events, and the default zone matches how start
            // was parsed.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return;
            }
            ContentValues reminder = new ContentValues();
            // The inserted event's row id is the last path segment of the returned content URI.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, 15);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第一个日历账户的 id; 没有时新建一个本地账户
     */
    private static long calendarId(Context context) {
        // Asks only for the _ID column with no sort order, so the row picked is whichever one the
        // provider lists first.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "校园日程");
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // Inserting into Calendars is only allowed as a sync adapter, hence the caller flag plus
        // the account name and local account type on the URI.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = context.getContentResolver().insert(uri, calendar);
        // Returns -1 when the insert fails, which addCalendarEvent treats as no calendar.
        return created == null ? -1 : Long.parseLong(created.getLastPathSegment());
    }
}
