// Stand-in for the WeChat SDK (it plays the WeChat app): no network, no real service.
// sendReq keeps the request in lastReq, then answers as WeChat does: it starts
// <package>.wxapi.WXEntryActivity with the reply, which handleIntent gives to onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    public static BaseReq lastReq;

    /**
     * appId and checkSignature are ignored; the SDK's factory keeps appId and checks signatures
     * when asked.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    static class Api implements IWXAPI {
        final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            String pkg = context.getPackageName();
            Intent reply = new Intent();
            reply.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
            reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reply.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            context.startActivity(reply);
            return true;
        }
    }
}
