/*
 * Parses the lucky-draw record list for LuckRecordActivity into LuckRecord objects appended to
 * activity.records. It then sends message 1 so LuckRecordHandler refreshes the adapter.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.DateUtils;
import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.model.LuckRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LuckRecordCallback implements StringCallback {

  final LuckRecordActivity activity;

  LuckRecordCallback(LuckRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(String content) {
    if (!TextUtils.isEmpty(content)) {
      try {
        JSONObject jo = new JSONObject(content);
        int result = jo.getInt("result");
        if (result == 1) {
          JSONArray ja = jo.getJSONArray("data");
          int size = ja.length();
          JSONObject object = null;
          // Rows are appended to the existing records list, which is never cleared here, so a
          // second successful reply adds its rows after the first. luckRecord is a shared scratch
          // field that ends on the last row.
          for (int i = 0; i < size; i++) {
            object = ja.getJSONObject(i);
            activity.luckRecord = new LuckRecord();
            activity.luckRecord.setLuckType(object.getInt("DeliveryID"));
            activity.luckRecord.setLuckLevel(object.getInt("GoodStyle"));
            activity.luckRecord.setInfoStatus(object.getInt("LotteryStatus"));
            activity.luckRecord.setLuckName(object.getString("LotteryPrizeName"));
            activity.luckRecord.setLuckNumber(object.getString("LotteryNo"));
            // Only the date goes through DateUtils.formatTimestamp. A missing key throws, which
            // skips message 1 while earlier rows stay added.
            activity.luckRecord.setLuckDate(DateUtils.formatTimestamp(object.getString("LotteryDate")));
            activity.records.add(activity.luckRecord);
          }
          activity.handler.sendEmptyMessage(1);
        }
      }
      catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
