/*
 * Fills each lost-and-found list row from a list bean: title, content, time, poster name and
 * avatar, a tappable phone field and a nine-cell picture grid. Avatar and picture paths get a
 * fixed server prefix before loading. Tapping the phone asks for confirmation and then starts a
 * direct call intent. The whole bind runs inside one try block, so a failing row is logged and
 * left partly filled rather than stopping the list.
 */
package com.zalmevex.app.nanyang.modules.lostFound.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.freewu.commons.utils.ToastUtil;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.lostFound.entity.LostFoundBean;
import com.zalmevex.app.nanyang.modules.tools.GlideUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class LostFoundAdapter extends BaseQuickAdapter<LostFoundBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * The context is kept for image loading, the confirm dialog and starting the call activity, so
     * it must be able to show dialogs.
     */
    private Context context;

    public LostFoundAdapter(Context context, int layoutResId, @Nullable List<LostFoundBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LostFoundBean.DataBean.ListBean listBean) {
        try {
            ImageView imageView = baseViewHolder.getView(R.id.iv_headimg);
            // The empty-string prefix turns a null field into the text "null" instead of throwing.
            baseViewHolder.setText(R.id.txt_title, "" + listBean.getTitle());
            baseViewHolder.setText(R.id.txt_info, "" + listBean.getContent());
            baseViewHolder.setText(R.id.txt_time, "" + listBean.getCreateDateString());
            if (listBean.getUsers() != null) {
                baseViewHolder.setText(R.id.txt_name, listBean.getUsers().getNickname());
                GlideUtils.loadHeadImage(context, "http://mob.school.example/eas/" + listBean.getUsers().getAvatar(), imageView);
            } else {
                // Without a user, the name and avatar are cleared so a recycled row does not keep
                // the previous poster's details.
                baseViewHolder.setText(R.id.txt_name, "");
                imageView.setImageDrawable(null);
            }
            TextView txt_phone=baseViewHolder.getView(R.id.txt_phone);
            // The listener is set again on every bind and captures this row's bean, so a recycled
            // view dials the number of its current item.
            txt_phone.setOnClickListener(v -> {//点击跳转到拨打电话功能
                String number = listBean.getPhone();
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("是否确定拨打电话?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> {
                            // The number is checked only after confirmation. ACTION_CALL places
                            // the call directly and needs the call-phone permission.
                            if (!TextUtils.isEmpty(number)) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
                                context.startActivity(intent);
                            } else {
                                ToastUtil.showShort(context, "无效的电话号码");
                            }
                        }).show();
            });

            NineGridView nineGridView = baseViewHolder.getView(R.id.nineGrid);
            // A fresh list is built on each bind, and a null picture list gives an empty grid.
            ArrayList<ImageInfo> imageList = new ArrayList<>();
            if (listBean.getImgUrls() != null) {
                for (String url : listBean.getImgUrls()) {
                    ImageInfo imageInfo = new ImageInfo();
                    // The thumbnail and the full image use the same prefixed URL.
                    imageInfo.setThumbnailUrl("http://mob.school.example/eas/" + url);
                    imageInfo.setBigImageUrl("http://mob.school.example/eas/" + url);
                    imageList.add(imageInfo);
                }
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageList));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
