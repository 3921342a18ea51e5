/*
 * Shows library book categories as a tree that grows one level at a time. Each tap on a childless
 * node asks BookQueryPresenter for the next level, and setBookTypeList adds the results beneath
 * that node. The search icon opens a search screen. A result with code 101 from a started activity
 * has its "Message" extra posted on the default EventBus. Analytics page tracking is started and
 * ended in onResume and onPause.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.freewu.commons.libs.IconView;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseFragment;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.bookQuery.activity.BookListActivity;
import com.zalmevex.app.nanyang.modules.bookQuery.activity.BookSearchActivity;
import com.zalmevex.app.nanyang.modules.bookQuery.adapter.LibraryTreeItemHolder1;
import com.zalmevex.app.nanyang.modules.bookQuery.adapter.LibraryTreeItemHolder3;
import com.zalmevex.app.nanyang.modules.bookQuery.bean.BookTypeBean;
import com.zalmevex.app.nanyang.modules.bookQuery.presenter.BookQueryPresenter;
import com.zalmevex.app.nanyang.modules.bookQuery.viewInterface.BookQueryInterface;
import com.umeng.analytics.MobclickAgent;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LibraryBookQueryFragment extends BaseFragment implements BookQueryInterface.ViewInterface, TreeNode.TreeNodeClickListener, View.OnClickListener {
    private LinearLayout rootLayout;
    private EditText editSearch;
    private TextView title;
    private IconView iconSearch;
    private View btnSearch;
    private AndroidTreeView tView;
    /**
     * Level-0 root; every fetched category hangs beneath it.
     */
    private TreeNode root;
    private BookQueryPresenter presenter;
    private RelativeLayout searchView;
    private Toolbar toolbar;

    @Override
    public void initView(View view) {
        // initData uses tView and rootLayout, so initView has to run before it.
        tView = new AndroidTreeView(mContext);
        rootLayout = (LinearLayout) view.findViewById(R.id.pockedt_library_root);
        editSearch = (EditText) view.findViewById(R.id.search_edit);
        title = (TextView) view.findViewById(R.id.toolbarTitle);
        iconSearch = (IconView) view.findViewById(R.id.icon_search);
        iconSearch.setOnClickListener(this);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view1 -> getActivity().finish());
    }

    @Override
    public void initData() {
        presenter = new BookQueryPresenter(this);
        root = TreeNode.root();
        tView.setRoot(root);
        tView.setDefaultAnimation(false);
        tView.setDefaultNodeClickListener(this);
        rootLayout.addView(tView.getView());
        // The first request is for level "1" with an empty url and name, and its results go under
        // root.
        presenter.getNextList("1","","",root);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_book_query;
    }

    @Override
    public void onClick(TreeNode item, Object value) {
        // A node that already has children does not fetch them again.
        if (item.getChildren().size() == 0) {
            BookTypeBean bean = (BookTypeBean) item.getValue();
            // Example: a top-level category sits at level 1, so tapping it requests level "2".
            int l = item.getLevel() + 1;
            // The bean's type is passed to the presenter as its url argument.
            String url = bean.getType();
            String name = bean.getName();
            String type = l + "";
            presenter.getNextList(type, url,name, item);
        }
    }

    @Override
    public void search(String name) {

    }

    @Override
    public void setBookTypeList(List<BookTypeBean> list, TreeNode node) {
        // Children of the root use the Holder1 row, and any deeper children use the Holder3 row.
        if (node.getLevel() == 0) {
            for (BookTypeBean bean : list) {
                TreeNode trNode = new TreeNode(bean).setViewHolder(new LibraryTreeItemHolder1(mContext));
                tView.addNode(node, trNode);
            }
        } else {
            for (BookTypeBean bean : list) {
                TreeNode trNode = new TreeNode(bean).setViewHolder(new LibraryTreeItemHolder3(mContext));
                tView.addNode(node, trNode);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same "BookQuery" name.
        MobclickAgent.onPageStart("BookQuery");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BookQuery");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search_btn:
                // Trimmed, so text made only of spaces counts as empty and shows the toast.
                String name=editSearch.getText().toString().trim();
                if (name.equals("")){
                    ToastUtil.showShort(getContext(),"请输入搜索内容");
                }else {
                    Intent intent=new Intent(getContext(),BookListActivity.class);
                    intent.putExtra("searchText",name);
                    // Request code 1 is not checked when the result comes back; only the result
                    // code is.
                    startActivityForResult(intent,1);
                }
                break;
            case R.id.icon_search:
                startActivity(new Intent(getContext(), BookSearchActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns code 101 posts its "Message" extra, and data must be non-null
        // in that case.
        if (resultCode == 101) {
            EventBus.getDefault().post(data.getParcelableExtra("Message"));
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void OnReloadViewClick(View view) {
        super.OnReloadViewClick(view);
        // Does nothing before initData has created presenter and root. The root is not cleared, so
        // the fetched level-1 nodes are added next to any that are already there.
        if(presenter!=null &&root!=null){
            presenter.getNextList("1","","",root);
        }
    }
}
