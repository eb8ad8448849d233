/*
 * Opens ShareActivity with a title made from the goods name, a fixed description and image, and a
 * share link. The link is built from attrGoodId and the saved "gui" value, which is empty when
 * none is saved.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.view.View;

import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.share.ShareActivity;

class ShareClickListener implements View.OnClickListener {

  final DetailCowryActivity activity;

  ShareClickListener(DetailCowryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity.activity, ShareActivity.class);
    // goodsInfo must already be loaded by the detail callback, or this line fails on null.
    intent.putExtra("sharetitle", String.format(activity.getResources().getString(
        R.string.text_cowry_share_title), activity.goodsInfo.getGoodsName()));
    intent.putExtra("sharedesc", "专注免费试用的移动娱乐平台，轻松聚宝，样样心动");
    intent.putExtra("shareimageurl", "http://static.example/caishen/logo.png");
    intent.putExtra("shareurl", String.format(
        "http://api.portal.example/share/sq?AttrGoodID=%1$s&UserID=%2$s",
        activity.attrGoodId, SharedPrefs.get(activity.activity, "gui", "")));
    activity.startActivity(intent);
  }
}
