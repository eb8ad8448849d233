/*
 * Implements StringCallback with an empty onResult, so any string result passed in is ignored.
 */
package com.dortavia.caishen.api;

class PushReachCallback implements StringCallback {
    @Override
    public void onResult(String result) {
    }
}
