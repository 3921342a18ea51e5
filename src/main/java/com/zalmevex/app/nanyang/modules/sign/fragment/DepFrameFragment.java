/*
 * Shows an organisation tree one level at a time in a ListView, with a breadcrumb row of TextViews
 * above it and a check box on each entry. The presenter loads levels from the server and returns
 * them through loadSuccess. That method attaches the first result under the root treeNode and each
 * later one under the last tapped node, so the fetched tree builds up in memory. Tapping an entry
 * either shows its cached children, fetches them, or toggles a leaf. After each check change a
 * recursive sum over the tree is sent to the CheckedInterface listener. The progress bar's
 * visibility also acts as a busy flag that blocks taps while a request is in flight.
 */
package com.zalmevex.app.nanyang.modules.sign.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.freewu.mvp.view.BaseFragment;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.sign.bean.FrameworkBean;
import com.zalmevex.app.nanyang.modules.sign.bean.TreeNode;
import com.zalmevex.app.nanyang.modules.sign.presenter.DepFramePresenter;
import com.zalmevex.app.nanyang.modules.sign.viewInterface.DepFrameInterface;

import java.util.List;

public class DepFrameFragment extends BaseFragment implements DepFrameInterface {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.linear)
    LinearLayout linearLayout;
    @BindView(R.id.hor_scroll_view)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Always shows the children of one node, either the root's or those of the node named by the
     * last breadcrumb.
     */
    public QuickAdapter<FrameworkBean> adapter;
    Unbinder unbinder;
    /**
     * Root of the loaded tree; its children are the first level returned by the server.
     */
    public FrameworkBean treeNode=new FrameworkBean();
    /**
     * The last tapped entry; loadSuccess attaches incoming lists to it once the root already has
     * children.
     */
    public FrameworkBean node;
    String url;
    String id;
    CheckedInterface checkedInterface;
    DepFramePresenter presenter;
    public interface CheckedInterface {
        void onChecked(int count);
    }

    /**
     * The type is read in initData and sent as the query type of the first request.
     */
    public static DepFrameFragment getInstance(String type){
        DepFrameFragment fragment=new DepFrameFragment();
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayout() {
        return R.layout.zy_fragment_dep_frame;
    }

    /**
     * Runs before initData, so the adapter and the first breadcrumb exist when the first result
     * arrives.
     */
    @Override
    public void initView(View view) {
        presenter=new DepFramePresenter(this);
        unbinder = ButterKnife.bind(this, view);
        adapter=new QuickAdapter<FrameworkBean>(getContext(),R.layout.zy_dep_list_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, FrameworkBean item) {
                // Entries whose name equals this fixed label are removed from the adapter when
                // they are bound.
                if (item.getName().equals("校领导")){
                    adapter.remove(helper.getPosition());
                }
                CheckBox bt1=helper.getView(R.id.checkBox);
                CheckBox bt2=helper.getView(R.id.checkBox2);
                // Leaves show an avatar and the second check box; inner nodes show the first check
                // box, an icon and their member count.
                if (item.getIsLast()){
                    SimpleDraweeView draweeView=helper.getView(R.id.simpleView);
                    helper.setVisible(R.id.simpleView,true);
                    helper.setVisible(R.id.checkBox2,true);
                    helper.setVisible(R.id.iconView,false);
                    helper.setVisible(R.id.checkBox,false);
                    helper.setText(R.id.name,item.getName());
                    draweeView.setImageURI(item.getHeadImg());
                }else {
                    helper.setVisible(R.id.checkBox,true);
                    helper.setVisible(R.id.iconView,true);
                    helper.setVisible(R.id.checkBox2,false);
                    helper.getView(R.id.simpleView).setVisibility(View.INVISIBLE);
                    helper.setText(R.id.name,item.getName()+"("+item.getCount()+")");
                }
                // Both boxes mirror the same check state, so whichever one is visible is correct.
                helper.setChecked(R.id.checkBox,item.isCheck());
                helper.setChecked(R.id.checkBox2,item.isCheck());
                // Recounts checked members across the whole tree and reports the total.
                bt1.setOnClickListener(v -> {
                    item.check();
                    adapter.notifyDataSetChanged();
                    if (checkedInterface!=null){
                        treeNode.setAllCheckCount(0);
                        treeNode.getAllCheckCountRecursion();
                        checkedInterface.onChecked(getAllCount());
                    }
                });
                bt2.setOnClickListener(v -> {
                    item.check();
                    adapter.notifyDataSetChanged();
                    if (checkedInterface!=null){
                        treeNode.setAllCheckCount(0);
                        checkedInterface.onChecked(getAllCount());
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        // The first breadcrumb stands for the root and uses the name from resources rather than
        // the bean.
        addView(new FrameworkBean());
    }
    /**
     * Relies on count from the most recent getAllCount call; when nothing is checked it returns an
     * empty string, otherwise the whole root tree as JSON.
     */
    public String getTreetoJson(){
        if (count==0){
            return "";
        }
        Gson gson=new Gson();
        return gson.toJson(treeNode);
    }
    @Override
    public void initData() {
        url="http://mob.school.example/eas/eass/port!loadStructure?usercode=1&queryType="+getArguments().getString("type")+"&level=1&queryCode=";
        // Shown before the request so taps are ignored until loadSuccess or onError hides it.
        progressBar.setVisibility(View.VISIBLE);
        presenter.requestInfo(url);
    }

    @OnItemClick(R.id.listView)
    public  void OnItemClick(int position){
        // Ignores taps while a request is pending, because loadSuccess would attach the result to
        // whatever node is current.
        if (progressBar.getVisibility()==View.VISIBLE){
            return;
        }
        node=adapter.getItem(position);
        id=node.getId();
        // Nothing loaded yet: an inner node fetches its next level and sends its own check state,
        // while a leaf just toggles its check.
        if (node.getChild().size()==0){
            if (!node.getIsLast()){
                progressBar.setVisibility(View.VISIBLE);
                presenter.requestInfo(adapter.getItem(position).getNextLevelLink()+"&checked="+adapter.getItem(position).isCheck());
            }else {
                adapter.getItem(position).check();
                adapter.notifyDataSetChanged();
                if (checkedInterface!=null){
                    treeNode.setAllCheckCount(0);
                    checkedInterface.onChecked(getAllCount());
                }
            }
        }else {
            // Children are reused only when all the expected ones are present. A partial list, for
            // example 3 loaded of a count of 5, triggers a new fetch.
            if (node.getChild().size()==node.getCount()){
                if (!node.getIsLast()){
                    addView(adapter.getItem(position));
                }
                adapter.replaceAll(node.getChild());
            }else {
                progressBar.setVisibility(View.VISIBLE);
                presenter.requestInfo(adapter.getItem(position).getNextLevelLink()+"&checked="+adapter.getItem(position).isCheck());
            }
        }
    }
    /**
     * Each breadcrumb's id is its index in the row and its tag is the node whose children it
     * stands for.
     */
    private void addView(FrameworkBean item){
        TextView textView = new TextView(getContext());
        if (linearLayout.getChildCount()==0) {
            textView.setText(getString(R.string.copyright_name));
        }else {
            textView.setText(" > "+item.getName()+" ");
        }
        textView.setTextSize(17F);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        textView.setId(linearLayout.getChildCount());
        textView.setTag(item);
        linearLayout.addView(textView);
        initTextColor(linearLayout);
       textView.setOnClickListener(v -> {
           // Tapping any breadcrumb but the last truncates the row after it. With crumbs 0, 1 and
           // 2, tapping 1 removes 3 − 2 = 1 view starting at index 2, then shows that crumb's
           // children.
           if (v.getId()!=linearLayout.getChildCount()-1){
               textView.setTextColor(getResources().getColor(R.color.grey5));
               linearLayout.removeViews(v.getId()+1,linearLayout.getChildCount()-(v.getId()+1));
               // Crumb 0 carries an empty bean, so the root's children are used instead of its
               // tag.
               if (v.getId()==0){
                   adapter.replaceAll(treeNode.getChild());
               }else {
                   FrameworkBean bean=(FrameworkBean)textView.getTag();
                   adapter.replaceAll(bean.getChild());
               }
               adapter.notifyDataSetChanged();
           }
       });
        linearLayout.measure(0,0);
        linearLayout.getMeasuredWidth();
    }
    /**
     * The current, last crumb is grey and every earlier one uses the primary colour.
     */
    private void  initTextColor(LinearLayout linearLayout){
        for (int i=0;i<linearLayout.getChildCount();i++){
            TextView textView=(TextView)linearLayout.getChildAt(i);
            if (i==linearLayout.getChildCount()-1){
                textView.setTextColor(getResources().getColor(R.color.grey5));
            }else {
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why the result callbacks check them
        // first.
        unbinder.unbind();
    }

    @Override
    public void loadSuccess(List<FrameworkBean> list, boolean hasMore) {
        if (progressBar!=null)progressBar.setVisibility(View.GONE);
        // An empty root means this is the first level. Any later result belongs to the node tapped
        // last, which also gets a breadcrumb.
        if (treeNode.getChild().size()==0){
            treeNode.addList(list);
            adapter.replaceAll(list);
        }else {
           if (linearLayout!=null)addView(node);
           node.addList(list);
           adapter.replaceAll(node.getChild());
        }
    }

    @Override
    public void onError() {
        if (progressBar!=null)progressBar.setVisibility(View.GONE);
    }

    /**
     * With only the root crumb left the screen closes; otherwise the list goes up one level and
     * the last crumb is dropped.
     */
    public void onBackPressed(){
        if (linearLayout.getChildCount()==1){
            getActivity().finish();
        }else {
            // The list shows the children of item 0's parent. Going up one level shows the
            // grandparent's children, or the root's when there is no grandparent. An empty list
            // goes up from the last tapped node instead.
            if (adapter.getCount()==0){
                if (node.getParent()!=null){
                    adapter.replaceAll(node.getParent().getChild());
                } else {
                    adapter.replaceAll(treeNode.getChild());
                }
            } else if (adapter.getItem(0).getParent().getParent()!=null){
                adapter.replaceAll(adapter.getItem(0).getParent().getParent().getChild());
            } else {
                adapter.replaceAll(treeNode.getChild());
            }
            // Both branches remove the last crumb, which becomes grey again through initTextColor.
            if (linearLayout.getChildCount()==2){
                linearLayout.removeViewAt(1);
            }else {
                linearLayout.removeViewAt(linearLayout.getChildCount()-1);
            }
            initTextColor(linearLayout);
        }
    }
    public  void setCheckedLisenter(CheckedInterface checkedInterface){
        this.checkedInterface=checkedInterface;
    }
    /**
     * Resets count before walking, so each call returns a fresh total that getTreetoJson later
     * reads.
     */
    public int getAllCount(){
        count=0;
        getAllCheckCountRecursion(treeNode);
        return count;
    }
    /**
     * Written only by getAllCount and the recursive walk; holds the last computed total.
     */
    public int count=0;
    /**
     * A checked node adds its server count and its subtree is skipped, so members are not counted
     * twice. If A is checked with 10 and unchecked B has a checked child with 3, the total is 13.
     */
    public void getAllCheckCountRecursion(TreeNode parentNode){
        for (TreeNode t : parentNode.getChild()) {
            if (t.isCheck()) {
                count+=t.getServerCount();
            } else {
                if (t.getChild().size()!=0) {
                    getAllCheckCountRecursion(t);
                }
            }
        }
    }
}
