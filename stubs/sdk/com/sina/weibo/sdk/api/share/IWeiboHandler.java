// Stand-in for the Weibo SDK (it plays the Weibo app): no network, no real service.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
