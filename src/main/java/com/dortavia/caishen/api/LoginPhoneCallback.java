/*
 * Handles the login reply. On result 1 it stores the session the server returned and sends a start
 * report; on 504 it wipes the saved login and retries. It keeps the phone and the raw stored
 * password from the request so it can tell an account login from a guest one.
 */
package com.dortavia.caishen.api;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginPhoneCallback implements StringCallback {
    private final Activity activity;
    private final String phone;
    /**
     * The stored "p" value before any substitution; empty means the request was a guest login.
     */
    private final String password;

    LoginPhoneCallback(Activity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onResult(String response) {
        // An empty reply is ignored. Malformed JSON or a missing key throws JSONException, which
        // is only printed; a missing "Sign" after "GUI" leaves gui updated but userkey unchanged.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                int result = json.getInt("result");
                if (result == 1) {
                    // Store the session returned by the server
                    SharedPrefs.put(activity, "gui", json.getString("GUI"));
                    // The reply's "Sign" becomes the user key that every user-key report in
                    // ApiRequests requires.
                    SharedPrefs.put(activity, "userkey", json.getString("Sign"));
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                        // Set only when both phone and password were non-empty, meaning an account
                        // login rather than a guest one.
                        SharedPrefs.put(activity, "s", 1);
                    }
                    // Sent only after the user key is stored, because sendRemain posts nothing
                    // without one.
                    ApiRequests.sendRemain(activity, "1");
                } else if (result == 504) {
                    // Clear the saved credentials and flags, then log in again
                    SharedPrefs.put(activity, "t", "");
                    SharedPrefs.put(activity, "p", "");
                    SharedPrefs.put(activity, "s", 0);
                    SharedPrefs.put(activity, "hl", true);
                    SharedPrefs.put(activity, "ifj", true);
                    // With "t" and "p" now empty, the retry sends an empty phone and the signed
                    // empty password, which is the guest login. Result codes other than 1 and 504
                    // are ignored.
                    ApiRequests.loginPhone(activity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
