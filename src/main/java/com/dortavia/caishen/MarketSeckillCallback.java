/*
 * Handles the reply to MarketBuyListener's buy request. Result 1 queues MarketSeckillRunnable on
 * the activity's handler to show the confirm popup, and result 401 shows a toast saying the timed
 * sale has not started. Anything else is ignored.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.api.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MarketSeckillCallback implements StringCallback {

  final MarketBuyListener listener;

  MarketSeckillCallback(MarketBuyListener listener) {
    this.listener = listener;
  }

  @Override
  public void onResult(String content) {
    if (!TextUtils.isEmpty(content)) {
      try {
        JSONObject jo = new JSONObject(content);
        int result = jo.getInt("result");
        if (result == 1) {
          // Posting runs the popup on the handler's thread instead of inside this callback.
          listener.activity.handler.post(new MarketSeckillRunnable(this));
        }
        else if (result == 401) {
          ToastUtils.showToast(listener.activity.activity, "未到秒杀时间，请到时间后重试");
        }
      }
      catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
