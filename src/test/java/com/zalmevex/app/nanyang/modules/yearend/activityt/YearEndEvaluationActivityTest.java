/*
 * Tests the year-end evaluation screens as user "10001": the menu with its two tabs, the
 * evaluation form, the report home, the per-department report and the overall report. Helpers find
 * a tab's list by its fragment's "testType" argument and wait for a set row count, tap a row and
 * return the started intent, open an evaluation with the extras the menu sends, answer each
 * question and submit, and read row texts and bar shares. One test submits an evaluation and then
 * checks that the overall and department reports include its votes. Two tests log in again as
 * "zhuantitu" to reach the no-permission message.
 */
package com.zalmevex.app.nanyang.modules.yearend.activityt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;
import com.zalmevex.app.nanyang.modules.web.WebActivity;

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
public class YearEndEvaluationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestCampus.reset();
        TestCampus.loginAs(app, "10001");
    }

    /**
     * Builds and fully sets up the given screen; the type parameter lets each caller keep the
     * concrete activity class.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertShown(Activity activity, String... texts) {
        List<String> shown = TestCampus.screenTexts(activity);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }

    private static int rows(RecyclerView list) {
        // Counts the adapter's data, not the views laid out, so rows outside the visible area
        // count too.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The list of a tab (1 中层部门, 2 中层人员) once it holds that many rows. */
    private static RecyclerView tab(AppCompatActivity activity, int testType, int count) {
        // A one-element array lets the lambda hand the found list out, since a lambda cannot
        // assign a local variable.
        RecyclerView[] list = new RecyclerView[1];
        TestCampus.waitFor(() -> {
            TestCampus.screenTexts(activity);
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // The tab is found by its fragment's "testType" argument, 1 or 2; if several
                // fragments match, the last one wins.
                if (fragment.getArguments().getInt("testType") == testType) {
                    list[0] = (RecyclerView) fragment.getView();
                }
            }
            // The wait ends only when the list exists and holds exactly count rows.
            return list[0] != null && rows(list[0]) == count;
        });
        return list[0];
    }

    private static Intent tap(Activity activity, RecyclerView list, int position) {
        TestCampus.screenTexts(activity);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position must be one shown on screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestCampus.idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the evaluation as YearEndFragment does for a department. */
    private static EvaluationActivity evaluate(int paper, String department, int status, String title) {
        // These five extras match those the menu row puts on its intent, as the first test checks.
        return open(EvaluationActivity.class, new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("evaluationTestPaperId", paper).putExtra("departmentInfoId", department).putExtra("status", status)
                .putExtra("isEvaluation", false).putExtra("title", title));
    }

    /** Checks one option (0 A .. 3 D) for each question in turn and taps 提交. */
    private static void answer(EvaluationActivity activity, RecyclerView questions, int... options) {
        // options[i] is the index of the option view in question i's grid, so answer(…, 0, 1)
        // picks A for the first question and B for the second.
        for (int i = 0; i < options.length; i++) {
            TestCampus.screenTexts(activity);
            RecyclerView grid = questions.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.recyclerview);
            grid.getChildAt(options[i]).performClick();
        }
        activity.findViewById(R.id.btn_get).performClick();
        TestCampus.idle(0);
    }

    /** The bar's share of its track, in percent. */
    private static int bar(RecyclerView list, int position, int id) {
        ProgressBar bar = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        // Integer division truncates: progress 3 of max 4 gives 75, and 2 of 3 would give 66.
        return bar.getProgress() * 100 / bar.getMax();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theMenuListsTheDepartmentsAndOpensTheirEvaluationAndTheReports() {
        // MainContentFragment, module "40"
        YearEndEvaluationActivity activity = open(YearEndEvaluationActivity.class, new Intent(app, YearEndEvaluationActivity.class));
        // Tab 1 holds three departments; row 1 is 学生处, whose intent carries paper 1, department
        // "d2" and status 1.
        RecyclerView departments = tab(activity, 1, 3);
        assertShown(activity, "中层部门", "中层人员", "教务处", "已评", "学生处", "后勤处");
        Intent evaluation = tap(activity, departments, 1);
        assertEquals(EvaluationActivity.class.getName(), evaluation.getComponent().getClassName());
        assertEquals(1, evaluation.getIntExtra("evaluationTestPaperId", 0));
        assertEquals("d2", evaluation.getStringExtra("departmentInfoId"));
        assertEquals(1, evaluation.getIntExtra("status", 0));
        // The default passed is true, so the check holds only if the extra was put as false.
        assertFalse(evaluation.getBooleanExtra("isEvaluation", true));
        assertEquals("学生处", evaluation.getStringExtra("title"));
        // On tab 2, row 0's intent carries paper 2 and status 2.
        evaluation = tap(activity, tab(activity, 2, 3), 0);
        assertEquals(2, evaluation.getIntExtra("evaluationTestPaperId", 0));
        assertEquals(2, evaluation.getIntExtra("status", 0));

        activity.findViewById(R.id.iv_report).performClick();
        TestCampus.idle(0);
        // The popup is reached through the activity's window field; its first row opens the report
        // home and its second the manual.
        View menu = activity.window.getPopupWindow().getContentView();
        assertEquals("查看报告", ((TextView) menu.findViewById(R.id.textView1)).getText().toString());
        menu.findViewById(R.id.relativeLayout1).performClick();
        assertEquals(EvaluationReportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.relativeLayout2).performClick();
        Intent manual = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals("http://mob.campus.example/eas/mobile/profileManage_view3", manual.getStringExtra("linkUrl"));
    }

    @Test
    public void evaluatingMembersStartsAtTheFirstNotEvaluatedAndMovesOnToTheNextDepartment() {
        EvaluationActivity activity = evaluate(2, "d1", 2, "教务处");
        RecyclerView people = activity.findViewById(R.id.recycler_people);
        RecyclerView questions = activity.findViewById(R.id.recycler_ti);
        // Both lists must be loaded before any view holder is read.
        TestCampus.waitFor(() -> rows(people) == 2 && rows(questions) == 2);
        assertShown(activity, "教务处", "王建国", "刘芳", "1、政治素质", "2、履职能力", "提交");
        // Row 0 shows txt_yiping and row 1 shows view_people.
        assertEquals(View.VISIBLE, people.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_yiping).getVisibility());
        assertEquals(View.VISIBLE, people.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_people).getVisibility());

        activity.findViewById(R.id.btn_get).performClick();
        TestCampus.idle(0);
        // Submitting with unanswered questions only shows this toast.
        assertEquals("您还未完成答题！请完成全部评测问题！", ShadowToast.getTextOfLatestToast());
        answer(activity, questions, 0, 1);
        // After a successful submit the form moves on to the next department, 学生处, whose people
        // list has one row.
        TestCampus.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && rows(people) == 1);
        assertShown(activity, "学生处", "陈明");
    }

    @Test
    public void aSubmittedEvaluationCountsInTheReports() {
        EvaluationActivity activity = evaluate(1, "d2", 1, "学生处");
        RecyclerView questions = activity.findViewById(R.id.recycler_ti);
        TestCampus.waitFor(() -> rows(questions) == 3);
        // This paper has no people list, so recycler_people is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_people).getVisibility());
        answer(activity, questions, 0, 2, 2);
        // After the submit the form's title changes to the next department, "后勤处".
        TestCampus.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())
                && ((TextView) activity.findViewById(R.id.title)).getText().toString().equals("后勤处"));

        ZtReportActivity overall = open(ZtReportActivity.class, new Intent(app, ZtReportActivity.class).putExtra("evaluationTestPaperId", 1));
        RecyclerView list = overall.findViewById(R.id.recycler_view);
        TestCampus.waitFor(() -> rows(list) == 3);
        TestCampus.screenTexts(overall);
        assertEquals("教务处", text(list, 0, R.id.txt_name));
        // Shares are truncated percentages of a department's votes: 教务处's 4 A votes give 66%, so 6
        // in all; 学生处's A, C, C from the submit above give 1 A of 3 as 33% and 2 C as 66%.
        assertEquals("4票", text(list, 0, R.id.txt_piaoshu_a));
        assertEquals("66%", text(list, 0, R.id.txt_bfb_a));
        assertEquals("学生处", text(list, 1, R.id.txt_name));
        assertEquals("1票", text(list, 1, R.id.txt_piaoshu_a));
        assertEquals("33%", text(list, 1, R.id.txt_bfb_a));
        assertEquals("2票", text(list, 1, R.id.txt_piaoshu_c));
        assertEquals("66%", text(list, 1, R.id.txt_bfb_c));
        // 后勤处 has no A votes, shown as 0%.
        assertEquals("0%", text(list, 2, R.id.txt_bfb_a));

        ReportActivity report = open(ReportActivity.class, new Intent(app, ReportActivity.class)
                .putExtra("evaluationTestPaperId", 1).putExtra("departmentInfoId", "d2"));
        RecyclerView results = report.findViewById(R.id.recycler_ti);
        TestCampus.waitFor(() -> rows(results) == 3);
        // 学生处's report now holds the submitted votes: A on 工作作风 and C on 工作业绩.
        assertShown(report, "学生处", "工作作风", "A：1票", "工作业绩", "C：1票", "服务质量");
    }

    @Test
    public void theReportHomeListsEachPapersOverallAndDepartmentReports() {
        EvaluationReportActivity activity = open(EvaluationReportActivity.class, new Intent(app, EvaluationReportActivity.class));
        // Each tab lists four rows: the overall entry first, then three departments; row 0 opens
        // ZtReportActivity and row 1 the report for "d1".
        RecyclerView departments = tab(activity, 1, 4);
        assertShown(activity, "中层部门", "中层人员", "2017年度中层部门测评（总体）", "教务处", "学生处", "后勤处");
        Intent overall = tap(activity, departments, 0);
        assertEquals(ZtReportActivity.class.getName(), overall.getComponent().getClassName());
        assertEquals(1, overall.getIntExtra("evaluationTestPaperId", 0));
        Intent report = tap(activity, tab(activity, 2, 4), 1);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("evaluationTestPaperId", 0));
        assertEquals("d1", report.getStringExtra("departmentInfoId"));
    }

    @Test
    public void aReportShowsEachPersonsVotesPerQuestionNothingWithoutVotesAndNothingWithoutPermission() {
        Intent intent = new Intent(app, ReportActivity.class).putExtra("evaluationTestPaperId", 2).putExtra("departmentInfoId", "d1");
        ReportActivity activity = open(ReportActivity.class, intent);
        RecyclerView people = activity.findViewById(R.id.recycler_people);
        RecyclerView results = activity.findViewById(R.id.recycler_ti);
        TestCampus.waitFor(() -> rows(people) == 2 && rows(results) == 2);
        // Votes are listed per question for the selected person, with zero-vote options still
        // shown, as "B：0票".
        assertShown(activity, "王建国", "刘芳", "政治素质", "A：2票", "B：0票", "履职能力", "A：1票", "B：1票");

        // Selecting the second person empties the question list and shows "暂无数据".
        tap(activity, people, 1);
        TestCampus.waitFor(() -> rows(results) == 0);
        assertShown(activity, "暂无数据");

        // Logging in again changes the user for screens opened afterwards; the same intent then
        // shows the permission message.
        TestCampus.loginAs(app, "zhuantitu");
        ReportActivity denied = open(ReportActivity.class, intent);
        TestCampus.waitFor(() -> TestCampus.screenTexts(denied).contains("您没有查看权限"));
    }

    @Test
    public void theOverallReportShowsVotesAndSharesPerPersonAndNothingWithoutPermission() {
        Intent intent = new Intent(app, ZtReportActivity.class).putExtra("evaluationTestPaperId", 2);
        ZtReportActivity activity = open(ZtReportActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestCampus.waitFor(() -> rows(list) == 4);
        TestCampus.screenTexts(activity);
        assertEquals("王建国", text(list, 0, R.id.txt_name));
        assertEquals("教务处", text(list, 0, R.id.txt_department_name));
        assertEquals("3票", text(list, 0, R.id.txt_piaoshu_a));
        // 王建国 has 3 A and 1 B of 4 votes: 3 * 100 / 4 gives 75% and 1 * 100 / 4 gives 25%,
        // matching his bars.
        assertEquals("75%", text(list, 0, R.id.txt_bfb_a));
        assertEquals("1票", text(list, 0, R.id.txt_piaoshu_b));
        assertEquals("25%", text(list, 0, R.id.txt_bfb_b));
        assertEquals("陈明", text(list, 2, R.id.txt_name));
        assertEquals("0票", text(list, 2, R.id.txt_piaoshu_a));
        assertEquals(75, bar(list, 0, R.id.pb_a));
        assertEquals(25, bar(list, 0, R.id.pb_b));
        assertEquals(0, bar(list, 2, R.id.pb_a));

        TestCampus.loginAs(app, "zhuantitu");
        ZtReportActivity denied = open(ZtReportActivity.class, intent);
        TestCampus.waitFor(() -> TestCampus.screenTexts(denied).contains("您没有查看权限"));
        // Without permission no row is bound, so no txt_name exists under the list.
        assertNull(denied.findViewById(R.id.recycler_view).findViewById(R.id.txt_name));
    }
}
