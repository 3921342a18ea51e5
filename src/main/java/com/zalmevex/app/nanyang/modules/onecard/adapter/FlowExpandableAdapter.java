/*
 * Binds a two-level expandable list in a RecyclerView. Level-0 rows are EcardBean group headers
 * that show a week label and an arrow, and level-1 rows are Consumption entries that show a time,
 * a type and a signed value. Each row's item type picks its layout. Tapping a header calls the
 * base adapter's expand or collapse, which re-binds the header so the arrow tracks its expanded
 * state.
 */
package com.zalmevex.app.nanyang.modules.onecard.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.onecard.bean.Consumption;
import com.zalmevex.app.nanyang.modules.onecard.bean.EcardBean;

import java.util.List;

public class FlowExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = "FlowExpandableAdapter";
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;


    public FlowExpandableAdapter(List<MultiItemEntity> data) {
        super(data);
        // Consumption.getItemType returns 1, so those entries always bind with the level-1 layout.
        addItemType(TYPE_LEVEL_0, R.layout.item_xiaofei_data);
        addItemType(TYPE_LEVEL_1, R.layout.item_yikatong_query);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final EcardBean item0 = (EcardBean) item;
                helper.setText(R.id.item_name, item0.getWeek())
                        .setImageResource(R.id.rightImgView, item0.isExpanded() ? R.mipmap.yellow_bottom_arrow : R.mipmap.yellow_right_arrow);
                helper.itemView.setOnClickListener(v -> {
                        // The position is read at click time rather than bind time, because
                        // expanding or collapsing other groups shifts rows after the listener was
                        // set.
                        int pos = helper.getAdapterPosition();
                        if (item0.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                );
                break;
            case TYPE_LEVEL_1:
                Consumption xiaofei = (Consumption) item;
                helper.setText(R.id.time, xiaofei.getXfrq())
                        .setText(R.id.type, xiaofei.getXflx());
                // The top divider is hidden only for the row at list position 0.
                if(helper.getPosition()==0){
                    helper.setVisible(R.id.topLine,false);
                }else {
                    helper.setVisible(R.id.topLine,true);
                }
                // equals is called on getXflx(), so that value must be non-null; a value of "12.5"
                // shows as "+12.5" for "充值" and as "-12.5" for any other type.
                if (xiaofei.getXflx().equals("充值")) {
                    helper.setText(R.id.number, "+" + xiaofei.getXfje());
                } else {
                    helper.setText(R.id.number, "-" + xiaofei.getXfje());
                }

                break;
            default:
                break;
        }
    }
}
