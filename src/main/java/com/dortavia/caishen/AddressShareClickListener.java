/*
 * Builds a share intent for ShareActivity whose title and page address depend on the activity's
 * from type. Types 2 and 3 put the good's id in the address and type 4 puts its name. Each adds
 * the user id read from SharedPrefs under "gui", with an empty string passed as the default. The
 * description and image extras are fixed strings.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.share.ShareActivity;

class AddressShareClickListener implements View.OnClickListener {
    final AddressSelectActivity activity;

    AddressShareClickListener(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String sharetitle = null;
        String shareurl = null;

        Intent intent = new Intent(activity.activity, ShareActivity.class);
        // For any from type other than 2, 3 or 4, sharetitle and shareurl stay null and are still
        // put into the intent.
        if (activity.fromType == 2) {
            sharetitle = String.format(activity.getResources().getString(R.string.text_market_share_title),
                    activity.goodName);
            shareurl = String.format("http://api.portal.example/share/sc?AttrGoodID=%1$s&UserID=%2$s",
                    activity.goodId, SharedPrefs.get(activity.activity, "gui", ""));
        } else if (activity.fromType == 3) {
            sharetitle = String.format(activity.getResources().getString(R.string.text_cowry_share_title),
                    activity.goodName);
            shareurl = String.format("http://api.portal.example/share/sq?AttrGoodID=%1$s&UserID=%2$s",
                    activity.goodId, SharedPrefs.get(activity.activity, "gui", ""));
        } else if (activity.fromType == 4) {
            sharetitle = String.format(activity.getResources().getString(R.string.text_luck_share_title),
                    activity.goodName);
            // The prize name is free text placed in a query parameter, so Uri.encode escapes it;
            // goodId in the other branches is inserted as is.
            shareurl = String.format("http://api.portal.example/share/cj?PrizeName=%1$s&UserID=%2$s",
                    Uri.encode(activity.goodName), SharedPrefs.get(activity.activity, "gui", ""));
        }
        intent.putExtra("sharetitle", sharetitle);
        intent.putExtra("sharedesc", "专注免费试用的移动娱乐平台，轻松聚宝，样样心动");
        intent.putExtra("shareimageurl", "http://cdn.portal.example/app/logo.png");
        intent.putExtra("shareurl", shareurl);
        activity.startActivity(intent);
    }
}
