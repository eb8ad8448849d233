/*
 * Loads the goods detail reply into DetailMarketActivity's shared state: spec names with their
 * values, stock and ids for each combination, and the goods record itself. It then sends message 1
 * so DetailMarketHandler calls updateView. MarketSpecChangeListener and MarketBuyListener later
 * read these maps to check stock and pick attrGoodId, and the pay listeners branch on goodStyle.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.model.GoodsCategory;
import com.dortavia.caishen.model.Option;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MarketDetailCallback implements StringCallback {

  final DetailMarketActivity activity;

  MarketDetailCallback(DetailMarketActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(String content) {
    if (!TextUtils.isEmpty(content)) {
      try {
        JSONObject jo = new JSONObject(content);
        int result = jo.getInt("result");
        // 获取成功
        if (result == 1) {
          JSONArray ja = null;
          JSONObject entry = null;
          // 属性信息
          activity.specNames = new ArrayList<>();
          activity.specGroups = new HashMap<>();

          activity.stockMap = new HashMap<>();
          activity.stockTotalMap = new HashMap<>();
          activity.specIdMap = new HashMap<>();
          // Each attrparms entry names one spec and lists its values. For example,
          // {AttrKey:"Size", AttrValues:["S","M"]} adds "Size" to specNames and maps it to [S, M].
          ja = jo.getJSONArray("attrparms");
          int length = ja.length();
          if (length > 0) {
            for (int i = 0; i < length; i++) {
              entry = ja.getJSONObject(i);
              String name = entry.getString("AttrKey");
              activity.specNames.add(name);
              JSONArray values = entry.getJSONArray("AttrValues");
              ArrayList<String> codes = new ArrayList<>();
              for (int j = 0; j < values.length(); j++) {
                codes.add(values.getString(j));
              }
              activity.specGroups.put(name, codes);
            }
          }
          // 库存信息
          ja = jo.getJSONArray("data");
          length = ja.length();
          if (length > 0) {
            for (int i = 0; i < length; i++) {
              entry = ja.getJSONObject(i);
              String name = entry.getString("AttrKey");
              activity.stockMap.put(name,
                  entry.getInt("AttrGoodCountRemain"));
              activity.stockTotalMap.put(name,
                  entry.getInt("AttrGoodCountOriginal"));
              activity.specIdMap.put(name, entry.getInt("AttrGoodID"));
            }
          }
          // 商品信息
          entry = jo.getJSONObject("good");
          activity.goodsInfo = new GoodsCategory();
          activity.goodsInfo.setGoodsName(entry.getString("GoodName"));
          activity.goodsInfo.setAmount(entry.getString("GoodPrice"));
          // goodStyle 1 routes payment through address selection; 2 submits directly.
          activity.goodStyle = entry.getInt("GoodStyle");

          ja = entry.getJSONArray("GoodDescrib");
          length = ja.length();
          // Descriptions and images are set only when their arrays are non-empty; otherwise the
          // GoodsCategory keeps its default. detailItem is reused as a scratch field.
          if (length > 0) {
            ArrayList<Option> items = new ArrayList<>();
            for (int i = 0; i < length; i++) {
              JSONObject item = ja.getJSONObject(i);
              activity.detailItem = new Option();
              activity.detailItem.setType(item.getInt("type"));
              activity.detailItem.setValue(item.getString("value"));
              items.add(activity.detailItem);
            }
            activity.goodsInfo.setDescriptions(items);
          }
          ja = entry.getJSONArray("GoodImgBig");
          length = ja.length();
          if (length > 0) {
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < length; i++) {
              images.add(ja.getString(i));
            }
            activity.goodsInfo.setImages(images);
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
