/*
 * Parses the lottery screen's data. The advert's ID, image path and link go into fragment fields,
 * and each lottery entry becomes a Notice in a fresh prizes list. Message 1 to uiHandler then lets
 * LuckHandler load the advert and slot images.
 */
package com.dortavia.caishen.view;

import android.text.TextUtils;

import com.dortavia.caishen.model.Notice;
import com.dortavia.caishen.api.StringCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LuckAdvCallback implements StringCallback {
    final LuckFragment luckFragment;

    LuckAdvCallback(LuckFragment fragment) {
        this.luckFragment = fragment;
    }

    @Override
    public void onResult(String response) {
        try {
            if(TextUtils.isEmpty(response)) {
                return;
            }
            else {
                JSONObject object = new JSONObject(response);
                if(object.getInt("result") != 1) {
                    return;
                }
                else {
                    JSONObject data = object.getJSONObject("data");
                    JSONObject adv = data.getJSONObject("adv");
                    this.luckFragment.adId = adv.getInt("ID");
                    this.luckFragment.adImagePath = adv.getString("ImgPath");
                    this.luckFragment.adUrl = adv.getString("Url");
                    JSONArray lottery = data.getJSONArray("lottery");
                    int length = lottery.length();
                    // A new list replaces the old one, so repeated responses do not pile up
                    // duplicate prizes.
                    this.luckFragment.prizes = new ArrayList<>();
                    int i;
                    for(i = 0; i < length; ++i) {
                        JSONObject item = lottery.getJSONObject(i);
                        this.luckFragment.currentPrize = new Notice();
                        // Notice fields are reused: ID goes to sortOrder, Name to title, Describ
                        // to date, and ImgPath to content, which LuckHandler reads as the slot
                        // image path.
                        this.luckFragment.currentPrize.setSortOrder(item.getInt("ID"));
                        this.luckFragment.currentPrize.setTitle(item.getString("Name"));
                        this.luckFragment.currentPrize.setDate(item.getString("Describ"));
                        this.luckFragment.currentPrize.setContent(item.getString("ImgPath"));
                        this.luckFragment.prizes.add(this.luckFragment.currentPrize);
                    }

                    // LuckHandler reads one prize per slot image, so the lottery array needs at
                    // least as many entries as luckImages; with 8 images and 6 entries, the
                    // seventh lookup throws.
                    this.luckFragment.uiHandler.sendEmptyMessage(1);
                    return;
                }
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
