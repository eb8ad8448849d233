/*
 * Shows MainActivity's announcement as a full-screen popup for every message it receives, whatever
 * the what code. It reads noticeTitle and noticeUrl from the activity, so both must be set before
 * the message is posted; MainAnnouncementCallback sets them and posts message 0. A WebView in the
 * popup loads the URL, AnnouncementWebViewClient handles later link clicks, and
 * AnnouncementCloseListener closes the popup.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

class AnnouncementHandler
extends Handler {

	final MainActivity activity;

	AnnouncementHandler(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({"InflateParams", "SetJavaScriptEnabled"})
	@Override
	public void handleMessage(Message msg) {
		LayoutInflater inflater = this.activity.context.getLayoutInflater();
		View content = inflater.inflate(R.layout.popup_announcement, null);
		final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.pop_bg_color)));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// The popup is shown before the URL is checked. An empty or non-web URL therefore makes it
		// appear and then close at once in the else branch.
		popup.showAtLocation(this.activity.tabGroup, Gravity.CENTER, 0, 0);
		TextView title = (TextView) content.findViewById(R.id.announceTitle);
		title.setText(this.activity.noticeTitle);
		View close = content.findViewById(R.id.announceClose);
		close.setOnClickListener(new AnnouncementCloseListener(this, popup));
		WebView wvContent = (WebView) content.findViewById(R.id.announceWV);
		if (!TextUtils.isEmpty(this.activity.noticeUrl) && isWebUrl(this.activity.noticeUrl)) {
			wvContent.getSettings().setAllowFileAccess(false);
			wvContent.loadUrl(this.activity.noticeUrl);
			wvContent.getSettings().setJavaScriptEnabled(true);
			wvContent.setWebViewClient(new AnnouncementWebViewClient(this));
			wvContent.getSettings().setSupportZoom(true);
			wvContent.getSettings().setUseWideViewPort(true);
			wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			wvContent.setBackgroundColor(Color.TRANSPARENT);
		} else {
			popup.dismiss();
		}
	}

	static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
}
