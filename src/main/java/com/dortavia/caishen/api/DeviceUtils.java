/*
 * Static Android helpers for the device and the current activity: the installed version code with
 * a fallback of 1, full-screen window setup, launching or probing another package, display
 * metrics, and the Wi-Fi MAC address. The window helpers must run before the activity sets its
 * content view, since requestWindowFeature is rejected after that.
 */
package com.dortavia.caishen.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * 设备相关的工具类
 */
public class DeviceUtils {

    // 获取版本号
    public static int getVersionCode(Context context) {
        int currentVersionCode;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            currentVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to 1 so callers comparing version codes still get a number.
            currentVersionCode = 1;
        }
        return currentVersionCode;

    }

    public static void setFullScreen(Activity context) {
        context.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * 启动第三方应用
     */
    public static void launchApp(Activity context, String packagename) {
        Intent mainIntent = null;
        try {
            PackageManager manager = context.getPackageManager();
            // Returns null when the package has no launchable activity. Any exception while
            // starting is caught below and shown as a not-installed toast.
            mainIntent = manager.getLaunchIntentForPackage(packagename);
            context.startActivity(mainIntent);
        } catch (Exception e) {
            ToastUtils.showToast(context, "应用未安装");
        }

    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources;
        // A null context falls back to system resources, which gives display metrics without the
        // app's configuration.
        if (context == null)
            resources = Resources.getSystem();
        else
            resources = context.getResources();
        return resources.getDisplayMetrics();
    }


    public static void setFullscreenNoTitle(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏通知栏
        // Unlike setFullScreen, this also keeps the screen from dimming while the window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static boolean isAppInstalled(Activity activity, String packagename) {
        PackageManager pm = activity.getPackageManager();
        try {
            if (pm.getPackageInfo(packagename, 0) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is the not-installed path.
            return false;
        }
        return false;
    }

    public static String getMacAddress(Context context) {
        String mac = "";
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();  // 获得连接信息
        // The value may be empty or null. UpdateChecker treats an empty value as a reason to skip
        // the server check.
        mac = wifiInfo.getMacAddress(); // 读取MAC地址

        return mac;
    }

}
