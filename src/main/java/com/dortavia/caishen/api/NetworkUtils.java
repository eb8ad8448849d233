/*
 * Reports a connection only when an active network exists and is connected; with no active network
 * getActiveNetworkInfo returns null and the answer is false.
 */
package com.dortavia.caishen.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    // 当前网络是否已连接
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
