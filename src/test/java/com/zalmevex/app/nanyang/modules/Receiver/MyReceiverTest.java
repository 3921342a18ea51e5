/*
 * Robolectric tests of how the app reacts to JPush broadcasts. Each test sends the broadcast with
 * a JSON payload and runs the main looper. It then checks badges on the main screen, rows written
 * to the PhoneCalendar provider, or the activity started for an opened push.
 */
package com.zalmevex.app.nanyang.modules.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;

import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.campusnotify.activity.CampusNotifyActivity;
import com.zalmevex.app.nanyang.modules.menu.activity.MainActivity;
import com.zalmevex.app.nanyang.modules.menu.activity.MainScreen;
import com.zalmevex.app.nanyang.modules.notify.NoticeActivity;
import com.zalmevex.app.nanyang.modules.zeroplan.activity.ZeroPlanActivity;
import com.zalmevex.school.map.utils.PreferenceImpl;
import com.zalmevex.stubs.host.PhoneCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Restores the server's seeded data and gives Glide a new engine, so server changes and
        // half-done image loads from an earlier test do not carry over.
        TestCampus.reset();
    }

    /** The broadcast JPush sends for a push (received, or opened by the user), to the manifest's receiver. */
    private void push(String action, String json) {
        // setPackage makes the broadcast explicit, so the receiver declared in the manifest gets
        // it; the payload is a JSON string under the JPush extra key.
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", json));
        // idle(0) runs no timed steps and then one full idle of the main looper, so work the
        // receiver posted is done before any assertion.
        TestCampus.idle(0);
    }

    @Test
    public void receivedPushesCountBadgesOnTheirModulesUntilTheModuleIsOpened() {
        MainActivity main = MainScreen.open("10001");
        assertNull(MainScreen.badge(main, "校园通知"));
        // Counts are kept per type: the two type-2 pushes must add up to "2" on 校园通知, while each
        // other type is pushed only once.
        push("NOTIFICATION_RECEIVED", "{\"type\":\"2\",\"title\":\"期末考试安排\"}");
        push("NOTIFICATION_RECEIVED", "{\"type\":\"2\",\"title\":\"放假通知\"}");
        push("NOTIFICATION_RECEIVED", "{\"type\":\"3\"}");
        push("NOTIFICATION_RECEIVED", "{\"type\":\"4\"}");
        push("NOTIFICATION_RECEIVED", "{\"type\":\"5\"}");
        push("NOTIFICATION_RECEIVED", "{\"type\":\"1\"}");
        assertEquals("2", MainScreen.badge(main, "校园通知"));
        assertEquals("1", MainScreen.badge(main, "问卷调查"));
        assertEquals("1", MainScreen.badge(main, "零报告"));
        assertEquals("1", MainScreen.badge(main, "年终测评"));
        assertNull(MainScreen.badge(main, "签到系统"));

        // Opening a module clears only its own count: the "msg" preference key is removed, while
        // 年终测评 keeps its 1.
        MainScreen.tap(main, "校园通知");
        assertNull(MainScreen.badge(main, "校园通知"));
        assertTrue(!PreferenceImpl.getPreference(app).contains("msg"));
        assertEquals("1", MainScreen.badge(main, "年终测评"));
    }

    @Test
    public void aCampusNoticeWithATimeBecomesACalendarEventWithAReminder() throws Exception {
        // Registers PhoneCalendar under the calendar authority, so the receiver's inserts land in
        // its parallel rows and uris lists.
        PhoneCalendar calendar = Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        push("NOTIFICATION_RECEIVED", "{\"type\":\"2\",\"calTime\":\"2017-12-20 09:00\",\"title\":\"期末考试安排\"}");
        // Neither the main screen nor a login is set up here, yet a type-2 push still raises the
        // stored "msg" count to 1.
        assertEquals(1, PreferenceImpl.getPreference(app).getInteger("msg"));
        assertEquals(3, calendar.rows.size());
        // Rows are looked up by the URI each was inserted under, so the check does not depend on
        // the order of the three inserts.
        ContentValues event = calendar.rows.get(calendar.uris.indexOf(CalendarContract.Events.CONTENT_URI));
        assertEquals("期末考试安排", event.getAsString(CalendarContract.Events.TITLE));
        // The expected start is calTime parsed with the same pattern in the JVM's default time
        // zone, so the event must store that local-time instant.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse("2017-12-20 09:00").getTime(),
                (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(1L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        ContentValues reminder = calendar.rows.get(calendar.uris.indexOf(CalendarContract.Reminders.CONTENT_URI));
        assertEquals(2L, (long) reminder.getAsLong(CalendarContract.Reminders.EVENT_ID));
    }

    @Test
    public void anOpenedPushOpensItsScreenInANewTask() {
        // The opened pushes are tested with a stored login and the listed permissions already
        // granted.
        TestCampus.loginAs(app, "20150101");
        shadowOf(app).grantPermissions(MainScreen.PERMISSIONS);
        String[][] table = {
                {"2", CampusNotifyActivity.class.getName()},
                {"4", ZeroPlanActivity.class.getName()},
                {"1", NoticeActivity.class.getName()},
                {"3", MainActivity.class.getName()},
        };
        for (String[] row : table) {
            push("NOTIFICATION_OPENED", "{\"type\":\"" + row[0] + "\"}");
            // getNextStartedActivity takes the oldest started intent not yet read, so each push
            // must start its screen before the next row is checked. A push that started two
            // screens would shift every later check.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals("type " + row[0], row[1], started.getComponent().getClassName());
            // Starting an activity from a receiver's context, which is not an Activity, requires
            // FLAG_ACTIVITY_NEW_TASK; this assertion fails if the flag is missing.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }
}
