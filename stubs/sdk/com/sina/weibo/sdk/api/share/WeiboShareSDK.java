// Stand-in for the Weibo SDK (it plays the Weibo app): no network, no real service.
// sendRequest authorizes first when there is no token (listener.onComplete with
// "access_token"), keeps the request in lastRequest, then answers as Weibo does: it starts
// the sending activity again (single top, so onNewIntent) with the reply, which
// handleWeiboResponse gives to onResponse.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {

    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final String TOKEN = "stand-in-token";

    public static SendMultiMessageToWeiboRequest lastRequest;

    /**
     * appKey is ignored here, while the Weibo SDK ties the API it creates to that app key.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new Api();
    }

    static class Api implements IWeiboShareAPI {

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            handler.onResponse(response);
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                String token, WeiboAuthListener listener) {
            // With no token the listener completes at once with a fixed token, whereas the SDK
            // first asks the user to authorize.
            if (TextUtils.isEmpty(token)) {
                Bundle values = new Bundle();
                values.putString("access_token", TOKEN);
                listener.onComplete(values);
            }
            lastRequest = request;
            Intent reply = new Intent(activity, activity.getClass());
            reply.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            reply.putExtra(EXTRA_ERR_CODE, 0);
            activity.startActivity(reply);
            return true;
        }
    }
}
