/*
 * Shows an ad page in a WebView. handleIntent runs for the launching intent and again for each
 * later intent: it loads the "adurl" extra if it is a network URL and finishes the screen
 * otherwise. The "from" extra decides where back goes.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;

public class WebViewActivity extends TitleActivity {

    private Activity activity;

    private TextView titleView;
    private WebView webView;

    private int fromSource;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        webView = (WebView) findViewById(R.id.wvLargeAd);
    }

    private void handleIntent(Intent intent) {
        String url = intent.getStringExtra("adurl");
        // URLUtil.isNetworkUrl accepts only http and https addresses, so file or other schemes
        // close the screen.
        if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
            // Updated only for a valid URL, so a rejected new intent keeps the old value.
            fromSource = intent.getIntExtra("from", 0);
            titleView.setText(activity.getResources().getString(R.string.app_name));
            webView.getSettings().setAllowFileAccess(false);
            webView.loadUrl(url);
            // 获取Web的设置
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewActivityClient(this));
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(true);
            // 支持通过JS打开新窗口
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        } else {
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void handleCurrentIntent() {
        handleIntent(this.getIntent());
    }

    @Override
    public void onBackPressed() {
        // When the source is 12, back opens MainActivity before this screen finishes; any other
        // value just finishes.
        if (fromSource == 12) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        activity = this;
        initViews();
        handleCurrentIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the same WebView, so a valid new URL replaces the current page.
        handleIntent(intent);
    }
}
