/*
 * Starts a purchase from DetailMarketActivity. A click joins the chosen spec values into a key,
 * checks the remaining stock for it, and then either sends a signed buy request or, when the user
 * is not logged in, opens LoginActivity. MarketSeckillCallback receives the reply and on success
 * shows the activity's confirm popup.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.api.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class MarketBuyListener implements View.OnClickListener {

  final DetailMarketActivity activity;

  MarketBuyListener(DetailMarketActivity activity) {
    this.activity = activity;
  }

  /**
   * Sends nothing when the MAC address or the stored userkey is empty, so the request is quietly
   * dropped.
   */
  private void submitOrder() {
    String mac = DeviceUtils.getMacAddress(activity.activity);
    String userKey = (String) SharedPrefs.get(activity.activity,
        "userkey", "");

    if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
      int appSource = 1;
      String secret = "YOUR_API_SECRET";

      String url = "http://api.example"
          + "/YDCSD/APIShangChengBuy";
      Map<String, String> map = new HashMap<>();
      // AppSource
      map.put(
          "AppSource",
          appSource + "");
      // Mac
      map.put("Mac", mac);
      // UserKey
      map.put("UserKey", userKey);

      String attrGoodId = activity.attrGoodId + "";
      map.put("AttrGoodID", attrGoodId);

      // The signed text repeats the posted fields in this fixed order with ApiSecret appended. The
      // secret enters only the signature and never the posted map, and any reordering changes the
      // Sign value.
      StringBuilder sb = new StringBuilder();
      sb.append("AppSource=").append(appSource);
      sb.append("&Mac=").append(mac);

      sb.append("&UserKey=").append(userKey);

      sb.append("&AttrGoodID=").append(attrGoodId);

      sb.append("&ApiSecret=").append(secret);

      String sign = SignUtils.sign(sb.toString());
      map.put("Sign", sign);

      HttpUtils.post(url, map, new MarketSeckillCallback(this));
    }
  }

  @Override
  public void onClick(View v) {
    if (activity.selectedSpecs != null &&
        activity.selectedSpecs.length > 0) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < activity.selectedSpecs.length;
           i++) {
        sb.append(activity.selectedSpecs[i]);
      }
      // Values are joined with no separator, so ["Red", "XL"] gives "RedXL", and this must equal
      // an AttrKey from the stock data. An unset slot appends "null", which matches no stock.
      String specKey = sb.toString();
      Integer remaining = activity.stockMap.get(specKey);
      if (remaining == null || remaining == 0) {
        ToastUtils.showToast(activity.activity,
            "库存不足，请选择其他规格");
        return;
      }
      if (SignUtils.isLoggedIn(activity.activity)) {
        // specIdMap is filled from the same rows as stockMap, so a key that passed the stock check
        // also has an id.
        activity.attrGoodId = activity.specIdMap.get(specKey);
        submitOrder();
      } else {
        // 未登录，跳登录页
        Intent intent = new Intent(
            activity.activity,
            LoginActivity.class);
        intent.putExtra("from", 2);
        activity.startActivity(intent);
      }
    }
  }
}
