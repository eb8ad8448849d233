/*
 * Parses a goods-list JSON response into CommodityBrief entries, appends them to the fragment's
 * items, then sends message 0 to the fragment's handler so the list can be redrawn. An empty
 * response, a result other than 1, or malformed JSON ends the call without that message.
 */
package com.dortavia.caishen.view;

import android.text.TextUtils;

import com.dortavia.caishen.model.CommodityBrief;
import com.dortavia.caishen.api.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CowryListCallback implements StringCallback {
    final CowryFragment cowryFragment;

    CowryListCallback(CowryFragment fragment) {
        this.cowryFragment = fragment;
    }

    @Override
    public void onResult(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return;
            }
            else {
                JSONObject object = new JSONObject(response);
                if (object.getInt("result") != 1) {
                    return;
                }
                else {
                    int i;
                    JSONArray data = object.getJSONArray("data");
                    int length = data.length();
                    for (i = 0; i < length; ++i) {
                        JSONObject item = data.getJSONObject(i);
                        // goods is only a scratch slot on the fragment; after the loop it still
                        // holds the last parsed entry.
                        this.cowryFragment.goods = new CommodityBrief();
                        this.cowryFragment.goods.setGoodsId(item.getInt("GoodID"));
                        this.cowryFragment.goods.setGoodsName(item.getString("GoodName"));
                        this.cowryFragment.goods.setGoodsNumber(item.getString("GoodPrice"));
                        this.cowryFragment.goods.setThumbUrl(item.getString("GoodImg"));
                        // Entries are appended, not replaced, so two calls with a two-item
                        // response leave four entries. A missing key throws mid-loop, and the
                        // entries already added stay.
                        this.cowryFragment.items.add(this.cowryFragment.goods);
                    }

                    this.cowryFragment.handler.sendEmptyMessage(0);
                }
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
