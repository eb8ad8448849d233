/*
 * Turns the JSON list returned for ListQueryActivity into OrderDetail rows and tells the
 * activity's handler to show them. Which row keys are read depends on activity.fromType: 1 reads
 * the goods trade fields and 4 the lottery fields. After a full parse it sends message 1, which
 * ListQueryHandler answers by building a new adapter over dataList.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.DateUtils;
import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.model.OrderDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListQueryCallback implements StringCallback {

  final ListQueryActivity activity;

  ListQueryCallback(ListQueryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(String content) {
    // Empty content, a result other than 1, or any missing key ends the call without message 1. A
    // missing key throws JSONException after dataList has already been replaced, which leaves a
    // partial list.
    if (TextUtils.isEmpty(content))
      return;
    try {
      JSONObject jo = new JSONObject(content);
      int result = jo.getInt("result");
      if (result != 1)
        return;
      JSONArray ja = jo.getJSONArray("data");
      JSONObject row = null;
      // A fresh list is made on each reply, so a repeated query replaces the rows rather than
      // appending. deliveryData is reused as the holder for each row and ends up pointing at the
      // last one.
      activity.dataList = new ArrayList<>();
      int size = ja.length();
      for (int i = 0; i < size; i++) {
        row = ja.getJSONObject(i);
        activity.deliveryData = new OrderDetail();
        // Each key below goes to the setter on its own line. Only the date is reformatted, through
        // DateUtils.formatTimestamp, and GoodStyle is read as an int. A fromType other than 1 or 4
        // still adds a blank OrderDetail for each row.
        if (activity.fromType == 1) {
          activity.deliveryData.setQuantity(row.getInt("GoodStyle"));
          activity.deliveryData.setOrderNo(row.getString("GoodName"));
          activity.deliveryData.setOrderTime(row.getString("GoodTradeNo"));
          activity.deliveryData.setPayTime(DateUtils.formatTimestamp(row.getString("GoodTradeDate")));
          activity.deliveryData.setGoodsName(row.getString("GoodTradeStatus"));
          activity.deliveryData.setRemark(row.getString("GoodTradeNote"));
          activity.deliveryData.setGoodsImage(row.getString("LogisticsNo"));
          activity.deliveryData.setShipCompany(row.getString("ContactName"));
          activity.deliveryData.setTrackingNo(row.getString("ContactPhoneNum"));
          activity.deliveryData.setStatusText(row.getString("ContactAddress"));
        }
        else if (activity.fromType == 4) {
          activity.deliveryData.setQuantity(row.getInt("GoodStyle"));
          activity.deliveryData.setOrderNo(row.getString("LotteryPrizeName"));
          activity.deliveryData.setOrderTime(row.getString("LotteryNo"));
          activity.deliveryData.setPayTime(DateUtils.formatTimestamp(row.getString("LotteryDate")));
          activity.deliveryData.setGoodsName(row.getString("LotteryStatus"));
          activity.deliveryData.setRemark(row.getString("LotteryNote"));
          activity.deliveryData.setGoodsImage(row.getString("LogisticsNo"));
          activity.deliveryData.setShipCompany(row.getString("ContactName"));
          activity.deliveryData.setTrackingNo(row.getString("ContactPhoneNum"));
          activity.deliveryData.setStatusText(row.getString("ContactAddress"));
        }
        activity.dataList.add(activity.deliveryData);
      }
      activity.handler.sendEmptyMessage(1);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
