/*
 * Lets the user type a search keyword, hands it back to the calling screen as the activity result,
 * and then closes.
 */
package com.zalmevex.app.nanyang.modules.menu.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;

/**
 * 关键字搜索: 以结果码 1000 和 "keyString" 返回输入的关键字
 */
public class SearchActivity extends BaseActivity {
    private EditText etSearch;

    @Override
    public int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(View view) {
        setTitle("搜索");
        etSearch = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            // The input is trimmed first, so text made only of spaces counts as empty.
            String keyString = etSearch.getText().toString().trim();
            if (TextUtils.isEmpty(keyString)) {
                // On empty input a toast is shown and the screen stays open without setting a
                // result.
                ToastUtil.showShort(getContext(), "请输入搜索关键字");
                return;
            }
            setResult(1000, new Intent().putExtra("keyString", keyString));
            finish();
        });
    }

    /**
     * There is nothing to load; the screen works from user input alone.
     */
    @Override
    public void initData() {
    }
}
