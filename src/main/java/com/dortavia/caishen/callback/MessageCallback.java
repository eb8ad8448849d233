package com.dortavia.caishen.callback;

/**
 * Passes a numeric code and message text to an activity.
 */
public interface MessageCallback {
    void deliverMsgToAty(int code, String msg);
}
