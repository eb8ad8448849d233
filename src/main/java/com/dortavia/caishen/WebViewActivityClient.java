/*
 * Keeps every link inside the same WebView: returning true after loadUrl tells the WebView the
 * host has handled the navigation itself.
 */
package com.dortavia.caishen;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewActivityClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewActivityClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
