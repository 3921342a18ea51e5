/*
 * Base activity that keeps a running list of picked images and drives the shared image picker's
 * grid and preview screens. selectImageActivity opens the multi-select grid under request code
 * 100, and openPreviewActivity sends the current list to the preview-and-delete screen under 101.
 * onActivityResult then appends what the grid returned, or replaces the whole list with what the
 * preview returned. getFileList turns the list into Files. The pause and resume hooks notify the
 * push and analytics SDKs before calling the superclass.
 */
package com.zalmevex.app.nanyang.modules.base;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.github.freewu.mvp.view.BaseActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectImageActivity extends BaseActivity {

    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Order matters, since the preview receives this list and an item's position in it.
     */
    public ArrayList<ImageItem> selImageList = new ArrayList<>(); //当前选择的所有图片
    /**
     * Holds the most recent list read from a result Intent and is overwritten by each accepted
     * result.
     */
    ArrayList<ImageItem> images = null;
    /**
     * Read from the picker singleton when the activity is constructed, before selectImageActivity
     * narrows the limit, so it keeps the full value that onActivityResult restores.
     */
    public int maxImgCount = ImagePicker.getInstance().getSelectLimit(); //允许选择图片最大数

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        super.onResume();
    }

    /**
     * 选择图片
     */
    public void selectImageActivity() {
        ImagePicker.getInstance().setMultiMode(true);
        // Limits the picker to the slots still free. For example, 9 allowed with 4 picked leaves
        // 5, and a full selection passes 0. The picker is a shared singleton, so the full limit is
        // put back when the picker returns.
        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * 图片预览
     */
    public void openPreviewActivity(int position) {
        // 查看大图
        Intent intent = new Intent(this, ImagePreviewDelActivity.class);
        // The whole current list goes to the preview, and position picks the image shown first.
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, selImageList);
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    /** 获取当前图片File集 */
    public List<File> getFileList() {
        // Makes one File per selected item, in list order, from its path; an empty selection gives
        // an empty list, and no file is checked for existence.
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < selImageList.size(); i++) {
            File imgFile = new File(selImageList.get(i).path);
            fileList.add(imgFile);
        }
        return fileList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT) {
            // Restores the limit for every grid return, cancelled or not, so the narrowed value
            // does not carry over to the next picker use.
            ImagePicker.getInstance().setSelectLimit(maxImgCount);
        }
        switch (resultCode) {
            case ImagePicker.RESULT_CODE_ITEMS: //选择图片
                // Both result code and request code must match, so an items result coming back
                // from the preview request is ignored.
                if (data != null && requestCode == REQUEST_CODE_SELECT) {
                    //选中的图片集合
                    images = (ArrayList) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images != null) {
                        selImageList.addAll(images);
                    }
                }
                break;
            case ImagePicker.RESULT_CODE_BACK: //图片预览
                if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                    //选中的图片集合
                    images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                    if (images != null) {
                        // The preview returns the full remaining set rather than additions, so the
                        // list is cleared and refilled; for example, 3 selected and 2 returned
                        // leaves exactly those 2.
                        selImageList.clear();
                        selImageList.addAll(images);
                    }
                }
                break;
            default:
                break;
        }
    }
}
