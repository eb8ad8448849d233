/*
 * Only the token string is written to and read back from "weibotoken". readToken always returns a
 * new token object, whose string is empty when nothing was saved.
 */
package com.dortavia.caishen.share;

import android.content.Context;

import com.dortavia.caishen.api.SharedPrefs;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权信息
 */
class TokenStore {

    static void saveToken(Context context, Oauth2AccessToken token) {
        SharedPrefs.put(context, "weibotoken", token.getToken());
    }

    static Oauth2AccessToken readToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken((String) SharedPrefs.get(context, "weibotoken", ""));
        return token;
    }
}
