/*
 * Two-type adapter for MainTextBean rows, using the type each item reports. Type 1 rows show only
 * a title. Type 2 rows show a title, a switch and an image. Tapping the switch updates the item,
 * writes the new state into the "modelBean" object cached in ACache, and redraws the list, so the
 * cache and the screen stay in step.
 */
package com.zalmevex.app.nanyang.modules.functionlibrary.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.freewu.mvp.bean.ServerListBean;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.MainTextBean;
import com.zalmevex.app.nanyang.modules.tools.GlideUtils;
import com.zalmevex.mapbox.utils.ACache;

import java.util.List;

public class FunctionAdapter extends BaseMultiItemQuickAdapter<MainTextBean, BaseViewHolder> {

    private Context context;

    public FunctionAdapter(Context context, List<MainTextBean> data) {
        super(data);
        this.context = context;
        // View type 1 and view type 2 map to these layouts, and convert expects the ids tv1, tv,
        // switch5 and img in them.
        addItemType(1, R.layout.main_item_list_view);
        addItemType(2, R.layout.main_item_list_view3);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainTextBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv1, item.getTitle());
                break;
            case 2:
                helper.setText(R.id.tv, item.getTitle());
                helper.setChecked(R.id.switch5, item.isShow());
                Switch s = (Switch) helper.getView(R.id.switch5);
                // A click listener is used rather than a checked-change listener, so the
                // setChecked call during binding does not persist anything; only user taps update
                // the item and the cache.
                s.setOnClickListener(view -> {
                    if (s.isChecked()) {
                        setCacheData(item.getId(), true);
                        item.setShow(true);
                    } else {
                        item.setShow(false);
                        setCacheData(item.getId(), false);
                    }
                    // Rebinds every row so any view that depends on isShow reflects the change.
                    notifyDataSetChanged();
                });
                ImageView imageView = helper.getView(R.id.img);
                GlideUtils.loadImageViewError(context, item.getImg(), imageView);
                break;
        }
    }



    /**
     * 更新缓存列表中对应条目的显示状态
     *
     * @param id
     */
    public void setCacheData(String id, boolean isShow) {
        // The bean is read fresh from the cache on every call, changed, and written back as a
        // whole under the same key.
        ServerListBean bean = (ServerListBean) ACache.get(context).getAsObject("modelBean");
        for (int i = 0; i < bean.getData().size(); i++) {
            // Only the first entry whose id matches is updated; later duplicates keep their old
            // state.
            if (((MainTextBean) bean.getData().get(i)).getId().equals(id)) {
                ((MainTextBean) bean.getData().get(i)).setShow(isShow);
                break;
            }
        }
        bean.setData(bean.getData());
        ACache.get(context).put("modelBean", bean);
    }
}
