/*
 * Asks the server for a newer app version on construction and, on request, downloads and installs
 * the package. checkUpdate posts the request, UpdateCheckCallback turns the reply into a message,
 * and UpdateHandler calls the listener. startDownload runs ApkDownloadTask, which writes progress
 * and apkName into this object and posts progress and outcome messages. The handler takes the
 * constructing thread's looper, so build this on a thread that has one.
 */
package com.dortavia.caishen.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 升级检测器
 */
public class UpdateChecker {
    /**
     * 上下文
     */
    Activity activity;
    /**
     * 升级监听器
     */
    UpdateListener listener;
    /**
     * 已下载的进度
     */
    int progress;
    /**
     * 是否取消下载
     */
    boolean cancelled;
    /**
     * 下载的地址
     */
    String downloadUrl;
    /**
     * 下载后APK的名字
     */
    String apkName = null;
    /**
     * APK存放的目录
     */
    String apkDir;
    /**
     * 异步消息处理类，用于改变进度条显示情况
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new UpdateHandler(this);

    public UpdateChecker(Activity activity, UpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
        cancelled = false;
        // Set before checkUpdate and before any download, since ApkDownloadTask builds its file
        // path from it.
        apkDir = SignUtils.getDirPath(activity, "apk");
        // Runs last in the constructor, so listener is set and handler already exists as an
        // initialized field.
        checkUpdate();
    }

    // 获取版本号
    public static int getVersionCode(Context context) {
        // Same lookup as DeviceUtils.getVersionCode. The server's version code is compared against
        // this value.
        int currentVersionCode;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            currentVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            currentVersionCode = 1;
        }
        return currentVersionCode;

    }

    private void checkUpdate() {
        String mac = DeviceUtils.getMacAddress(activity);
        String userKey = (String) SharedPrefs.get(activity, "userkey", "");
        // Without a MAC or a stored user key, no request is sent. "No update" (arg1 7) is posted
        // instead, so the listener still gets a result.
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(userKey)) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.arg1 = 7;
            handler.sendMessage(msg);

            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("AppSource", "1");
        params.put("Mac", mac);
        params.put("APPID", "2");
        params.put("APPVersionCode", DeviceUtils.getVersionCode(activity) + "");
        // The signed string repeats the params in a fixed order and appends ApiSecret, which is
        // not itself among the params. Changing a param means changing both places.
        StringBuilder sb = new StringBuilder();
        sb.append("AppSource=").append(1);
        sb.append("&Mac=").append(mac);
        sb.append("&APPID=").append(2);
        sb.append("&APPVersionCode=").append(DeviceUtils.getVersionCode(activity));
        sb.append("&ApiSecret=").append("API_SECRET_PLACEHOLDER");
        params.put("Sign", SignUtils.sign(sb.toString()));
        HttpUtils.post("http://update.example/YDCSD/APIGetAppVersion", params, new UpdateCheckCallback(this));
    }

    /**
     * 安装APK
     */
    public void installApk() {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // apkDir and apkName are joined with no separator, matching the path ApkDownloadTask wrote
        // to. apkName is null until a download has run.
        install.setDataAndType(Uri.fromFile(new File(apkDir + apkName)), "application/vnd.android.package-archive");
        activity.startActivity(install);
    }

    /**
     * 启动下载APK任务
     */
    public void startDownload() {
        // Each call starts a new thread that shares this object's fields. The cancelled flag is
        // not reset here.
        new Thread(new ApkDownloadTask(this)).start();
    }
}
