/*
 * Parses the update server's JSON reply and posts a message with what 1 to the checker's handler.
 * If a newer version exists, arg1 is 6 and arg2 carries the force flag; otherwise arg1 is 7. Any
 * malformed or missing field counts as no update, so the listener always gets a result.
 */
package com.dortavia.caishen.api;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckCallback implements StringCallback {
    final UpdateChecker owner;

    UpdateCheckCallback(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("result") == 1) {
                // 检测更新成功
                JSONObject data = json.getJSONObject("data");
                int versionCode = data.getInt("APPVersionCode");
                // Only a strictly greater code counts as an update. Installed 5 against server 6
                // reports one, and equal codes do not.
                if (versionCode > UpdateChecker.getVersionCode(owner.activity)) {
                    // 有最新版本,发送消息给主线程
                    int forceUpdate = data.getInt("UpdateIsMust");
                    // The relative path is prefixed with a fixed host. It is stored before the
                    // message is sent, so a listener that starts a download on that message finds
                    // it set.
                    owner.downloadUrl = "http://update.example" + data.getString("AppDownloadURL");
                    Message msg = owner.handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = 6;
                    msg.arg2 = forceUpdate;
                    owner.handler.sendMessage(msg);
                } else {
                    // 没有最新版
                    Message msg = owner.handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = 7;
                    owner.handler.sendMessage(msg);
                }
            } else {
                // 没有最新版
                Message msg = owner.handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = 7;
                owner.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = owner.handler.obtainMessage();
            msg.what = 1;
            msg.arg1 = 7;
            owner.handler.sendMessage(msg);
        }
    }
}
