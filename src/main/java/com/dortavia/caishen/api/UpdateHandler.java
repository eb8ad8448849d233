/*
 * Dispatches the update checker's messages to its UpdateListener on this handler's thread. The
 * codes are 1 check result, 2 progress, 3 error text, 4 download success and 5 download finished.
 */
package com.dortavia.caishen.api;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateChecker owner;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper and throws if that
     * thread has none.
     */
    UpdateHandler(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 检测更新
            case 1:
                int result = msg.arg1;
                int forceUpdate = msg.arg2;
                // arg1 6 means a newer version exists. Then arg2 1 forces the update and any other
                // arg2 makes it optional; every other arg1 means no update.
                if (result == 6) {
                    if (forceUpdate == 1) {
                        owner.listener.onUpdateResult(true, true);
                    } else {
                        owner.listener.onUpdateResult(true, false);
                    }
                } else {
                    owner.listener.onUpdateResult(false, false);
                }
                break;
            // 更新进度条
            case 2:
                // Reads progress when the message is handled, so it may be newer than when the
                // message was posted.
                owner.listener.onProgress(owner.progress);
                break;
            // 错误信息提示
            case 3:
                owner.listener.onMessage(false, msg.obj.toString());
                break;
            // 下载APK成功
            case 4:
                owner.listener.onMessage(true, "");
                break;
            // APK下载完毕
            case 5:
                owner.listener.onDownloadFinished();
                break;
        }
    }
}
