/*
 * Binds each questionnaire list entry to a row. It loads the image and fills the reward, title,
 * content, answer count, limit and time texts. Participation is shown as a progress bar, and the
 * numeric status is mapped to a label and background. BaseQuickAdapter supplies the rows from the
 * list passed to the constructor.
 */
package com.zalmevex.app.nanyang.modules.questionnaire.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.questionnaire.bean.QuestionnaireBean;
import com.zalmevex.app.nanyang.modules.tools.GlideUtils;

import java.util.List;

public class QuestionnaireAdapter extends BaseQuickAdapter<QuestionnaireBean.DataBean.ListBean,BaseViewHolder> {


    public QuestionnaireAdapter(int layoutResId, @Nullable List<QuestionnaireBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionnaireBean.DataBean.ListBean item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        TextView txtStatus = helper.getView(R.id.txt_status);
        ProgressBar bar = helper.getView(R.id.progressbar);
        // The bar's maximum is the reward count and its progress the number of participants, so 30
        // of 60 fills half the bar.
        bar.setMax(item.getRewardCount());
        bar.setProgress(item.getParticipateCount());
        // The item's image path is appended to a fixed server base address.
        GlideUtils.loadHeadImage(imageView.getContext(),"http://mob.school.example/eas/"+item.getImg(),imageView);
        // The percentage uses integer division and avoids division by zero. For example, 7
        // participants against a limit of 20 give 7*100/20 = 35, and a limit of 0 shows 0.
        helper.setText(R.id.txt_jifen,item.getRewardIntegral()+"积分")
                .setText(R.id.txt_title,item.getTitle())
                .setText(R.id.txt_info,item.getContent())
                .setText(R.id.txt_dati_num,"已有"+item.getParticipateCount()+"人答题 （"+(item.getRewardCount() == 0 ? 0 : item.getParticipateCount()*100/item.getRewardCount())+"%)")
                .setText(R.id.txt_xianding_num,"限定人数："+item.getRewardCount())
                .setText(R.id.txt_time,item.getBeginTimeString()+" 至 "+item.getEndTimeString());
        // Status values 0 to 3 map to not started, in progress, ended and answered; only ended
        // gets the grey background.
        switch (item.getStatus()){
            case 0:
                txtStatus.setText("未开始");
                txtStatus.setBackgroundResource(R.drawable.bg_button);
                break;
            case 1:
                txtStatus.setText("进行中");
                txtStatus.setBackgroundResource(R.drawable.bg_button);
                break;
            case 2:
                txtStatus.setText("已结束");
                txtStatus.setBackgroundResource(R.drawable.bg_button_grve);
                break;
            case 3:
                txtStatus.setText("已答题");
                txtStatus.setBackgroundResource(R.drawable.bg_button);
                break;
        }
    }
}
