/*
 * Same image-selection base as the other base activity, but built on AppCompatActivity, with an
 * added single-image mode. Picker results come back through onActivityResult: the grid's result
 * (request 100) is appended to selImageList and the picker's full limit is put back, while the
 * preview's result (request 101) replaces the list. Both pause and resume also notify the push and
 * analytics SDKs before the superclass call. The picker is a singleton, so its mode and limit are
 * state shared with every other screen that uses it.
 */
package com.zalmevex.app.nanyang.modules.base;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseUmengActivity extends AppCompatActivity {


    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    public ArrayList<ImageItem> selImageList = new ArrayList<>(); //当前选择的所有图片
    /**
     * Last list read from a result Intent, overwritten on each accepted result.
     */
    ArrayList<ImageItem> images = null;
    /**
     * Captured from the singleton at construction, before any narrowing, and used later as the
     * value to restore.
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
        // Limits the picker to the remaining slots. For example, 9 allowed with 4 picked leaves 5,
        // and a full selection passes 0. The shared picker's limit is put back when the result returns.
        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * 选择单张图片
     */
    public void singleImageActivity() {
        // Turns multi mode off and leaves the limit unchanged; the flag stays off on the shared
        // picker until selectImageActivity turns it back on.
        ImagePicker.getInstance().setMultiMode(false);
        Intent intent1 = new Intent(this, ImageGridActivity.class);
        // Uses the same request code as multi-select, so a single pick is also appended to
        // selImageList and triggers the limit restore.
        startActivityForResult(intent1, REQUEST_CODE_SELECT);
    }

    /**
     * 图片预览
     */
    public void openPreviewActivity(int position) {
        // 查看大图
        Intent intent = new Intent(this, ImagePreviewDelActivity.class);
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, selImageList);
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    /** 获取当前图片File集 */
    public List<File> getFileList() {
        // Builds one File per selected item path, in list order; an empty selection returns an
        // empty list.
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
            // Runs for every return from the grid, including a cancel, so the shared limit always
            // goes back to maxImgCount.
            ImagePicker.getInstance().setSelectLimit(maxImgCount);
        }
        switch (resultCode) {
            case ImagePicker.RESULT_CODE_ITEMS: //选择图片
                // Checking the request code as well keeps a grid-style result from any other
                // request out of the list.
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
                        // Cleared before refilling because the preview's list is the complete
                        // remaining set; 4 selected and 3 returned leaves those 3.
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
