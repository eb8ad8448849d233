/*
 * Receives WeChat SDK callbacks and can also start a webpage share from intent extras. Each
 * incoming intent, whether from onCreate or onNewIntent, goes first to the SDK's handleIntent,
 * which may call onReq or onResp. It then goes to handleShareIntent, which builds a webpage
 * message with a bundled thumbnail and sends it to WeChat. The activity closes itself on each of
 * these paths.
 */
package com.dortavia.caishen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.dortavia.caishen.R;
import com.dortavia.caishen.share.ShareUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Set in onCreate; onNewIntent relies on it already being created.
	 */
	private IWXAPI api;
	
	// A "sharescene" of 0 means there is nothing to share; 1 shares to a chat, anything else to the timeline.
	private void handleShareIntent(Intent intent) {
		int shareScene = intent.getIntExtra("sharescene", 0);
		if (shareScene != 0) {
			WXMediaMessage msg = new WXMediaMessage();
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = intent.getStringExtra("shareurl");
			msg.mediaObject = webpage;
			msg.title = intent.getStringExtra("sharetitle");
			msg.description = intent.getStringExtra("sharedesc");
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share);
			msg.thumbData = ShareUtil.compressToPng(thumb, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The millisecond timestamp gives each request its own transaction string.
			req.transaction = "webpage_" + System.currentTimeMillis();
			req.message = msg;
			req.scene = shareScene == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
		// Runs even when no share was sent, so a plain callback intent never leaves this activity
		// open.
		this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this,  "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		// Runs after handleIntent, so a callback intent is handled before any share extras are
		// checked.
		handleShareIntent(getIntent());
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return this one.
		setIntent(intent);
		api.handleIntent(intent, this);
		handleShareIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		int stringId;
		// Any error code not listed below falls through to share_unknown.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				stringId = R.string.share_succeed;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				stringId = R.string.share_canceled;
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				stringId = R.string.share_deny;
				break;
			default:
				stringId = R.string.share_unknown;
				break;
		}
		Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
		finish();
	}
}
