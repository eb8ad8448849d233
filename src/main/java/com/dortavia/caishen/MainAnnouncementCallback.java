/*
 * Parses the announcement reply for the main screen. When "result" is 1, it stores "title" and
 * "url" in MainActivity and posts message 0, which makes AnnouncementHandler show the popup.
 */
package com.dortavia.caishen;

import com.dortavia.caishen.api.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class MainAnnouncementCallback
implements StringCallback {

	final MainActivity activity;

	MainAnnouncementCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String message) {
		try {
			JSONObject json = new JSONObject(message);
			int code = json.getInt("result");
			if (code == 1) {
				// Both fields are set before the post because the handler reads them. If "url" is
				// missing, getString throws after noticeTitle has already changed, and no message
				// is posted.
				this.activity.noticeTitle = json.getString("title");
				this.activity.noticeUrl = json.getString("url");
				this.activity.handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
