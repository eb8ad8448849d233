/*
 * Opens ShareActivity to share the prize at targetIndex. It passes a title formatted from a string
 * resource, a fixed description, a logo image link and a share link.
 */
package com.dortavia.caishen.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dortavia.caishen.R;
import com.dortavia.caishen.share.ShareActivity;
import com.dortavia.caishen.api.SharedPrefs;

class LuckShareClickListener implements View.OnClickListener {
    final LuckFragment luckFragment;

    LuckShareClickListener(LuckFragment fragment) {
        this.luckFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.luckFragment.activity, ShareActivity.class);
        intent.putExtra("sharetitle", String.format(this.luckFragment.getResources().getString(R.string.text_luck_share_title), this.luckFragment.prizes.get(this.luckFragment.targetIndex).getTitle()));
        intent.putExtra("sharedesc", "专注免费试用的移动娱乐平台，轻松聚宝，样样心动");
        intent.putExtra("shareimageurl", "http://static.service.example/img/logo.png");
        // The prize name is URI-encoded before it goes into the share link, and the user ID comes
        // from shared preferences under "gui", falling back to an empty string.
        intent.putExtra("shareurl", String.format("http://share.service.example/share/cj?PrizeName=%1$s&UserID=%2$s", Uri.encode(this.luckFragment.prizes.get(this.luckFragment.targetIndex).getTitle()), SharedPrefs.get(this.luckFragment.activity, "gui", "")));
        this.luckFragment.startActivity(intent);
    }
}
