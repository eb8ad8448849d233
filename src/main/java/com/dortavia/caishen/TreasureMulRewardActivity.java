/*
 * Multiplied reward screen. loadAd shows a placeholder, then loads the ad passed in the "ad" extra
 * through a Volley queue, or fetches landing page data itself when no ad was passed; it also
 * always requests reward data with the stored session. Replies are handled by callbacks and a
 * handler that are given this activity. onClick reports ad clicks and routes to MainActivity tabs.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.model.RecordInfo;

import java.util.HashMap;

public class TreasureMulRewardActivity extends Activity implements View.OnClickListener {

    Activity activity;

    /**
     * Null unless an "ad" extra arrived; while it is null, tapping the ad image does nothing.
     */
    RecordInfo adInfo;
    RequestQueue queue;
    String rewardYuanbao;
    int rewardMultiple;
    ImageView adImage;
    TextView rewardText;
    TextView yuanbaoText;
    private TextView gotoTreasureButton;
    private TextView gotoMarketButton;

    private void initViews() {
        adImage = (ImageView) findViewById(R.id.ivMainAd);
        rewardText = (TextView) findViewById(R.id.tvMulReward);
        yuanbaoText = (TextView) findViewById(R.id.tvMulYB);
        gotoTreasureButton = (TextView) findViewById(R.id.tvGotoTreasure);
        gotoMarketButton = (TextView) findViewById(R.id.tvGotoMarket);
    }

    private void loadAd() {
        // The placeholder stays visible until the image request succeeds.
        adImage.setImageResource(R.drawable.big_jubao_placeholder);
        Intent intent = getIntent();
        if (intent != null) {
            adInfo = (RecordInfo) intent.getSerializableExtra("ad");
            if (adInfo != null) {
                // Reports the ad as shown, passing its status value, before the image has loaded.
                ApiRequests.sendAdvShow(activity, adInfo.getStatus());
                // The content value is a path appended to the host. A maximum width and height of
                // 0 mean Volley does not scale the bitmap, and ARGB_4444 uses two bytes per pixel
                // instead of four.
                ImageRequest request = new ImageRequest("http://app.example" + adInfo.getContent(), new RewardImageListener(this),
                        0, 0, Bitmap.Config.ARGB_4444, new RewardImageErrorListener(this));
                queue = Volley.newRequestQueue(activity);
                queue.add(request);
            } else {
                // The previous screen can pass no ad when its list had not yet arrived, so the
                // landing page is fetched here.
                this.fetchLandingPage();
            }
        }
        // Runs whether or not an ad was passed; the session defaults to an empty string when none
        // is stored.
        HashMap<String, String> params = new HashMap<>();
        params.put("code", "3");
        params.put("ses", (String) SharedPrefs.get(activity, "ses", ""));
        HttpUtils.get("http://server.example:2345/", params, new RewardDataCallback(this));
    }

    private void bindListeners() {
        adImage.setOnClickListener(this);
        gotoTreasureButton.setOnClickListener(this);
        gotoMarketButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        DeviceUtils.setFullScreen(activity);
        setContentView(R.layout.activity_treasure_mul_reward);
        initViews();
        loadAd();
        bindListeners();
    }

    /**
     * Sends nothing unless both the MAC address and the stored user key are non-empty. Sign covers
     * AppSource, Mac and UserKey in that order, plus ApiSecret, matching the posted fields.
     */
    private void fetchLandingPage() {
        String mac = DeviceUtils.getMacAddress(activity);
        String userKey = (String) SharedPrefs.get(activity, "userkey", "");
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
            int appSource = 1;
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", appSource + "");
            params.put("Mac", mac);
            params.put("UserKey", userKey);

            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(appSource);
            sb.append("&Mac=").append(mac);
            sb.append("&UserKey=").append(userKey);
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            HttpUtils.post("http://app.example/YDCSD/API_CSD_Adv_LandPage", params, new RewardInfoCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMainAd:
                // 广告还没有加载
                if (adInfo == null) {
                    break;
                }
                ApiRequests.sendAdvClick(activity, adInfo.getStatus());
                // With an empty remark the click is still reported, but no page opens.
                if (!TextUtils.isEmpty(adInfo.getRemark())) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("adurl", adInfo.getRemark());
                    startActivity(intent);
                }
                break;
            case R.id.tvGotoTreasure:
                Intent treasureIntent = new Intent(activity, MainActivity.class);
                // The "maintabselected" extra picks the MainActivity tab: 0 here and 1 for the
                // market button. This screen then finishes.
                treasureIntent.putExtra("maintabselected", 0);
                startActivity(treasureIntent);
                finish();
                break;
            case R.id.tvGotoMarket:
                Intent marketIntent = new Intent(activity, MainActivity.class);
                marketIntent.putExtra("maintabselected", 1);
                startActivity(marketIntent);
                finish();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new TreasureMulRewardHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // queue exists only if loadAd found an ad, so it is checked before pending requests are
        // stopped.
        if (queue != null) {
            queue.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen directly and consumes the key, bypassing the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
