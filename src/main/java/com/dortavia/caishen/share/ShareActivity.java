/*
 * Share sheet that sends the title, description, image URL and link it receives as extras to
 * WXEntryActivity, Weibo, Qzone or QQ. onCreate sets up the SDKs, binds the buttons and reads the
 * extras before any click can arrive. Weibo results come back through onNewIntent or a recreated
 * onCreate and end in onResponse. QQ and Qzone results arrive through onActivityResult and
 * qqListener, and each path finishes the activity.
 */
package com.dortavia.caishen.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.dortavia.caishen.R;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.wxapi.WXEntryActivity;

import java.util.ArrayList;

public class ShareActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response {

    /**
     * Set to this in onCreate; QqShareListener and the click handlers read it, so it is null until
     * onCreate runs.
     */
    Activity activity;

    private TextView pyqButton;
    private TextView wxButton;
    private TextView qzoneButton;
    private TextView qqButton;
    private TextView weiboButton;
    private TextView cancelButton;

    private String shareTitle;
    private String shareDesc;
    private String shareImageUrl;
    private String shareUrl;

    private IWeiboShareAPI weiboApi = null;

    private Tencent tencent;

    /**
     * Created along with the instance, so it exists before onCreate; it closes this activity on
     * any QQ or Qzone result.
     */
    IUiListener qqListener = new QqShareListener(this);

    private void bindViews() {
        pyqButton = (TextView) findViewById(R.id.tvPYQ);
        wxButton = (TextView) findViewById(R.id.tvWX);
        qzoneButton = (TextView) findViewById(R.id.tvQzone);
        qqButton = (TextView) findViewById(R.id.tvQQ);
        weiboButton = (TextView) findViewById(R.id.tvWeibo);
        cancelButton = (TextView) findViewById(R.id.tvCancelShare);
    }

    private void initSdks(Bundle savedInstanceState) {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        // A non-null saved state means the activity was recreated, so the current intent is handed
        // to the Weibo SDK, which reports a share result to onResponse.
        if (savedInstanceState != null) {
            weiboApi.handleWeiboResponse(getIntent(), this);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        shareTitle = intent.getStringExtra("sharetitle");
        shareDesc = intent.getStringExtra("sharedesc");
        shareImageUrl = intent.getStringExtra("shareimageurl");
        shareUrl = intent.getStringExtra("shareurl");
    }

    private void setClickListeners() {
        pyqButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding lets the Tencent SDK deliver QQ and Qzone results to qqListener. tencent is
        // null only before initSdks runs.
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPYQ:
                // Both WXEntryActivity buttons send the same extras and differ only in sharescene,
                // 2 here and 1 below. The image URL is not passed, and this activity finishes
                // right after the hand-off.
                Intent timelineIntent = new Intent(activity, WXEntryActivity.class);
                timelineIntent.putExtra("sharescene", 2);
                timelineIntent.putExtra("shareurl", shareUrl);
                timelineIntent.putExtra("sharetitle", shareTitle);
                timelineIntent.putExtra("sharedesc", shareDesc);
                startActivity(timelineIntent);
                finish();
                break;
            case R.id.tvWX:
                Intent sessionIntent = new Intent(activity, WXEntryActivity.class);
                sessionIntent.putExtra("sharescene", 1);
                sessionIntent.putExtra("shareurl", shareUrl);
                sessionIntent.putExtra("sharetitle", shareTitle);
                sessionIntent.putExtra("sharedesc", shareDesc);
                startActivity(sessionIntent);
                finish();
                break;
            case R.id.tvWeibo:
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                TextObject textObject = new TextObject();
                textObject.text = shareTitle;
                weiboMessage.textObject = textObject;
                WebpageObject mediaObject = new WebpageObject();
                // Each media object gets its own identify value from generateGUID.
                mediaObject.identify = Utility.generateGUID();
                mediaObject.title = activity.getResources().getString(R.string.app_name);
                mediaObject.description = shareDesc;
                mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.share));
                mediaObject.actionUrl = shareUrl;
                mediaObject.defaultText = shareTitle;
                weiboMessage.mediaObject = mediaObject;
                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // The current time in milliseconds serves as this request's transaction id.
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;
                AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                // A token that WeiboAuthCallback saved after an earlier authorization is reused
                // when present.
                Oauth2AccessToken accessToken = TokenStore.readToken(getApplicationContext());

                String token = "";
                if (accessToken != null) {
                    token = accessToken.getToken();
                }

                // Unlike the WXEntryActivity buttons, this one does not finish; onResponse closes
                // the activity when the result arrives.
                weiboApi.sendRequest(activity, request, authInfo, token, new WeiboAuthCallback(this));
                break;
            case R.id.tvQzone:
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", shareTitle);
                params.putString("summary", shareDesc);
                params.putString("targetUrl", shareUrl);
                ArrayList<String> imageUrls = new ArrayList<>();
                // Qzone takes image URLs as a list, here with one entry, while QQ below takes a
                // single string.
                imageUrls.add(shareImageUrl);
                params.putStringArrayList("imageUrl", imageUrls);
                // The result goes to qqListener, which finishes the activity.
                tencent.shareToQzone(activity, params, qqListener);
                break;
            case R.id.tvQQ:
                Bundle qqparams = new Bundle();
                qqparams.putInt("req_type", 1);
                qqparams.putString("title", shareTitle);
                qqparams.putString("summary", shareDesc);
                qqparams.putString("targetUrl", shareUrl);
                qqparams.putString("imageUrl", shareImageUrl);
                tencent.shareToQQ(activity, qqparams, qqListener);
                break;
            case R.id.tvCancelShare:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the click handlers and listeners read activity.
        activity = this;
        DeviceUtils.setFullScreen(activity);
        // The layout must be set before bindViews, and bindViews must run before
        // setClickListeners, or the buttons would be null.
        setContentView(R.layout.popup_share);
        // Full width, with the height wrapped to the buttons.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initSdks(savedInstanceState);
        bindViews();
        readIntentExtras();
        setClickListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns share results to the existing instance through a new intent, and the SDK
        // passes them to onResponse.
        weiboApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // 0 shows success, 1 shows cancel and 2 shows the SDK's own error message. Other codes
        // show nothing, and the activity finishes in every case.
        switch (baseResponse.errCode) {
            case 0:
                ShareUtil.showToast(activity, R.string.share_succeed);
                break;
            case 1:
                ShareUtil.showToast(activity, R.string.share_canceled);
                break;
            case 2:
                ShareUtil.showToast(activity, baseResponse.errMsg);
                break;
            default:
                break;
        }
        finish();
    }
}
