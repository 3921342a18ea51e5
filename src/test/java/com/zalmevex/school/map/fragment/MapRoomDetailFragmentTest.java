/*
 * Logs in, then opens a room's sheet on the indoor map through SchoolMapTests.openRoomSheet and
 * checks what the sheet offers. The room's name, type, equipment and phone are on screen, and the
 * distance reads as a decimal number of metres. The error-report dialog refuses empty text and
 * closes after a successful submit. The route button starts NavigationOptionsActivity with zone
 * "103" and an end location at room 201. The send button starts PutInteractionActivity for polygon
 * 10321101. The qualifiers fix the screen at 360×640 dp, xxhdpi.
 */
package com.zalmevex.school.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.map.VectorMapActivity;
import com.zalmevex.mapbox.MapTests;
import com.zalmevex.mapbox.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;
import com.zalmevex.school.map.SchoolMapTests;
import com.zalmevex.school.map.activity.PutInteractionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A room's sheet on the indoor map's second floor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MapRoomDetailFragmentTest {

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
    }

    @Test
    public void theRoomsSheetShowsItsInfoTakesAnErrorReportRoutesThereAndPosts() {
        VectorMapActivity activity = SchoolMapTests.openRoomSheet();
        List<String> texts = TestCampus.screenTexts(activity);
        // Passing texts.toString() as the message makes a failure print everything found on
        // screen.
        assertTrue(texts.toString(), texts.contains("多媒体教室201") && texts.contains("多媒体教室")
                && texts.contains("投影仪、音响、空调") && texts.contains("联系方式:0377-63520003"));
        // Only the shape is fixed, one or more digits, a point, one to four decimals, then "m"
        // (for example "35.2816m"), since the value depends on where the phone is.
        assertTrue(((TextView) activity.findViewById(R.id.distance)).getText().toString().matches("\\d+\\.\\d{1,4}m"));

        activity.findViewById(R.id.imageView46).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // The dialog prefixes the room's name with "位置：".
        assertEquals("位置：多媒体教室201", ((TextView) report.findViewById(R.id.tv_wei_zhi)).getText().toString());
        report.findViewById(R.id.btn_submit).performClick();
        // Asserted without waiting, so empty text is refused before any request goes out.
        assertEquals("请输入纠错内容", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.message)).setText("门口的房间号牌写成了202");
        report.findViewById(R.id.btn_submit).performClick();
        MapTests.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog stays open until the submit succeeds; the polled "提交成功" toast comes first.
        assertFalse(report.isShowing());

        activity.findViewById(R.id.view9).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call for the send
        // button sees only the intent that button starts.
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationOptionsActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("103", route.getStringExtra("zoneid"));
        LocationBean end = ((NavigationBean) route.getSerializableExtra("NavigationBean")).getEndLocation();
        assertEquals("多媒体教室201", end.getName());
        // A tolerance of 1e-4 degrees lets small rounding in toRouteLatLon pass, while a wrong
        // room would still fail.
        assertEquals(SchoolMapTests.ROOM_201.getLatitude(), end.toRouteLatLon().getLat(), 1e-4);
        assertEquals(SchoolMapTests.ROOM_201.getLongitude(), end.toRouteLatLon().getLon(), 1e-4);

        activity.findViewById(R.id.send_button).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PutInteractionActivity.class.getName(), post.getComponent().getClassName());
        // The room's polygon id is passed on as the long "polygonid" extra, the same one
        // PutInteractionActivityTest opens with.
        assertEquals(10321101L, post.getLongExtra("polygonid", 0));
    }
}
