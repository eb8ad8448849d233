/*
 * Parses the treasure reward screen's ad data: a single "top" entry into adInfo and the "bottom"
 * array into a fresh adList, then sends message 1 to the activity's handler. Both kinds are held
 * in RecordInfo objects, whose field names don't match the JSON keys they carry.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.model.RecordInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TreasureDataCallback implements StringCallback {
    final TreasureRewardActivity activity;

    TreasureDataCallback(TreasureRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int result = jsonObject.getInt("result");

                if (result == 1) {
                    activity.adInfo = new RecordInfo();

                    // A missing key here or in any bottom entry throws after adInfo has already
                    // been replaced, and message 1 is then not sent.
                    JSONObject topObject = jsonObject.getJSONObject("top");
                    // Field mapping used for top and bottom alike: ID to status, LandID to type,
                    // ImgPath to title, LandImgPath to content, Url to remark.
                    activity.adInfo.setStatus(topObject.getInt("ID"));
                    activity.adInfo.setType(topObject.getInt("LandID"));
                    activity.adInfo.setTitle(topObject.getString("ImgPath"));
                    activity.adInfo.setContent(topObject.getString("LandImgPath"));
                    activity.adInfo.setRemark(topObject.getString("Url"));

                    // A new list on every successful reply, so entries from an earlier reply are
                    // dropped rather than duplicated.
                    activity.adList = new ArrayList<>();

                    JSONArray bottomArray = jsonObject.getJSONArray("bottom");
                    int length = bottomArray.length();
                    JSONObject bottomObject;
                    RecordInfo bottomInfo;

                    if (length >= 0) {
                        for (int i = 0; i < length; i++) {
                            bottomObject = bottomArray.getJSONObject(i);

                            bottomInfo = new RecordInfo();
                            bottomInfo.setStatus(bottomObject.getInt("ID"));
                            bottomInfo.setType(bottomObject.getInt("LandID"));
                            bottomInfo.setTitle(bottomObject.getString("ImgPath"));
                            bottomInfo.setContent(bottomObject.getString("LandImgPath"));
                            bottomInfo.setRemark(bottomObject.getString("Url"));

                            activity.adList.add(bottomInfo);
                        }
                    }

                    // Sent even when "bottom" is empty, so the handler then sees an empty adList.
                    activity.handler.sendEmptyMessage(1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
