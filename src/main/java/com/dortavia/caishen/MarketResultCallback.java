/*
 * Reads a DetailMarketActivity server reply and maps it to a handler message: result 1 sends 4
 * (success popup) and result 404 sends 7 (low-balance popup). Other codes, empty content and bad
 * JSON do nothing.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class MarketResultCallback implements StringCallback {

  final DetailMarketActivity activity;

  MarketResultCallback(DetailMarketActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(String content) {
    if (!TextUtils.isEmpty(content)) {
      try {
        JSONObject jo = new JSONObject(content);
        int result = jo.getInt("result");
        if (result == 1) {
          activity.handler.sendEmptyMessage(4);
        }
        else if (result == 404) {
          activity.handler.sendEmptyMessage(7);
        }
      }
      catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
