// Stand-in for the WeChat SDK (it plays the WeChat app): no network, no real service.
package com.tencent.mm.sdk.openapi;

public class BaseReq {
    public String transaction;
}
