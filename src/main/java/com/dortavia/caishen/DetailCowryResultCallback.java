/*
 * Parses the server reply to a DetailCowryActivity request and, on result 1, sets selectedIndex to
 * 1 and signals the activity's handler with message 4.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class DetailCowryResultCallback implements StringCallback {

  final DetailCowryActivity activity;

  DetailCowryResultCallback(DetailCowryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(String content) {
    // Empty replies, other result codes and malformed JSON all end quietly, with no message sent.
    if (!TextUtils.isEmpty(content)) {
      try {
        JSONObject jo = new JSONObject(content);
        int result = jo.getInt("result");
        if (result == 1) {
          // Assigned before the message is queued, so whatever handles message 4 sees the new
          // index.
          activity.selectedIndex = 1;
          activity.handler.sendEmptyMessage(4);
        }
      }
      catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
