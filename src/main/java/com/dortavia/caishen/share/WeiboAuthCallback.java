/*
 * Stores the Weibo access token from a completed authorization through TokenStore, where
 * ShareActivity reads it on the next Weibo share. Cancel does nothing, and errors are only
 * printed.
 */
package com.dortavia.caishen.share;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {

    final ShareActivity activity;

    WeiboAuthCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        TokenStore.saveToken(activity.getApplicationContext(), accessToken);
    }

    @Override
    public void onWeiboException(WeiboException exception) {
        exception.printStackTrace();
    }
}
