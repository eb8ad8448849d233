/*
 * A StringCallback whose onResult ignores the response it receives.
 */
package com.dortavia.caishen.api;

class AppStartCallback implements StringCallback {
    @Override
    public void onResult(String result) {
    }
}
