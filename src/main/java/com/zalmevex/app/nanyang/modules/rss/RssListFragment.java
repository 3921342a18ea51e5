/*
 * Shows an RSS feed as a list and opens a tapped item in a web screen. The feed address travels in
 * the fragment's arguments set by getInstance. initView binds the list and spinner, then initData
 * asks RssUtils to fetch and parse the feed with an RSSHandler, passing a Handler created on the
 * calling thread. On success the callback builds the adapter that onItemClick later reads its item
 * from; on failure it only hides the spinner and shows a short toast.
 */
package com.zalmevex.app.nanyang.modules.rss;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.tools.RssUtils.RSSHandler;
import com.zalmevex.app.nanyang.modules.tools.RssUtils.RSSItem;
import com.zalmevex.app.nanyang.modules.tools.RssUtils.RssUtils;
import com.zalmevex.app.nanyang.modules.web.WebActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RssListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private QuickAdapter<RSSItem> adapter;
    private ProgressBar progress;
    public static final String URL = "RSS_URL";
    /**
     * Output pattern for formatDate, shared by every row; formatting uses the device's default
     * time zone and locale.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The url goes into the arguments bundle under URL, where initData reads it back, so the
     * fragment must be built through this method or given that argument some other way.
     */
    public static RssListFragment getInstance(String url){
        RssListFragment f0 = new RssListFragment();
        Bundle b0 = new Bundle();
        b0.putString(URL,url);
        f0.setArguments(b0);
        return f0;
    }

    @Override
    public void initView(View rootView) {
        listView = (ListView) mView.findViewById(R.id.pubser_list);
        progress = (ProgressBar) mView.findViewById(R.id.progress);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        RssUtils.requestRSSFeed(getArguments().getString(URL), new RSSHandler(), new RssUtils.RssCallBack() {
            @Override
            public void getRssData(List<RSSItem> list) {
                // The callback can arrive after the fragment has left its host; returning on a
                // null context keeps it from touching views or building an adapter then.
                if (getContext() == null) return;
                progress.setVisibility(View.GONE);
                // Each successful result builds a new adapter that replaces the previous one;
                // until the first success the adapter is null.
                adapter = new QuickAdapter<RSSItem>(getContext(),R.layout.home_list_item,list) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, RSSItem res) {
                        helper.setText(R.id.list_item_text,res.getTitle())
                                .setText(R.id.list_item_date,formatDate(res.getPubDate()));
                    }
                };
                listView.setAdapter(adapter);
            }

            @Override
            public void onError() {
                if (getContext() == null) return;
                progress.setVisibility(View.GONE);
                ToastUtil.showShort(getContext(),"暂无数据");
            }
        }, new Handler());
    }

    /**
     * Parses with the lenient Date(String) constructor and reformats with format0; any parse
     * failure returns the input unchanged, so a row shows the raw pubDate instead of failing.
     */
    private String formatDate(String s) {
        try {
            Date d0 = new Date(s);
            return format0.format(d0.getTime());
        }catch (Exception e){
            e.printStackTrace();
            return s;
        }
    }

    /**
     * For a host whose text ends in net, swaps those three letters for edu.cn and keeps scheme,
     * path and query; links with no host come back unchanged. i0 is the host's start plus its
     * length minus 3, so a 5-character host starting at index 7 gives i0 = 9, the n of net, and
     * the characters at 9 to 11 are cut out.
     */
    private String toEduLink(String link) {
        String host = Uri.parse(link).getHost();
        if (host == null || !host.endsWith("net")) return link;
        int i0 = link.indexOf(host) + host.length() - 3;
        return link.substring(0, i0) + "edu.cn" + link.substring(i0 + 3);
    }

    @Override
    public int getLayout() {
        return R.layout.pubser_pager1;
    }

    /**
     * Opens the tapped item's rewritten link under the linkUrl extra and passes the title extra
     * through.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the "net" suffix of the link's host is rewritten.
        startActivity(new Intent(getContext(), WebActivity.class)
                .putExtra("linkUrl",toEduLink(adapter.getItem(position).getLink()))
                .putExtra("title",getIntent().getStringExtra("title")));
    }
}
