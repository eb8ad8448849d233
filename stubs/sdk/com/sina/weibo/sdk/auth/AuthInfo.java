// Stand-in for the Weibo SDK (it plays the Weibo app): no network, no real service.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    /**
     * Empty body: the arguments are dropped, unlike the SDK's AuthInfo, which keeps them.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
