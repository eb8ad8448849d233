/*
 * Background service that polls the push API and posts notifications. On each start command, when
 * pushstatus is enabled, it builds a signed request and hands the response to PushListCallback.
 * That callback and PushImageListener fill the shared remoteViews field and then call
 * showNotification, which posts the notification and reports the reach. onCreate must run first,
 * since it sets appContext, the notification manager and the Volley queue that the other methods
 * use.
 */
package com.dortavia.caishen.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dortavia.caishen.R;
import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;

import java.util.HashMap;

public class PushManagerService extends Service {

    Context appContext;

    /**
     * Written by the push callbacks immediately before each showNotification call, so it holds
     * only the layout of the most recent push.
     */
    RemoteViews remoteViews;

    RequestQueue requestQueue;

    private Intent pushIntent = null;

    private PendingIntent pendingIntent = null;

    private NotificationManager notificationManager = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Fetches only while pushstatus is true, with true passed as the default. START_STICKY
        // asks the system to recreate the service if it is killed.
        if ((Boolean) SharedPrefs.get(appContext, "pushstatus", true)) {
            fetchPushList();
            return START_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void fetchPushList() {
        String macAddress = DeviceUtils.getMacAddress(appContext);
        String userKey = (String) SharedPrefs.get(appContext, "userkey", "");
        // Without both a MAC address and a user key, no request is sent.
        if (TextUtils.isEmpty(macAddress) || TextUtils.isEmpty(userKey)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("AppSource", "1");
        params.put("Mac", macAddress);
        params.put("UserKey", userKey);
        //签名：参数串加上密钥
        StringBuilder sb = new StringBuilder();
        // The signed string repeats the three params in this fixed order and appends the secret.
        // The secret goes only into the signature input and never into params.
        sb.append("AppSource=").append(1);
        sb.append("&Mac=").append(macAddress);
        sb.append("&UserKey=").append(userKey);
        sb.append("&ApiSecret=").append("YOUR_API_SECRET");
        String sign = SignUtils.sign(sb.toString());
        params.put("Sign", sign);
        HttpUtils.post("http://push-api.example/YDCSD/APIGetPushList", params, new PushListCallback(this));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void showNotification(int pushId, String title, String linkUrl, int pushType) {
        //点击跳转到首页的intent
        if (TextUtils.isEmpty(linkUrl)) {
            // Using pushId as the request code keeps each push's PendingIntent separate, because
            // intents that differ only in extras would otherwise match. An empty link opens the
            // launch activity with just pushid; otherwise adurl is added.
            pushIntent = new Intent(this, getLaunchActivityClass(this));
            pushIntent.putExtra("pushid", pushId);
            pendingIntent = PendingIntent.getActivity(this, pushId, pushIntent, 0);
        } else {
            pushIntent = new Intent(this, getLaunchActivityClass(this));
            pushIntent.putExtra("pushid", pushId);
            pushIntent.putExtra("adurl", linkUrl);
            pendingIntent = PendingIntent.getActivity(this, pushId, pushIntent, 0);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
        builder.setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setTicker(title).setSmallIcon(R.drawable.ic_launcher);
        Notification notification = builder.build();
        // Auto-cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // From Jelly Bean on, the same custom layout serves as both the collapsed and the expanded
        // view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = remoteViews;
            notification.contentView = remoteViews;
        } else {
            notification.contentView = remoteViews;
        }
        // Notifying with pushId replaces any earlier notification with the same id instead of
        // adding a second one.
        notificationManager.notify(pushId, notification);
        ApiRequests.sendPushReach(appContext, pushId);
    }

    /**
     * Resolves the launcher activity class by name from the package manager's launch intent. On
     * ClassNotFoundException it prints the trace and returns null.
     */
    private Class getLaunchActivityClass(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        String className = intent.getComponent().getClassName();
        Class cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cls;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        requestQueue = Volley.newRequestQueue(appContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends image downloads that PushListCallback queued but that have not
        // yet run.
        requestQueue.stop();
    }
}
