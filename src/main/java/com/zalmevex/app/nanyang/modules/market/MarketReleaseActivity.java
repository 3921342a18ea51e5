/*
 * Screen for posting a second-hand item, built on BaseReleaseActivity. It supplies the layout, the
 * address for loading categories, a validation step and the post request. check returns the
 * message for the first rule that fails, or null once all of them pass, and newPost starts the
 * request with the price and phone fields.
 */
package com.zalmevex.app.nanyang.modules.market;

import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.base.BaseReleaseActivity;
import com.zalmevex.app.nanyang.modules.network.HttpUrl;
import com.zalmevex.school.map.utils.Utils;

/**
 * 发布二手商品: 选分类, 填标题、描述、价格、电话, 可带图片
 */
public class MarketReleaseActivity extends BaseReleaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_market_release;
    }

    @Override
    protected String getClassificationUrl() {
        return HttpUrl.ESuniversalClassification_url;
    }

    @Override
    protected String check(int classificationId) {
        // The rules run in this order, so only the first failing field is reported; for example,
        // an empty title together with a bad phone number yields only the title message.
        if (txtTitle.getText().length() == 0) {
            return "请填写商品标题！";
        } else if (txtContent.getText().length() == 0) {
            return "请填写商品描述！";
        } else if (price().getText().length() == 0) {
            return "请填写价格！";
        } else if (!Utils.isMobile(phone().getText().toString())) {
            return "请输入合法的手机号码！";
        } else if (classificationId == 0) {
            return "请选择商品分类！";
        }
        return null;
    }

    @Override
    protected PostRequest newPost() {
        // Only money and phone are added here, each read as raw text from its input.
        return OkGo.post(HttpUrl.secondhandCommodityAdd_url)
                .params("money", price().getText().toString())
                .params("phone", phone().getText().toString());
    }

    /**
     * The view is looked up on every call rather than kept in a field.
     */
    private EditText price() {
        return findViewById(R.id.txt_price);
    }

    private EditText phone() {
        return findViewById(R.id.txt_phone);
    }
}
