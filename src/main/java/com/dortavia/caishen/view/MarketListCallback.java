/*
 * Parses a goods-list JSON response into CommodityBrief entries appended to the market fragment's
 * items. Once every entry is read, it sends message 0 so MarketHandler rebuilds the grid.
 */
package com.dortavia.caishen.view;

import android.text.TextUtils;

import com.dortavia.caishen.model.CommodityBrief;
import com.dortavia.caishen.api.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MarketListCallback implements StringCallback {
    final MarketFragment marketFragment;

    MarketListCallback(MarketFragment fragment) {
        this.marketFragment = fragment;
    }

    @Override
    public void onResult(String response) {
        try {
            // An empty response or a result other than 1 returns silently, so the grid keeps
            // whatever it already shows.
            if(TextUtils.isEmpty(response)) {
                return;
            }
            else {
                JSONObject object = new JSONObject(response);
                if(object.getInt("result") != 1) {
                    return;
                }
                else {
                    JSONArray data = object.getJSONArray("data");
                    int length = data.length();
                    int i = 0;
                    while(true) {
                        // The handler message is sent only from this exit, after all entries are
                        // read; a response with an empty data array still sends it.
                        if(i >= length) {
                            this.marketFragment.handler.sendEmptyMessage(0);
                            return;
                        }

                        JSONObject item = data.getJSONObject(i);
                        this.marketFragment.goods = new CommodityBrief();
                        this.marketFragment.goods.setGoodsId(item.getInt("GoodID"));
                        this.marketFragment.goods.setGoodsName(item.getString("GoodName"));
                        this.marketFragment.goods.setGoodsNumber(item.getString("GoodPrice"));
                        this.marketFragment.goods.setThumbUrl(item.getString("GoodImg"));
                        // goods is a scratch field on the fragment. A second response appends its
                        // entries after the first, and a missing key stops the loop with no
                        // message sent.
                        this.marketFragment.items.add(this.marketFragment.goods);
                        ++i;
                    }
                }
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
