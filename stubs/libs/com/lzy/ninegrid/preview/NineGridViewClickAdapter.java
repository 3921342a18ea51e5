/* Stand-in for lzy NineGridView (com.lzy.ninegrid), not served on Maven Central: only the members this app calls. */
package com.lzy.ninegrid.preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;

import java.util.List;

/** The pictures of a NineGridView; a tap shows the picture's large image full screen until tapped again. */
public class NineGridViewClickAdapter {
    private final List<ImageInfo> imageInfo;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView big = new ImageView(context);
        big.setBackgroundColor(Color.BLACK);
        big.setScaleType(ImageView.ScaleType.FIT_CENTER);
        big.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(big);
        ImageInfo info = imageInfo.get(index);
        Glide.with(context).load(info.getBigImageUrl() != null ? info.getBigImageUrl() : info.getThumbnailUrl()).into(big);
        dialog.show();
    }
}
