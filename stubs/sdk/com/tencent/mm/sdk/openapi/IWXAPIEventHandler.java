// Stand-in for the WeChat SDK (it plays the WeChat app): no network, no real service.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
