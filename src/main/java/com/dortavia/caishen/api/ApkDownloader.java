/*
 * Starts a download as soon as it is constructed and reports its life cycle to a DownloadListener.
 * Reports go through a handler bound to the main looper, so listener calls run on the UI thread
 * whatever thread does the work. installApk later opens the saved file for installation.
 */
package com.dortavia.caishen.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class ApkDownloader {
    private Activity activity;
    DownloadListener listener;
    String downloadUrl;
    String apkName = null;
    String apkDir;
    int progress;
    boolean cancelled;
    @SuppressLint("HandlerLeak")
    Handler handler = new DownloadHandler(this, Looper.getMainLooper());

    public ApkDownloader(Activity activity, DownloadListener listener, String url) {

        this.activity = activity;
        this.listener = listener;
        this.cancelled = false;
        downloadUrl = url;
        // 获取存放APK的路径
        apkDir = SignUtils.getDirPath(activity, "apk");
        startDownload();
    }

    public void installApk() {
        // 直接安装APK
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // apkName starts as null and is never assigned in this class, so it must be set before
        // this runs.
        String path = apkDir + File.separator + apkName;
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * 启动下载APK任务
     */
    public void startDownload() {
        // The start message is queued rather than handled directly, so onStart may run after the
        // worker thread has already begun.
        handler.sendEmptyMessage(0);
        new Thread(new DownloadTask(this)).start();
    }
}
