package com.dortavia.caishen.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权信息
 */
class TokenStore {

    static void saveToken(Context context, Oauth2AccessToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences("weibo",
                Context.MODE_PRIVATE).edit();
        editor.putString("access_token", token.getToken());
        editor.apply();
    }

    static Oauth2AccessToken readToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(context.getSharedPreferences("weibo", Context.MODE_PRIVATE)
                .getString("access_token", ""));
        return token;
    }
}
