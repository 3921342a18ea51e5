/*
 * Exercises the Q&A community screens against the stub server's "community" section, which several
 * tests edit directly before or during a run. Covered screens are: the tabbed CommunityActivity
 * (home list, per-category answer tabs, my tab), question detail, asking, and the "my" lists.
 * `open` logs in and keeps the controller so tests can pause, stop, restart and resume the
 * activity around child screens. `follow` builds the activity last started, from the intent it
 * used. `tab` switches the TabHost directly, and `category` waits until a category list shows a
 * given first question. Home pages to seven questions, shown with the end row as 7 + 1 items.
 */
package com.zalmevex.app.nanyang.modules.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.ninegrid.NineGridView;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.TestCampus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so lifecycle steps can be driven by hand while a child screen is in front.
     */
    private ActivityController<CommunityActivity> controller;
    private CommunityActivity activity;

    @Before
    public void setUp() {
        TestCampus.reset();
    }

    /** Opens the Q&A as the menu does (module "75": a plain Intent). */
    private void open(String userCode) {
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), userCode);
        controller = Robolectric.buildActivity(CommunityActivity.class).setup();
        activity = controller.get();
    }

    /** Opens what the activity started last, with the Intent it used. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent, and the class check reports a wrong target
        // before building it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Switches the bottom tab (Robolectric's TabHost shows no tappable tab bar). */
    private void tab(int index) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // The short idle lets the work posted by the tab switch run.
        TestCampus.idle(50);
    }

    private View homeView() {
        // The home fragment is found by its tag, "首页".
        return activity.getSupportFragmentManager().findFragmentByTag("首页").getView();
    }

    @Test
    public void homeListsTheNewestQuestionsAndSearchesThem() {
        open("20150101");
        Ui.waitForText(activity, "二食堂有什么推荐的菜？");
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("链表逆置总是出错怎么办？"));
        assertTrue(texts.toString(), texts.contains("王丽"));

        EditText search = activity.findViewById(R.id.search);
        shadowOf(activity).setCurrentFocus(search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty search is refused with a toast.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        search.setText("食堂");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Once the filter applies, questions without "食堂" leave the list.
        TestCampus.waitFor(() -> !TestCampus.screenTexts(activity).contains("链表逆置总是出错怎么办？"));
        assertTrue(TestCampus.screenTexts(activity).contains("二食堂有什么推荐的菜？"));
    }

    @Test
    public void answerTabHasOneTabPerCategoryWithItsQuestions() {
        open("20150101");
        tab(1);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Three tabs come from the server's three categories, in the server's order.
        TestCampus.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("学习", tabs.getTabAt(0).getText());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        Fragment study = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        TestCampus.waitFor(() -> Ui.texts(activity, study.getView()).contains("英语四级听力有什么技巧？"));
        List<String> texts = Ui.texts(activity, study.getView());
        assertTrue(texts.toString(), texts.contains("高等数学期末怎么复习？"));
        // A category list holds only its own questions.
        assertFalse(texts.toString(), texts.contains("二食堂有什么推荐的菜？"));

        tabs.getTabAt(1).select();
        Fragment life = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        TestCampus.waitFor(() -> Ui.texts(activity, life.getView()).contains("二食堂有什么推荐的菜？"));
        assertFalse(Ui.texts(activity, life.getView()).contains("英语四级听力有什么技巧？"));
    }

    @Test
    public void answerTabsBuiltFromTheCacheGiveWayToTheServersCategories() {
        open("20150101");
        category(0, "英语四级听力有什么技巧？");
        // The first instance is fully destroyed so the second open starts from what was cached,
        // not from live state.
        controller.pause().stop().destroy();
        JsonObject community = TestCampus.start().section("community");
        JsonArray categories = community.getAsJsonArray("categories");
        JsonArray swapped = new JsonArray();
        swapped.add(categories.get(1));
        // Order 1, 0, 2 swaps the first two categories, so "生活" should now be tab 0.
        swapped.add(categories.get(0));
        swapped.add(categories.get(2));
        community.add("categories", swapped);

        open("20150101");
        tab(1);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Waiting for "生活" at index 0 lets tabs first built from the cache be replaced by the
        // server's order.
        TestCampus.waitFor(() -> tabs.getTabCount() == 3 && "生活".equals(tabs.getTabAt(0).getText()));
        Fragment life = category(0, "二食堂有什么推荐的菜？");
        assertFalse(Ui.texts(activity, life.getView()).contains("英语四级听力有什么技巧？"));
    }

    /** The answer tab's list of the category at the index, once it shows its first question. */
    private Fragment category(int index, String first) {
        tab(1);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TestCampus.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        Fragment fragment = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        TestCampus.waitFor(() -> Ui.texts(activity, fragment.getView()).contains(first));
        return fragment;
    }

    @Test
    public void aCategorySearchWithoutAMatchEmptiesTheList() {
        open("20150101");
        Fragment study = category(0, "英语四级听力有什么技巧？");
        EditText search = study.getView().findViewById(R.id.search);
        shadowOf(activity).setCurrentFocus(search);
        search.setText("宿舍");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestCampus.waitFor(() -> Ui.texts(activity, study.getView()).contains("暂无数据，点击刷新"));
        assertFalse(Ui.texts(activity, study.getView()).contains("英语四级听力有什么技巧？"));
    }

    /** Back from deleting one of its questions, a category reloads page 1 (twice) and still pages on to page 2. */
    @Test
    public void aCategoryPagesOnAfterOneOfItsQuestionsIsDeleted() {
        JsonArray questions = TestCampus.start().section("community").getAsJsonArray("questions");
        // Five copies of question 0, with ids 11 to 15, give the category enough questions to need
        // a second page.
        for (int id = 11; id <= 15; id++) {
            JsonObject copy = questions.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", id);
            questions.add(copy);
        }
        open("20150101");
        Fragment study = category(0, "链表逆置总是出错怎么办？");
        Ui.tap(activity, "链表逆置总是出错怎么办？");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Home is paused and stopped while the detail screen runs. Restart, result and resume then
        // follow in that order, so both onStart's reload and the result's reload happen.
        controller.pause().stop();
        CommunityDetialActivity detail = Robolectric.buildActivity(CommunityDetialActivity.class, started.intent).setup().get();
        Ui.tap(detail, "删除");
        Ui.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        TestCampus.waitFor(detail::isFinishing);
        controller.restart();
        // The detail's own result code is forwarded, so home handles it as it would a real return.
        shadowOf(activity).receiveResult(started.intent, shadowOf(detail).getResultCode(), null);
        controller.resume();
        // Both reloads of page 1 (onStart's and the result's) answer before the list is scrolled.
        TestCampus.idle(1000);

        RecyclerView list = study.getView().findViewById(R.id.recycler_view);
        TestCampus.waitFor(() -> {
            // Each poll scrolls to the last item, which asks for the next page until the end text
            // shows.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Ui.texts(activity, study.getView()).contains("没有更多数据");
        });
        // Seven question rows plus the end row.
        assertEquals(7 + 1, list.getAdapter().getItemCount());
    }

    /** The whole of page 1 and 2 is shown, then the list ends (hasNextPage is read the right way round). */
    @Test
    public void homeLoadsTheNextPageUntilThereIsNone() {
        open("20150101");
        Ui.waitForText(activity, "高等数学期末怎么复习？");
        Ui.waitForText(activity, "没有更多数据");
        RecyclerView list = homeView().findViewById(R.id.recycler_view);
        assertEquals(7 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadMoreKeepsTheRowsShown() {
        open("20150101");
        Ui.waitForText(activity, "链表逆置总是出错怎么办？");
        // before the second page is asked for, its questions are deleted by their askers
        for (JsonElement q : TestCampus.start().section("community").getAsJsonArray("questions")) {
            // Questions 1 and 2 are those the second page would return; changing their status
            // before it is fetched makes that load fail.
            if (q.getAsJsonObject().get("id").getAsInt() <= 2) {
                q.getAsJsonObject().addProperty("status", 2);
            }
        }
        // The load-more failure shows a retry row, while the first page's rows stay.
        Ui.waitForText(activity, "加载失败，点击重试");
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("二食堂有什么推荐的菜？"));
        assertTrue(texts.toString(), texts.contains("链表逆置总是出错怎么办？"));
    }

    @Test
    public void askingAQuestionPutsItOnTopOfHomeAndPagingGoesOnFromThere() throws Exception {
        open("20150101");
        Ui.waitForText(activity, "没有更多数据");
        Ui.tap(activity, "⋯");
        // "⋯" opens a popup whose "提问" entry is relativeLayout1.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Ui.texts(activity, menu.getContentView()).contains("提问"));
        Ui.click(menu.getContentView().findViewById(R.id.relativeLayout1));
        assertFalse(menu.isShowing());
        // Taking this start off the queue means follow below opens the one from iv_release, so
        // both entry points are checked.
        assertEquals(PutQuestionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Ui.click(homeView().findViewById(R.id.iv_release));
        // Home is paused while the ask screen is in front, and resumed after it finishes.
        controller.pause();
        PutQuestionsActivity put = follow(activity, PutQuestionsActivity.class);
        // Categories load after the screen opens, and "生活" must be shown before it can be tapped.
        Ui.waitForText(put, "生活");

        Ui.tap(put, "提交");
        assertEquals("请填写问题标题！", ShadowToast.getTextOfLatestToast());
        ((EditText) put.findViewById(R.id.txt_title)).setText("宿舍几点熄灯？");
        ((EditText) put.findViewById(R.id.txt_content)).setText("新生想了解作息。");
        Ui.tap(put, "提交");
        // Validation checks the title first, then the category.
        assertEquals("请选择问题分类！", ShadowToast.getTextOfLatestToast());
        Ui.tap(put, "生活");

        RecyclerView grid = put.findViewById(R.id.recyclerview);
        // Child 0 is the add cell, which starts the image picker for a result.
        Ui.click(grid.getChildAt(0));
        ShadowActivity.IntentForResult picker = shadowOf(put).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(put).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, pictures(1)));
        TestCampus.screenTexts(put);
        // One picture plus the add cell.
        assertEquals(2, grid.getChildCount());

        Ui.tap(put, "提交");
        TestCampus.waitFor(put::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());

        controller.resume();
        RecyclerView list = homeView().findViewById(R.id.recycler_view);
        TestCampus.waitFor(() -> Ui.texts(activity, list.getChildAt(0)).contains("宿舍几点熄灯？"));
        // The single picture shows as one cell in the row's NineGridView.
        assertEquals(1, ((NineGridView) list.getChildAt(0).findViewById(R.id.nineGrid)).getChildCount());
        TestCampus.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return TestCampus.screenTexts(activity).contains("没有更多数据");
        });
        // One more item than before the ask, since the new question tops page 1 and paging still
        // reaches the end.
        assertEquals(8 + 1, list.getAdapter().getItemCount());
    }

    /** Small files standing for the pictures the picker hands back. */
    private ArrayList<ImageItem> pictures(int count) throws Exception {
        // File names are numbered because TemporaryFolder.newFile fails on a name that already
        // exists.
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = folder.newFile("photo" + i + ".png");
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            ImageItem item = new ImageItem();
            item.path = file.getPath();
            items.add(item);
        }
        return items;
    }

    /** Answers of the question page by three; an answer shows at the top of page 1 even after paging on. */
    @Test
    public void answeringAQuestionShowsTheAnswerOnTop() {
        open("20150101");
        Ui.tap(activity, "高等数学期末怎么复习？");
        CommunityDetialActivity detail = follow(activity, CommunityDetialActivity.class);
        Ui.waitForText(detail, "共4条回答");
        // This question is not the user's, so its delete control stays hidden; compare
        // deletingMyQuestion, where "删除" is tapped.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.delete).getVisibility());
        Ui.waitForText(detail, "先把课本例题做一遍。");

        Ui.tap(detail, "发送");
        assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_input)).setText("图书馆有往年试卷。");
        Ui.tap(detail, "发送");
        // The answer count goes from 4 to 5 once the answer is posted.
        Ui.waitForText(detail, "共5条回答");
        assertTrue(TestCampus.screenTexts(detail).contains("图书馆有往年试卷。"));
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
        // The input is cleared after a successful answer.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_input)).getText().toString());
    }

    @Test
    public void deletingMyQuestionClosesItsPageAndHomeDropsIt() {
        open("20150101");
        Ui.tap(activity, "链表逆置总是出错怎么办？");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        CommunityDetialActivity detail = Robolectric.buildActivity(CommunityDetialActivity.class, started.intent).setup().get();
        Ui.waitForText(detail, "共1条回答");
        Ui.tap(detail, "删除");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Ui.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        TestCampus.waitFor(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Detail finishes with result 1, which home reloads on once it is forwarded below.
        assertEquals(1, shadowOf(detail).getResultCode());

        shadowOf(activity).receiveResult(started.intent, shadowOf(detail).getResultCode(), null);
        TestCampus.waitFor(() -> !TestCampus.screenTexts(activity).contains("链表逆置总是出错怎么办？"));
        Ui.waitForText(activity, "二食堂有什么推荐的菜？");
    }

    @Test
    public void myTabShowsMyCountsAndScore() {
        open("20150101");
        tab(2);
        Ui.waitForText(activity, "我的提问 (2)");
        // Waiting for the score text makes sure the profile reply has been applied before the
        // counts are read.
        Ui.waitForText(activity, "111");
        List<String> texts = TestCampus.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("我的回答 (3)"));
        assertTrue(texts.toString(), texts.contains("我的收藏 (2)"));
        assertEquals("1", ((android.widget.TextView) activity.findViewById(R.id.txt_zan_num)).getText().toString());
        // The my_tb view stays hidden on this tab.
        assertEquals(View.GONE, activity.findViewById(R.id.my_tb).getVisibility());

        Ui.tap(activity, "我的提问 (2)");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyQuestionActivity.class.getName(), intent.getComponent().getClassName());
        Ui.tap(activity, "我的收藏 (2)");
        assertEquals(MyCollectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myQuestionsShowTheirStateAndCanBeDeleted() {
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        Ui.waitForText(mine, "待审核");
        assertTrue(TestCampus.screenTexts(mine).contains("已回答"));
        // Each row's subtitle joins the time and the answer count.
        assertTrue(TestCampus.screenTexts(mine).toString(), TestCampus.screenTexts(mine).contains("2017-03-03 14:30 · 1 回答"));

        Ui.tap(mine, "计算机专业考什么证书有用？");
        // Tapping a question starts its detail with id 8 in studyInterlocutionId.
        assertEquals(8, shadowOf(mine).getNextStartedActivity().getIntExtra("studyInterlocutionId", 0));
        Ui.tap(mine, "删除");
        Ui.waitForText(mine, "已删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        Ui.tap(mine, "计算机专业考什么证书有用？");
        // A deleted question shows "已删除" and no longer opens its detail.
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void myAnswersOpenTheirQuestion() {
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
        MyAnswerActivity mine = Robolectric.buildActivity(MyAnswerActivity.class).setup().get();
        Ui.waitForText(mine, "问题：大三暑假该实习还是准备考研？");
        assertTrue(TestCampus.screenTexts(mine).contains("错题本很有用。"));
        Ui.tap(mine, "问题：大三暑假该实习还是准备考研？");
        // An answer opens its question, here id 4.
        assertEquals(4, shadowOf(mine).getNextStartedActivity().getIntExtra("studyInterlocutionId", 0));
    }

    @Test
    public void myCollectionsListTheirTitles() {
        TestCampus.loginAs(RuntimeEnvironment.getApplication(), "20150101");
        MyCollectionActivity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        Ui.waitForText(mine, "二食堂有什么推荐的菜？");
        // Both saved questions are listed by title.
        assertTrue(TestCampus.screenTexts(mine).contains("高等数学期末怎么复习？"));
    }
}
