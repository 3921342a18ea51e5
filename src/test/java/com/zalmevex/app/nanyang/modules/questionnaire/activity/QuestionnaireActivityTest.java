/*
 * Tests the questionnaire screens: the list, the summary of a questionnaire not yet started, and
 * the answer screen, each run through Robolectric against the state TestCampus provides. Every
 * test resets TestCampus and logs in as a student number, then opens a screen, polls until the
 * expected texts appear, and checks rows, started intents, toasts and popups. The answering test
 * writes through to later screens: after submitting, a fresh list shows the answer count one
 * higher. The last test logs in as a different student so that the same questionnaire comes back
 * as already answered.
 */
package com.zalmevex.app.nanyang.modules.questionnaire.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Reset comes before login, so each test starts from the same data and the login is not
        // wiped by the reset.
        TestCampus.reset();
        TestCampus.loginAs(app, "20150101");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start and resume, so its first requests are
        // already on their way when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays the screen out (so the list binds its rows and asks for more) until the list holds that many items. */
    private static void waitForRows(Activity activity, RecyclerView list, int count) {
        TestCampus.waitFor(() -> {
            TestCampus.screenTexts(activity);
            // The size must equal the count exactly, so the condition only holds once paging has
            // brought in exactly that many rows.
            return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count;
        });
    }

    private static void assertShown(Activity activity, String... texts) {
        List<String> shown = TestCampus.screenTexts(activity);
        // containsAll ignores order and repeats; the whole on-screen list is the failure message,
        // so a failing run shows what was actually drawn.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }

    @Test
    public void theMenuOpensTheListWhichPagesAndOpensEachKind() {
        // MainContentFragment, module "72"
        QuestionnaireActivity activity = open(QuestionnaireActivity.class, new Intent(app, QuestionnaireActivity.class));
        RecyclerView list = activity.findViewById(R.id.lostfound_recyclerview);
        // Five rows means the list had to page, not just show its first response.
        waitForRows(activity, list, 5);
        // The answered share is the count over the limit: 1 of 10 shows 10%, and a limit of 0 with
        // no answers shows 0%. The brackets mix a full-width opening with an ASCII closing, as the
        // row prints them.
        assertShown(activity, "学生食堂满意度调查", "进行中", "5积分", "已有1人答题 （10%)", "限定人数：10", "2017-12-01 至 2017-12-31",
                "图书馆开放时间意见征集", "已有0人答题 （0%)", "限定人数：0",
                "2018年校园文化节活动征集", "未开始", "宿舍网络使用情况调查", "已结束", "校园班车线路调查");

        // The row at position 2 carries id 3 and opens the summary screen; getNextStartedActivity
        // hands back started intents in order and consumes each one.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(WjTwoDetailsActivity.class.getName(), summary.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails this check instead of passing by
        // default.
        assertEquals(3, summary.getIntExtra("questionnaireInvestigationId", 0));
        // Position 3 carries id 4 and opens the answer screen, which also gets the row's status.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WjDetailsActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(4, answer.getIntExtra("questionnaireInvestigationId", 0));
        assertEquals(2, answer.getIntExtra("status", 0));
    }

    @Test
    public void aQuestionnaireNotStartedShowsItsSummaryAndAnUnknownOneTheServersWord() {
        WjTwoDetailsActivity activity = open(WjTwoDetailsActivity.class,
                new Intent(app, WjTwoDetailsActivity.class).putExtra("questionnaireInvestigationId", 3));
        TextView title = activity.findViewById(R.id.txt_title);
        // The title is filled only when the response arrives, so waiting for non-empty text waits
        // for the data.
        TestCampus.waitFor(() -> title.length() > 0);
        assertShown(activity, "2018年校园文化节活动征集", "征集校园文化节的活动创意。", "10分", "50人", "2018-01-10 至 2018-01-31");

        // Id 99 is unknown, so the screen is expected to show the server's message as a toast
        // rather than a summary.
        open(WjTwoDetailsActivity.class, new Intent(app, WjTwoDetailsActivity.class).putExtra("questionnaireInvestigationId", 99));
        TestCampus.waitFor(() -> "该问卷不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The check box of an answer, found by its text among the questions' answer lists. */
    private static CheckBox answer(Activity activity, String text) {
        // Lays the screen out so the question rows have bound their answer views before the
        // search.
        TestCampus.screenTexts(activity);
        return find(activity.findViewById(R.id.recyclerview), text);
    }

    private static CheckBox find(View view, String text) {
        // A match is a view with the answer-text id whose text is exactly the given string; the
        // check box is found through that view's parent, so the text and box must share a parent.
        if (view.getId() == R.id.txt_answer && ((TextView) view).getText().toString().equals(text)) {
            return ((View) view.getParent()).findViewById(R.id.checkbox);
        }
        // Depth-first search that also checks the type on each pass, so leaf views skip the loop
        // and return null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckBox found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void answeringSendsTheCheckedAnswersAndCountsTheUser() {
        WjDetailsActivity activity = open(WjDetailsActivity.class,
                new Intent(app, WjDetailsActivity.class).putExtra("status", 1).putExtra("questionnaireInvestigationId", 1));
        // The first question's text appears only after the questionnaire has loaded.
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains("1. 您对食堂饭菜质量是否满意?"));
        // These dates carry no spaces around 至, unlike the dates the list shows.
        assertShown(activity, "学生食堂满意度调查", "2017-12-01至2017-12-31", "【5积分】", "2. 您希望食堂增加哪些菜品?", "（多选）", "进行中");

        answer(activity, "满意").performClick();
        answer(activity, "一般").performClick();
        // Question 1 is single choice: tapping 一般 after 满意 leaves only 一般 checked.
        assertFalse(answer(activity, "满意").isChecked());
        assertTrue(answer(activity, "一般").isChecked());
        activity.findViewById(R.id.txt_get).performClick();
        // Submitting with question 2 unanswered is refused with a toast naming that question.
        TestCampus.waitFor(() -> "请回答第2题".equals(ShadowToast.getTextOfLatestToast()));

        answer(activity, "面食").performClick();
        answer(activity, "川菜").performClick();
        // Question 2 is multiple choice, so 面食 stays checked after 川菜 is tapped.
        assertTrue(answer(activity, "面食").isChecked());
        activity.findViewById(R.id.txt_get).performClick();
        // Success is shown in a popup window, not a toast, so the test polls the application's
        // latest popup.
        TestCampus.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow done = shadowOf(app).getLatestPopupWindow();
        assertTrue(done.isShowing());
        // Confirming the popup closes the answer screen.
        done.getContentView().findViewById(R.id.txt_queding).performClick();
        assertTrue(activity.isFinishing());

        QuestionnaireActivity list = open(QuestionnaireActivity.class, new Intent(app, QuestionnaireActivity.class));
        // Reopening the list shows the count raised from 1 to 2, which is 20% of the limit of 10.
        TestCampus.waitFor(() -> TestCampus.screenTexts(list).contains("已有2人答题 （20%)"));
        assertShown(list, "已答题");
    }

    @Test
    public void anAnsweredQuestionnaireShowsTheAnswersGivenAndIsNotSentAgain() {
        // This second login replaces the one made in setUp; this student has already answered
        // questionnaire 1.
        TestCampus.loginAs(app, "20160202");
        WjDetailsActivity activity = open(WjDetailsActivity.class,
                new Intent(app, WjDetailsActivity.class).putExtra("status", 3).putExtra("questionnaireInvestigationId", 1));
        // Both the status text and the bound answer rows are waited for, because answer() returns
        // null until the rows exist.
        TestCampus.waitFor(() -> TestCampus.screenTexts(activity).contains("已答题") && answer(activity, "满意") != null);
        assertTrue(answer(activity, "满意").isChecked());
        assertTrue(answer(activity, "川菜").isChecked());
        assertFalse(answer(activity, "面食").isChecked());
        activity.findViewById(R.id.txt_get).performClick();
        // The toast is read right after the click with no wait, so the refusal is shown without a
        // server round trip.
        assertEquals("亲，您已经答过该题啦！", ShadowToast.getTextOfLatestToast());
    }
}
