/*
 * Handles link clicks in the announcement WebView. http and https links load in the same view, and
 * returning true cancels every other navigation.
 */
package com.dortavia.caishen;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AnnouncementWebViewClient
extends WebViewClient {

	final AnnouncementHandler owner;

	AnnouncementWebViewClient(AnnouncementHandler owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && AnnouncementHandler.isWebUrl(url)) {
			view.loadUrl(url);
		}
		return true;
	}
}
