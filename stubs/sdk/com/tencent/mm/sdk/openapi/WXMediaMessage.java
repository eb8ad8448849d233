// Stand-in for the WeChat SDK (it plays the WeChat app): no network, no real service.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;
}
