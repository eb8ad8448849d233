/*
 * A StringCallback whose onResult ignores the response it receives.
 */
package com.dortavia.caishen.api;

class AdvClickCallback implements StringCallback {
    @Override
    public void onResult(String result) {
    }
}
