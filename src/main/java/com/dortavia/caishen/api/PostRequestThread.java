/*
 * Runs one POST request through HttpUtils on its own thread and hands the response text to the
 * callback on that same thread.
 */
package com.dortavia.caishen.api;

import java.io.IOException;
import java.util.HashMap;

// 请求线程，通过StringCallback的onResult获取请求网络之后的结果
class PostRequestThread extends Thread {
    private final String url;
    private final HashMap params;
    private final StringCallback callback;

    PostRequestThread(String url, HashMap params, StringCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String result = HttpUtils.post(this.url, this.params);
            if (this.callback != null)
                this.callback.onResult(result);
        } catch (IOException e) {
            // 请求失败时回调空结果
            e.printStackTrace();
            // An I/O failure arrives as an empty string, the same as an empty response; any other
            // exception is only printed and the callback is not called.
            if (this.callback != null)
                this.callback.onResult("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
