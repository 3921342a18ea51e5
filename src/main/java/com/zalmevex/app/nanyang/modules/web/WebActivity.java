/*
 * Shows a web page in the app, titled by the "title" extra. initView prepares the WebView with
 * JavaScript on, and initData, which needs that view, loads the "linkUrl" extra.
 */
package com.zalmevex.app.nanyang.modules.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;

/**
 * 网页: extras "title" 标题, "linkUrl" 地址
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    public int getLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView(View view) {
        setTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("linkUrl"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the activity only when there is no
        // earlier page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
