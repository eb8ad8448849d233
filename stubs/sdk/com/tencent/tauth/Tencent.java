// Stand-in for the QQ SDK (it plays the QQ app): no network, no real service.
// shareToQQ/shareToQzone keep the Bundle in lastShare and answer the listener with success.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {

    public static Bundle lastShare;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        listener.onComplete(new JSONObject());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        listener.onComplete(new JSONObject());
    }

    /**
     * Empty body: replies never pass through here, whereas the SDK's onActivityResult hands QQ's
     * result to the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
