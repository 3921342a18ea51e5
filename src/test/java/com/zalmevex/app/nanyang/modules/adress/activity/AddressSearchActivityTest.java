/*
 * Tests the people search, reached the way a user reaches it. setUp opens the address book, clicks
 * its search box, checks that the started intent targets AddressSearchActivity, and builds the
 * search screen from that same intent. search() types a keyword, clicks the search button and
 * idles. person() reads a result row, a List<FrameworkBean> path whose last element's code is the
 * person's own code.
 */
package com.zalmevex.app.nanyang.modules.adress.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.sign.bean.FrameworkBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressSearchActivityTest {
    private AddressSearchActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
        // opened from the address book's search box, as the menu opened the book
        AddressBookActivity book = AddressBookActivityTest.open("通讯录");
        book.findViewById(R.id.editText).performClick();
        TestCampus.idle(0);
        Intent intent = shadowOf(book).getNextStartedActivity();
        assertEquals(AddressSearchActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(AddressSearchActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.listView);
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.search_edit)).setText(keyword);
        activity.findViewById(R.id.search).performClick();
        TestCampus.idle(0);
    }

    @SuppressWarnings("unchecked")
    private String person(int row) {
        List<FrameworkBean> path = (List<FrameworkBean>) list.getItemAtPosition(row);
        return path.get(path.size() - 1).getCode();
    }

    @Test
    public void searchingByNameShowsPeopleAndTheRightPersonsPopup() {
        // An empty keyword is refused with a toast.
        search("");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        search("王");
        TestCampus.waitFor(() -> list.getCount() == 3);
        List<String> texts = TestCampus.screenTexts(activity);
        // Student rows show the name, the code in brackets, and the department joined with the
        // class name, while staff rows show the name and the department.
        assertTrue(texts.toString(), texts.contains("王磊") && texts.contains("(20150103)")
                && texts.contains("计算机与信息工程学院软件工程1501班"));
        assertTrue(texts.toString(), texts.contains("王强") && texts.contains("教务处"));

        // a student row (userType 1) holds the person third
        shadowOf(list).performItemClick(0);
        assertEquals("王磊", AddressBookActivityTest.popupText(R.id.name));
        assertEquals("软件工程1501班", AddressBookActivityTest.popupText(R.id.department));
        AddressBookActivityTest.popup().dismiss();
        // Row 2 is the staff member, whose card fills the resign field.
        shadowOf(list).performItemClick(2);
        assertEquals("王强", AddressBookActivityTest.popupText(R.id.name));
        assertEquals("处长", AddressBookActivityTest.popupText(R.id.resign));
    }

    @Test
    public void aNewKeywordStartsAgainFromTheFirstPage() {
        search("201501");
        // Pages hold ten results. "201501" fills ten, a bottom refresh appends the last two for
        // twelve, and a further bottom refresh finds nothing and toasts "无数据".
        TestCampus.waitFor(() -> list.getCount() == 10);
        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        TestCampus.waitFor(() -> list.getCount() == 12);
        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("无数据", ShadowToast.getTextOfLatestToast());

        search("2015");
        // A new keyword restarts at the first page, so the list drops back to ten rows headed by
        // 20150101. Idling with 200 confirms no late page gets appended, and the next bottom
        // refresh adds four, ending with 20150202 as row 13.
        TestCampus.waitFor(() -> list.getCount() == 10 && person(0).equals("20150101"));
        TestCampus.idle(200);
        assertEquals(10, list.getCount());
        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        TestCampus.waitFor(() -> list.getCount() == 14 && person(13).equals("20150202"));
    }
}
