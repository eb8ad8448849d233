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
    if (TextUtils.isEmpty(content))
      return;
    try {
      JSONObject jo = new JSONObject(content);
      int result = jo.getInt("result");
      if (result != 1)
        return;
      JSONArray ja = jo.getJSONArray("data");
      JSONObject jo1 = null;
      activity.dataList = new ArrayList<>();
      int size = ja.length();
      for (int i = 0; i < size; i++) {
        jo1 = ja.getJSONObject(i);
        activity.deliveryData = new OrderDetail();
        if (activity.fromType == 1) {
          activity.deliveryData.setQuantity(jo1.getInt
              ("GoodStyle"));
          activity.deliveryData.setOrderNo(jo1.getString
              ("GoodName"));
          activity.deliveryData.setOrderTime(jo1.getString
              ("GoodTradeNo"));
          activity.deliveryData.setPayTime
              (DateUtils.formatTimestamp
                  (jo1.getString("GoodTradeDate")));
          activity.deliveryData.setGoodsName
              (jo1.getString("GoodTradeStatus"));
          activity.deliveryData.setRemark(jo1
              .getString("GoodTradeNote"));
          activity.deliveryData.setGoodsImage
              (jo1.getString("LogisticsNo"));
          activity.deliveryData.setShipCompany
              (jo1.getString("ContactName"));
          activity.deliveryData.setTrackingNo(jo1
              .getString("ContactPhoneNum"));
          activity.deliveryData.setStatusText
              (jo1.getString("ContactAddress"));
        }
        else if (activity.fromType == 4) {
          activity.deliveryData.setQuantity(jo1.getInt
              ("GoodStyle"));
          activity.deliveryData.setOrderNo(jo1.getString
              ("LotteryPrizeName"));
          activity.deliveryData.setOrderTime(jo1.getString
              ("LotteryNo"));
          activity.deliveryData.setPayTime
              (DateUtils.formatTimestamp
                  (jo1.getString("LotteryDate")));
          activity.deliveryData.setGoodsName
              (jo1.getString("LotteryStatus"));
          activity.deliveryData.setRemark(jo1
              .getString("LotteryNote"));
          activity.deliveryData.setGoodsImage
              (jo1.getString("LogisticsNo"));
          activity.deliveryData.setShipCompany
              (jo1.getString("ContactName"));
          activity.deliveryData.setTrackingNo(jo1
              .getString("ContactPhoneNum"));
          activity.deliveryData.setStatusText
              (jo1.getString("ContactAddress"));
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
