/*
 * Reward result screen. setupRewardPage shows the reward text from the "rm" extra, requests the
 * treasure ad list and creates four banner ads; the list reply goes to TreasureDataCallback, and a
 * handler is also given this activity. Tapping the large ad moves on to the multiplied reward
 * screen with whatever adInfo holds, and the banners are destroyed with the activity.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.ImageLoader;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.model.RecordInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class TreasureRewardActivity extends Activity implements View.OnClickListener {

    Activity activity;

    ArrayList adList = null;

    ScrollView scrollView;

    /**
     * Never assigned in this class, so it may still be null when the large ad is tapped, which
     * onClick allows for.
     */
    RecordInfo adInfo;
    ImageView largeAdImage;
    private TextView yuanbaoText;
    private TextView directButton;

    private ViewGroup bannerContainer;
    private BannerView bannerOne;
    private BannerView bannerTwo;
    private BannerView bannerThree;
    private BannerView bannerFour;

    private String rewardMessage = "";

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollTR);
        largeAdImage = (ImageView) findViewById(R.id.ivLargeAD);
        yuanbaoText = (TextView) findViewById(R.id.tvRewardYB);
        directButton = (TextView) findViewById(R.id.tvRewardDirect);
        bannerContainer = (ViewGroup) findViewById(R.id.bannerContainer);
    }

    private void setupRewardPage() {
        // Starts the page scrolled to the top.
        scrollView.scrollTo(0, 0);
        largeAdImage.setImageResource(R.drawable.big_jubao_placeholder);
        // Null when the extra is missing, in which case String.format prints "null" in the reward
        // text.
        rewardMessage = getIntent().getStringExtra("rm");
        yuanbaoText.setText(String.format(getResources().getString(R.string.text_reward_yuanbao), rewardMessage));

        fetchAdList();

        // initBanners must run before the loadAD calls because it creates the four banners;
        // onDestroy also relies on them being non-null.
        initBanners();
        bannerOne.loadAD();
        bannerTwo.loadAD();
        bannerThree.loadAD();
        bannerFour.loadAD();
    }

    private void bindListeners() {
        largeAdImage.setOnClickListener(this);
        directButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        DeviceUtils.setFullScreen(activity);
        setContentView(R.layout.activity_treasure_reward);
        initViews();
        setupRewardPage();
        bindListeners();
    }

    private void fetchAdList() {
        String mac = DeviceUtils.getMacAddress(activity);
        String userKey = (String) SharedPrefs.get(activity, "userkey", "");
        // Posts nothing when the MAC address or the stored user key is empty, so no list reply
        // arrives.
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
            int appSource = 1;
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", appSource + "");
            params.put("Mac", mac);
            params.put("UserKey", userKey);

            // Sign covers the posted fields in the same order, then ApiSecret, which is not
            // posted.
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(appSource);
            sb.append("&Mac=").append(mac);
            sb.append("&UserKey=").append(userKey);
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            HttpUtils.post("http://app.example/YDCSD/APIGetJuBaoAdvList", params, new TreasureDataCallback(this));
        }
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new TreasureRewardHandler(this);

    /**
     * Each banner gets its own position id, a refresh interval of 30 and its own listener
     * instance, and then all four are stacked into bannerContainer in this order.
     */
    private void initBanners() {
        bannerOne = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID_1");
        bannerOne.setRefresh(30);
        bannerOne.setADListener(new TreasureRewardBannerListener(this));
        bannerTwo = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID_2");
        bannerTwo.setRefresh(30);
        bannerTwo.setADListener(new TreasureRewardBannerListener(this));
        bannerThree = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID_3");
        bannerThree.setRefresh(30);
        bannerThree.setADListener(new TreasureRewardBannerListener(this));
        bannerFour = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID_4");
        bannerFour.setRefresh(30);
        bannerFour.setADListener(new TreasureRewardBannerListener(this));

        bannerContainer.addView(bannerOne);
        bannerContainer.addView(bannerTwo);
        bannerContainer.addView(bannerThree);
        bannerContainer.addView(bannerFour);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLargeAD:
                // 广告列表还没有到时，下一屏自己取落地页
                if (adInfo != null) {
                    // Clicks are reported only for a known ad, but the next screen opens either
                    // way, with adInfo, possibly null, as the "ad" extra.
                    ApiRequests.sendAdvClick(activity, adInfo.getStatus());
                }
                Intent intent = new Intent(activity, TreasureMulRewardActivity.class);
                intent.putExtra("ad", adInfo);
                startActivity(intent);
                // Finishing here means back from the next screen does not return to this one.
                finish();
                break;
            case R.id.tvRewardDirect:
                this.finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flushes the shared image loader cache whenever the screen goes to the background.
        ImageLoader.getInstance().flushCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels image tasks and destroys all four banners; this assumes onCreate completed,
        // since the banners are created there.
        ImageLoader.getInstance().cancelTasks();
        bannerOne.destroy();
        bannerTwo.destroy();
        bannerThree.destroy();
        bannerFour.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes immediately and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
