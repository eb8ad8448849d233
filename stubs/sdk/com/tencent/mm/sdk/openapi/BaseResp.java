// Stand-in for the WeChat SDK (it plays the WeChat app): no network, no real service.
package com.tencent.mm.sdk.openapi;

public class BaseResp {

    public interface ErrCode {
        /**
         * Only three codes here; the SDK's ErrCode has more.
         */
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
