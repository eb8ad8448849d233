// Stand-in for the Weibo SDK (it plays the Weibo app): no network, no real service.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
