/*
 * Computes the offsets of each item in a grid list from its span index and span size, so that
 * neighbouring cells share a single spacing.
 */
package com.zalmevex.app.nanyang.modules.menu.activity.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距: 每列间距相等; includeEdge 时左右两边和第一行上方也留出间距。
 * 按条目所在列和所占列数计算, 占满一行的分组标题也适用。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a GridLayoutManager; layout params from any other manager throw
        // ClassCastException.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = lp.getSpanIndex();
        int end = column + lp.getSpanSize();
        if (includeEdge) {
            // With spanCount 4 and spacing 40, column 0 gets left 40 and right 10, column 1 gets
            // left 30 and right 20, and column 3 gets left 10 and right 40, so each inner gap adds
            // up to 40; integer division can lose a pixel when spacing is not a multiple of
            // spanCount.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = end * spacing / spanCount;
            outRect.bottom = spacing;
            int position = parent.getChildAdapterPosition(view);
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            // NO_POSITION items are skipped, and the group index is worked out with this class's
            // spanCount, which has to equal the manager's span count.
            if (position != RecyclerView.NO_POSITION
                    && manager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
                outRect.top = spacing;
            }
        } else {
            // Without edges, the same example gives column 0 left 0 and right 30, column 1 left 10
            // and right 20, and column 3 left 30 and right 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - end * spacing / spanCount;
            outRect.bottom = spacing;
        }
    }
}
