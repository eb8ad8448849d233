/*
 * Maps download message codes onto DownloadListener calls on the looper it is given. The codes are
 * 0 start, 1 progress, 2 failure with the message object as text, 3 success and 4 cancel.
 */
package com.dortavia.caishen.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DownloadHandler extends Handler {
    final ApkDownloader owner;

    DownloadHandler(ApkDownloader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 开始下载以后的操作
            case 0:
                owner.listener.onStart();
                break;
            // 更新进度条
            case 1:
                // Reads progress when the message is handled, not when it was sent, so the value
                // can be newer than at posting.
                owner.listener.onProgress(owner.progress);
                break;
            // 异常处理
            case 2:
                owner.listener.onFinish(false, msg.obj.toString());
                break;
            // 下载成功，提示安装
            case 3:
                owner.listener.onFinish(true, "");
                break;
            // 取消下载
            case 4:
                owner.listener.onCancel();
                break;
        }
    }
}
