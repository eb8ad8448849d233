/*
 * Implements StringCallback with an empty onResult, so any string result received is discarded
 * unused.
 */
package com.dortavia.caishen.api;

class TabClickCallback implements StringCallback {
    @Override
    public void onResult(String result) {
    }
}
