/*
 * Builds and posts signed reporting and login requests to the app server through one static method
 * per endpoint. Each method reads the device MAC through DeviceUtils, and most also read the
 * stored "userkey" from SharedPrefs; if a required value is empty the method returns without
 * sending anything. It fills a parameter map, then separately builds a signing string from the
 * same values in a fixed order ending with ApiSecret, hashes that with SignUtils.sign and adds the
 * hash as "Sign". HttpUtils posts the map with a per-endpoint StringCallback. LoginPhoneCallback
 * stores "userkey" after a successful loginPhone, so until then the user-key reports send nothing.
 */
package com.dortavia.caishen.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Reporting requests to the app server. Every request carries a "Sign" parameter:
 * the hash of its query string with the API secret appended.
 */
public class ApiRequests {

    /**
     * Needs only the MAC, not a user key, so it can be posted before any login. AppSource goes
     * into the map as the string "1" and into the signing string as the int 1; both append the
     * same text.
     */
    public static void sendAppSource(Activity activity) {
        String mac = DeviceUtils.getMacAddress(activity);
        if (!TextUtils.isEmpty(mac)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", "1");
            params.put("Mac", mac);
            // The signing string is assembled by hand rather than from the map, because HashMap
            // iteration order is unspecified. Its field order must stay exactly as written, and a
            // parameter put into the map but not appended here is not covered by Sign.
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(1);
            sb.append("&Mac=").append(mac);
            // The secret is appended only to the hashed text and never put into the params map, so
            // it is not itself posted.
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            // The reply goes to ApiStartCallback, which discards it, so the caller gets no result
            // or failure signal.
            HttpUtils.post("http://app.example/api/APIStart", params, new ApiStartCallback());
        }
    }

    /**
     * Posts only when both the MAC and a stored user key are non-empty; otherwise nothing is sent
     * and no callback runs. tabIndex is sent as decimal text, so 3 becomes "3" in both the map and
     * the signing string.
     */
    public static void sendTabClick(Activity activity, int tabIndex) {
        String mac = DeviceUtils.getMacAddress(activity);
        String userKey = (String) SharedPrefs.get(activity, "userkey", "");
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", "1");
            params.put("Mac", mac);
            params.put("UserKey", userKey);
            params.put("TabIndex", "" + tabIndex);
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(1);
            sb.append("&Mac=").append(mac);
            sb.append("&UserKey=").append(userKey);
            sb.append("&TabIndex=").append(tabIndex);
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            HttpUtils.post("http://app.example/api/APITabClick", params, new TabClickCallback());
        }
    }

    /**
     * Sends no user key, so it works before login; phone and action are passed through as given.
     */
    public static void sendPhoneVerificationCode(final Activity activity, String phone, int action) {
        String mac = DeviceUtils.getMacAddress(activity);
        if (!TextUtils.isEmpty(mac)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", "1");
            params.put("Mac", mac);
            params.put("PhoneNum", phone);
            params.put("ActionType", "" + action);
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(1);
            sb.append("&Mac=").append(mac);
            sb.append("&PhoneNum=").append(phone);
            sb.append("&ActionType=").append(action);
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            // The callback keeps the activity so it can show a toast for the server's error codes.
            HttpUtils.post("http://app.example/api/APISendPhoneVerificationCode", params, new SendPhoneCodeCallback(activity));
        }
    }

    /**
     * Takes a Context rather than an Activity, as sendRemain and sendPushClick also do, so it can
     * be called where no activity is at hand.
     */
    public static void sendPushReach(Context context, int pushId) {
        String mac = DeviceUtils.getMacAddress(context);
        String userKey = (String) SharedPrefs.get(context, "userkey", "");
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", "1");
            params.put("Mac", mac);
            params.put("UserKey", userKey);
            params.put("PushID", "" + pushId);
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(1);
            sb.append("&Mac=").append(mac);
            sb.append("&UserKey=").append(userKey);
            sb.append("&PushID=").append(pushId);
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            HttpUtils.post("http://app.example/api/APIPushReach", params, new PushReachCallback());
        }
    }

    /**
     * isStart is sent unchanged. LoginPhoneCallback calls this with "1" right after storing the
     * user key, so the key checked here is present on that path.
     */
    public static void sendRemain(Context context, String isStart) {
        String mac = DeviceUtils.getMacAddress(context);
        String userKey = (String) SharedPrefs.get(context, "userkey", "");
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", "1");
            params.put("Mac", mac);
            params.put("UserKey", userKey);
            params.put("IsStart", isStart);
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(1);
            sb.append("&Mac=").append(mac);
            sb.append("&UserKey=").append(userKey);
            sb.append("&IsStart=").append(isStart);
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            HttpUtils.post("http://app.example/api/APIRemain", params, new RemainCallback());
        }
    }

    /**
     * Logs in with the stored phone "t" and password hash "p". Unlike the reporting methods it
     * needs no user key, because its success is what stores one; an empty phone is still sent.
     */
    public static void loginPhone(final Activity activity) {
        String mac = DeviceUtils.getMacAddress(activity);
        final String phone = (String) SharedPrefs.get(activity, "t", "");
        // "p" holds the password's hash, and is empty for the device guest
        final String password = (String) SharedPrefs.get(activity, "p", "");
        // An empty stored password is replaced by its SignUtils hash, so Psw is never empty, while
        // a stored hash is sent unchanged. The callback still receives the raw stored value, and
        // uses it to decide whether to set "s".
        final String psw = TextUtils.isEmpty(password) ? SignUtils.sign(password) : password;
        if (!TextUtils.isEmpty(mac)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", "1");
            params.put("Mac", mac);
            params.put("PhoneNum", phone);
            params.put("Psw", psw);
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(1);
            sb.append("&Mac=").append(mac);
            sb.append("&PhoneNum=").append(phone);
            sb.append("&Psw=").append(psw);
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            // phone and the unmodified password travel to the callback, which cannot see the
            // request parameters otherwise.
            HttpUtils.post("http://app.example/api/APILoginPhone", params, new LoginPhoneCallback(activity, phone, password));
        }
    }

    /**
     * appId is sent as decimal text under AppID, signed in the order AppSource, Mac, UserKey,
     * AppID.
     */
    public static void sendAppDownload(Activity activity, int appId) {
        String mac = DeviceUtils.getMacAddress(activity);
        String userKey = (String) SharedPrefs.get(activity, "userkey", "");
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", "1");
            params.put("Mac", mac);
            params.put("UserKey", userKey);
            params.put("AppID", "" + appId);
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(1);
            sb.append("&Mac=").append(mac);
            sb.append("&UserKey=").append(userKey);
            sb.append("&AppID=").append(appId);
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            HttpUtils.post("http://app.example/api/APIAppDownload", params, new AppDownloadCallback());
        }
    }

    /**
     * Same fields and signing order as sendPushReach; only the endpoint and callback differ.
     */
    public static void sendPushClick(Context context, int pushId) {
        String mac = DeviceUtils.getMacAddress(context);
        String userKey = (String) SharedPrefs.get(context, "userkey", "");
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", "1");
            params.put("Mac", mac);
            params.put("UserKey", userKey);
            params.put("PushID", "" + pushId);
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(1);
            sb.append("&Mac=").append(mac);
            sb.append("&UserKey=").append(userKey);
            sb.append("&PushID=").append(pushId);
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            HttpUtils.post("http://app.example/api/APIPushClick", params, new PushClickCallback());
        }
    }

    /**
     * YBCount is always sent as "0", and the method takes no count to vary it.
     */
    public static void sendJuBao(Activity activity) {
        String mac = DeviceUtils.getMacAddress(activity);
        String userKey = (String) SharedPrefs.get(activity, "userkey", "");
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", "1");
            params.put("Mac", mac);
            params.put("UserKey", userKey);
            params.put("YBCount", "0");
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(1);
            sb.append("&Mac=").append(mac);
            sb.append("&UserKey=").append(userKey);
            sb.append("&YBCount=").append("0");
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            HttpUtils.post("http://app.example/api/APIJuBao", params, new JuBaoCallback());
        }
    }

    /**
     * Matches sendAppDownload field for field, with the same AppID signing layout; only the
     * endpoint and callback differ.
     */
    public static void sendAppStart(Activity activity, int appId) {
        String mac = DeviceUtils.getMacAddress(activity);
        String userKey = (String) SharedPrefs.get(activity, "userkey", "");
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", "1");
            params.put("Mac", mac);
            params.put("UserKey", userKey);
            params.put("AppID", "" + appId);
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(1);
            sb.append("&Mac=").append(mac);
            sb.append("&UserKey=").append(userKey);
            sb.append("&AppID=").append(appId);
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            HttpUtils.post("http://app.example/api/APIAppStart", params, new AppStartCallback());
        }
    }

    /**
     * Signed in the order AppSource, Mac, UserKey, AdvID; if the layout changes, sendAdvShow
     * shares it and needs the same change.
     */
    public static void sendAdvClick(Activity activity, int advId) {
        String mac = DeviceUtils.getMacAddress(activity);
        String userKey = (String) SharedPrefs.get(activity, "userkey", "");
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", "1");
            params.put("Mac", mac);
            params.put("UserKey", userKey);
            params.put("AdvID", "" + advId);
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(1);
            sb.append("&Mac=").append(mac);
            sb.append("&UserKey=").append(userKey);
            sb.append("&AdvID=").append(advId);
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            HttpUtils.post("http://app.example/api/APIAdvClick", params, new AdvClickCallback());
        }
    }

    /**
     * Identical to sendAdvClick apart from the endpoint and callback.
     */
    public static void sendAdvShow(Activity activity, int advId) {
        String mac = DeviceUtils.getMacAddress(activity);
        String userKey = (String) SharedPrefs.get(activity, "userkey", "");
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", "1");
            params.put("Mac", mac);
            params.put("UserKey", userKey);
            params.put("AdvID", "" + advId);
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(1);
            sb.append("&Mac=").append(mac);
            sb.append("&UserKey=").append(userKey);
            sb.append("&AdvID=").append(advId);
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            HttpUtils.post("http://app.example/api/APIAdvShow", params, new AdvShowCallback());
        }
    }
}
