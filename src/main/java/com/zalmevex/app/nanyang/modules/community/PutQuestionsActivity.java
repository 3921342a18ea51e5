/*
 * Question-posting page on BaseReleaseActivity: it supplies the layout, the shared classification
 * list address, the question add address and the input rules, and raises HomeFragment.ifRefresh
 * before closing after a successful post.
 */
package com.zalmevex.app.nanyang.modules.community;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.base.BaseReleaseActivity;
import com.zalmevex.app.nanyang.modules.community.fragment.HomeFragment;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;

/**
 * 提问: 选分类, 填标题、内容, 可带图片, 提交成功后通知首页刷新
 */
public class PutQuestionsActivity extends BaseReleaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_put_questions;
    }

    @Override
    protected String getClassificationUrl() {
        return HttpUrl.universalClassification_url;
    }

    @Override
    protected String check(int classificationId) {
        // Checked in order title, content, category, so only the first missing item is reported.
        if (TextUtils.isEmpty(txtTitle.getText())) {
            return "请填写问题标题！";
        } else if (TextUtils.isEmpty(txtContent.getText())) {
            return "请填写问题描述！";
        } else if (classificationId == 0) {
            return "请选择问题分类！";
        }
        return null;
    }

    @Override
    protected PostRequest newPost() {
        return OkGo.post(HttpUrl.studyInterlocutionAdd_url);
    }

    @Override
    protected void onPosted() {
        HomeFragment.ifRefresh = true;
        finish();
    }
}
