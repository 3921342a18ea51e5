/*
 * Search screen that switches between three panels, history, results and no-result, all driven by
 * BookSearchPresenter. Submitting text or tapping a history entry sets the presenter's keyword,
 * starts the first page and shows the spinner. The presenter replies through setSearchList,
 * addSearchList, noResult or closeRefresh. Tapping a result asks for the book's location, and
 * setData posts that Message on EventBus and closes the screen instead of returning a result.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.activity;

import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.freewu.commons.libs.IconView;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.bookQuery.presenter.BookSearchPresenter;
import com.zalmevex.app.nanyang.modules.bookQuery.viewInterface.BookSearchInterface;
import com.zalmevex.app.nanyang.modules.borrowInquiry.bean.BookInfoBean;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BookSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, BookSearchInterface.ViewInterface, SwipyRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private EditText editSearch;
    private IconView searchDel;
    private IconView searchBtn;
    private ListView listHistory;
    private ListView listResult;
    private BookSearchPresenter presenter;
    private LinearLayout linearHistory;
    private RelativeLayout relaNoResult;
    private LinearLayout linearResult;
    private SwipyRefreshLayout swipyRefreshLayout;
    /**
     * A single result adapter is kept for the whole screen; pages replace or extend its contents
     * rather than swapping it out.
     */
    private QuickAdapter<BookInfoBean> adapter;
    private Toolbar toolbar;


    @Override
    public int getLayout() {
        return R.layout.activity_book_search;
    }

    @Override
    public void initView(View view) {
        // 隐藏默认标题栏，使用布局中的toolbar
        hideToolBar();
        editSearch = (EditText) findViewById(R.id.search_edit);
        searchDel = (IconView) findViewById(R.id.search_del);
        searchBtn = (IconView) findViewById(R.id.search_button);
        linearHistory = (LinearLayout) findViewById(R.id.linear_history);
        linearResult = (LinearLayout) findViewById(R.id.linear_result);
        relaNoResult = (RelativeLayout) findViewById(R.id.rela_no_result);
        listHistory = (ListView) findViewById(R.id.history_list_view);
        listResult = (ListView) findViewById(R.id.result_list_view);
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setNavigationIcon(R.drawable.keyboard_arrow_left);
        // The layout's own toolbar replaces the hidden default bar, and its back arrow just closes
        // the screen.
        toolbar.setNavigationOnClickListener(v -> finish());

        searchDel.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        editSearch.addTextChangedListener(this);
        swipyRefreshLayout.setOnRefreshListener(this);
        listHistory.setOnItemClickListener(this);
        listResult.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new BookSearchPresenter(this);
        // Starts empty with room for 10 items; setSearchList replaces its contents and
        // addSearchList appends to them.
        adapter = new QuickAdapter<BookInfoBean>(getContext(), R.layout.library_query_item_2, new ArrayList<>(10)) {
            @Override
            protected void convert(BaseAdapterHelper helper, BookInfoBean item) {
                TextView textView = helper.getView(R.id.book_name);
                // The highlight reads the edit box as it is when a row is bound, not the keyword
                // last sent to the presenter.
                String str = editSearch.getText().toString();
                // 高亮搜索词
                if (TextUtils.isEmpty(str)) {
                    textView.setText(item.getBookName());
                } else {
                    if (item.getBookName().indexOf(str) != -1) {
                        SpannableStringBuilder style = new SpannableStringBuilder(item.getBookName());
                        // Only the first match in the name is coloured, from its index to the
                        // index plus the search text's length.
                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), item.getBookName().indexOf(str)
                                , item.getBookName().indexOf(str) + str.length()
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(style);
                    } else {
                        textView.setText(item.getBookName());
                    }
                }
                helper.setText(R.id.author, item.getAuthor());
                StringBuffer stringBuffer = new StringBuffer();
                // Address parts are joined with a trailing space each, so ["A","B"] becomes "A B
                // ".
                for (String str1 : item.getAddress()) {
                    stringBuffer.append(str1);
                    stringBuffer.append(" ");
                }
                helper.setText(R.id.location_name, stringBuffer.toString());
            }
        };
        listResult.setAdapter(adapter);

        // Loads saved history on start; the reply in setHistoryList shows the history panel.
        presenter.getHistory();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_del:
                // Clearing the text fires afterTextChanged, which hides this delete icon again.
                editSearch.setText("");
                break;
            case R.id.search_button:
                String value = editSearch.getText().toString();
                // The value is not trimmed, so only a fully empty box is rejected.
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.showShortError(getContext(), "搜索内容不能为空");
                } else {
                    linearHistory.setVisibility(View.GONE);
                    linearResult.setVisibility(View.VISIBLE);
                    relaNoResult.setVisibility(View.GONE);
                    // firstSearch takes no argument, so the keyword is set first; the term is also
                    // saved to history.
                    presenter.setSearchKeyword(value);
                    presenter.addHistory(value);
                    presenter.firstSearch();
                    // Posted to the view's queue so the spinner is turned on from the UI thread
                    // after the current work finishes.
                    swipyRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipyRefreshLayout.setRefreshing(true);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delete icon is shown only while the box has text.
        if (s.toString().equals("")) {
            searchDel.setVisibility(View.GONE);
        } else {
            searchDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setHistoryList(List<String> list) {
        linearHistory.setVisibility(View.VISIBLE);
        linearResult.setVisibility(View.GONE);
        // A new adapter is built for each history list passed in.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, list);
        listHistory.setAdapter(adapter);
    }

    @Override
    public void setSearchList(List<BookInfoBean> list) {
        adapter.replaceAll(list);
        // Stopping the spinner is posted as well, matching the posted start.
        swipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void addSearchList(List<BookInfoBean> list) {
        adapter.addAll(list);
        swipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void noResult() {
        // Shows only the empty-result panel and hides both lists.
        relaNoResult.setVisibility(View.VISIBLE);
        linearResult.setVisibility(View.GONE);
        linearHistory.setVisibility(View.GONE);
    }

    @Override
    public void closeRefresh() {
        swipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 图书位置消息("changeTab")直接发到 EventBus, 与分类页收到列表结果 101 后的处理相同
     */
    @Override
    public void setData(Message msg) {
        EventBus.getDefault().post(msg);
        finish();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // BOTTOM asks for the next page and TOP reruns the first page for the stored keyword.
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            presenter.addSearchPage();
        } else if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.firstSearch();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener and are told apart by id; a history tap reruns that term
        // without adding it to history or putting it in the edit box.
        if (parent.getId() == R.id.history_list_view) {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) parent.getAdapter();
            linearHistory.setVisibility(View.GONE);
            linearResult.setVisibility(View.VISIBLE);
            relaNoResult.setVisibility(View.GONE);
            presenter.setSearchKeyword(adapter.getItem(position));
            presenter.firstSearch();
            swipyRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipyRefreshLayout.setRefreshing(true);
                }
            });
        } else if (parent.getId() == R.id.result_list_view) {
            QuickAdapter<BookInfoBean> adapter = (QuickAdapter<BookInfoBean>) parent.getAdapter();
            BookInfoBean resultBean = adapter.getItem(position);
            // The presenter's location reply arrives in setData.
            presenter.requestLocation(resultBean);
        }
    }
}
