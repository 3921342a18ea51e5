/*
 * Vertical layout that rebuilds itself on each setList call: images go into horizontal rows of
 * fixed-size squares, each loaded through GlideUtils from the server base address plus the given
 * path.
 */
package com.zalmevex.app.nanyang.modules.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.app.nanyang.modules.tools.GlideUtils;

import java.util.List;

/**
 * 图片宫格, 每行三张; 图片为服务器上的相对路径
 */
public class MultiImageView extends LinearLayout {

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setList(List<String> imgUrls) {
        // Clears the old rows first, so a null or empty list leaves the view empty.
        removeAllViews();
        if (imgUrls == null) {
            return;
        }
        // 96 dp converted to pixels: at density 2.0 each square is 192 px.
        int size = (int) (getResources().getDisplayMetrics().density * 96);
        LinearLayout row = null;
        for (int i = 0; i < imgUrls.size(); i++) {
            // Indexes 0, 3, 6 and so on open a new row, so seven images give rows of 3, 3 and 1;
            // row is never null when used, because index 0 always opens one.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The padding is 4 raw pixels, not dp, so it looks thinner on denser screens.
            imageView.setPadding(4, 4, 4, 4);
            row.addView(imageView, new LayoutParams(size, size));
            GlideUtils.loadImageView(getContext(), HttpUrl.web_url + imgUrls.get(i), imageView);
        }
    }
}
