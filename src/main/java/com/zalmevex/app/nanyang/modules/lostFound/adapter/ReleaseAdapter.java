/*
 * Backs the picture grid on the release screen. It keeps its own copy of the chosen pictures plus,
 * while fewer than maxImgCount are chosen, one empty ImageItem at the end that shows a camera
 * icon. setImages and removeImage rebuild or trim that copy and keep isAdded in step with whether
 * the placeholder is present. getImages returns the copy without the placeholder.
 */
package com.zalmevex.app.nanyang.modules.lostFound.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.tools.GlideUtils;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ReleaseAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {

    /**
     * True exactly when the last entry of mData is the placeholder.
     */
    private boolean isAdded;
    private int maxImgCount;//允许选择图片的最大数

    public ReleaseAdapter(int layoutResId, List<ImageItem> imagePaths, int maxImgCount) {
        super(layoutResId, imagePaths);
        this.maxImgCount = maxImgCount;
        setImages(imagePaths);
    }

    /**
     * 设置数据集合
     *
     * @param imagePaths 图片数据的路径集合
     */
    public void setImages(List<ImageItem> imagePaths) {
        // The caller's list is copied so the placeholder never lands in it. With a maximum of 9: 3
        // pictures give 4 items with the camera last, while 9 pictures give 9 items and no camera.
        mData = new ArrayList<>(imagePaths);
        if (getItemCount() < maxImgCount) {
            mData.add(new ImageItem()); //添加最后一个图片
            isAdded = true;
        } else {                                   //等于最大数，不需要添加
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    /** 获取数据集合 */
    public List<ImageItem> getImages() {
        if (isAdded) {
            // The placeholder is dropped from a copy of the list; when it is absent, the live list
            // is returned.
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        }
        return mData;
    }

    /** 根据下标移除指定图片 */
    public void removeImage(int index) {
        // Removing from a full list frees a slot, so the placeholder is appended once. If the
        // placeholder is already there, nothing is added.
        mData.remove(index);
        if (!isAdded) {
            mData.add(new ImageItem()); //添加最后一个图片
            isAdded = true;
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageItem item) {
        // Registering the delete icon routes its taps to the item-child listener with this row's
        // position.
        holder.addOnClickListener(R.id.iv_delet);

        ImageView imgVew    = holder.getView(R.id.iv_up_img);
        ImageView deletView = holder.getView(R.id.iv_delet);

        // The placeholder is recognised by its position as the last item while isAdded is true. It
        // shows the camera and hides the delete icon, and other rows load the file at the item's
        // path.
        if (isAdded && holder.getPosition() == getItemCount() - 1) {           //加载图片和隐藏删除按钮
            imgVew.setImageResource(R.mipmap.camera);
            deletView.setVisibility(View.GONE);
        } else {
            GlideUtils.loadImageView(imgVew.getContext(), "file://" + item.path, imgVew);
            deletView.setVisibility(View.VISIBLE);
        }
    }
}
