/*
 * Shows a paged book list either for a category keyword passed in the Intent or for a free-text
 * search, with pull-down to reload and pull-up to load the next page. initData chooses the mode:
 * with no keyword it searches for the passed searchText, otherwise it loads the category. The
 * isSearch flag and searchText then decide which presenter call refresh, paging and back use. The
 * presenter replies through setPage, addPageView or errorData. Tapping a book asks the presenter
 * for its location, and setData returns that Message to the caller with result code 101 before
 * finishing.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.freewu.commons.libs.CustomProgressDialog;
import com.github.freewu.commons.libs.IconView;
import com.github.freewu.commons.utils.DensityUtils;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.bookQuery.presenter.BookListPresenter;
import com.zalmevex.app.nanyang.modules.bookQuery.viewInterface.BookListInterface;
import com.zalmevex.app.nanyang.modules.borrowInquiry.bean.BookInfoBean;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BookListActivity extends BaseActivity implements BookListInterface.ViewInterface, SwipyRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView mListView;
    private BookListPresenter presenter;
    private SwipyRefreshLayout swipyRefreshLayout;
    /**
     * Category keyword from the Intent; empty means the screen was opened as a pure search.
     */
    private String keyword;
    private String typename;
    private View searchView;
    private View btnSearch;
    private EditText editSearch;
    /**
     * True while the list shows search results, which routes refresh and paging to the search
     * calls.
     */
    private boolean isSearch = false;
    private String searchText;

    @Override
    public int getLayout() {
        return R.layout.activity_book_list;
    }

    @Override
    public void initView(View view) {
        // The loading dialog opened here is closed only by setPage or errorData.
        CustomProgressDialog.createDialog(getActivity(), "加载中");
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        searchView = View.inflate(getContext(),R.layout.search_view_layout,null);
        editSearch = (EditText) searchView.findViewById(R.id.search_edit);
        btnSearch = searchView.findViewById(R.id.search_btn);
        btnSearch.setOnClickListener(this);
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setOnRefreshListener(this);

        IconView searchIcon = new IconView(getContext());
        searchIcon.setText(getString(R.string.icon_search));
        searchIcon.setTextSize(28);
        searchIcon.setTextColor(getResources().getColor(R.color.selector_search));
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT);
        // Margins are converted from dp to pixels (5dp top, 12dp right), and right gravity puts
        // the icon at the toolbar's end.
        params.setMargins(0, DensityUtils.dp2px(getContext(),5),DensityUtils.dp2px(getContext(),12),0);
        params.gravity = Gravity.RIGHT;
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Opens the separate search screen without waiting for a result from it.
               startActivity(new Intent(getContext(),BookSearchActivity.class));
            }
        });
        searchIcon.setLayoutParams(params);
        getToolbar().addView(searchIcon);

    }

    @Override
    public void initData() {
        keyword = getIntent().getStringExtra("keyword");
        typename = getIntent().getStringExtra("typename");
        searchText = getIntent().getStringExtra("searchText");
        // Without a keyword the title is fixed, otherwise the category name from the Intent is
        // used.
        if(TextUtils.isEmpty(keyword)){
            setTitle("图书列表");
        }else{
            setTitle(typename);
        }
        presenter = new BookListPresenter(this);
        // Search mode puts the passed text into the box and runs the first search; setting
        // isSearch makes later refreshes repeat this search.
        if(TextUtils.isEmpty(keyword)){
            editSearch.setText(searchText);
            presenter.firstSearch(searchText);
            isSearch = true;
        }else{
            presenter.init(keyword);
        }
    }

    @Override
    public void setPage(List<BookInfoBean> data) {
        // Each call builds a new adapter, replacing the whole list with a first page; addPageView
        // casts the current adapter back to QuickAdapter, so it relies on setPage having run
        // first.
        QuickAdapter<BookInfoBean> adapter = new QuickAdapter<BookInfoBean>(getContext(), R.layout.library_query_item_2, data) {
            @Override
            protected void convert(BaseAdapterHelper helper, BookInfoBean resultBean) {
                TextView textView = helper.getView(R.id.book_name);
                // 高亮搜索词
                if(TextUtils.isEmpty(searchText)){
                    textView.setText(resultBean.getBookName());
                }else if(resultBean.getBookName().indexOf(searchText) != -1){
                    SpannableStringBuilder style  = new SpannableStringBuilder(resultBean.getBookName());
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),resultBean.getBookName().indexOf(searchText)
                            ,resultBean.getBookName().indexOf(searchText)+searchText.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(style);
                }else{
                    textView.setText(resultBean.getBookName());
                }
                helper.setText(R.id.author, resultBean.getAuthor());
                // Joins the address parts with a trailing space each, so ["A","B"] shows as "A B
                // ".
                StringBuffer stringBuffer = new StringBuffer();
                for (String str : resultBean.getAddress()) {
                    stringBuffer.append(str);
                    stringBuffer.append(" ");
                }
                helper.setText(R.id.location_name, stringBuffer.toString());
                // Every row shows the same category name taken from the Intent.
                helper.setText(R.id.book_type,typename);
            }
        };
        mListView.setAdapter(adapter);
        CustomProgressDialog.disMissDialog();
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void addPageView(List<BookInfoBean> data) {
        // A page is appended only if it is non-empty and its first item has a name; otherwise the
        // user gets a no-data toast, and the spinner stops either way.
        if (data != null && !data.isEmpty() && data.get(0).getBookName() != null) {
            QuickAdapter<BookInfoBean> adapter = (QuickAdapter<BookInfoBean>) mListView.getAdapter();
            adapter.addAll(data);
        } else {
            ToastUtil.showShort(getContext(), "无数据");
        }
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // TOP reloads the first page and BOTTOM loads the next one; in search mode neither happens
        // while searchText is empty.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            //刷新
            if (presenter != null) {
                if(isSearch){
                    if(!TextUtils.isEmpty(searchText)) {
                        presenter.firstSearch(searchText);
                    }
                }else {
                    presenter.init(keyword);
                }
            }
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            //加载
            if (presenter != null) {
                if(isSearch) {
                    if(!TextUtils.isEmpty(searchText)) {
                        presenter.addSearchPage();
                    }
                }else{
                    presenter.addPage();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        QuickAdapter<BookInfoBean> adapter = (QuickAdapter<BookInfoBean>) parent.getAdapter();
        BookInfoBean resultBean = adapter.getItem(position);
        // The presenter looks up the tapped book's location and answers through setData.
        presenter.requestLocation(resultBean);
    }

    @Override
    public void setData(Message msg) {
        Intent intent = new Intent();
        // The Message is passed back as an Intent extra under "Message" with result code 101,
        // which the calling screen reads.
        intent.putExtra("Message", msg);
        setResult(101, intent);
        finish();
    }

    @Override
    public void errorData() {
        CustomProgressDialog.disMissDialog();
        swipyRefreshLayout.setRefreshing(false);
        ToastUtil.showShortError(getContext(), "网络错误");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.search_btn){
            // The input is trimmed first, so a blank entry only shows the prompt; any other text
            // starts a new search and switches to search mode.
            searchText = editSearch.getText().toString().trim();
            if(searchText.equals("")) {
                ToastUtil.showShort(getContext(), "请输入搜索内容");
            }else{
                presenter.firstSearch(searchText);
                isSearch = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In a category opened with a keyword, back leaves search mode and reloads the category
        // instead of closing; otherwise it finishes the screen.
        if(isSearch && !TextUtils.isEmpty(keyword)) {
            presenter.init(keyword);
            isSearch = false;
        }else{
            finish();
        }
    }
}
