// Stand-in for the Weibo SDK (it plays the Weibo app): no network, no real service.
// errCode: 0 sent, 1 cancelled, 2 failed (errMsg tells why).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
