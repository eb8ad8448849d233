/*
 * Receives a request thread's response text, or empty on failure.
 */
package com.dortavia.caishen.api;

public interface StringCallback {
    void onResult(String data);
}
