/*
 * A StringCallback whose onResult ignores the response it receives.
 */
package com.dortavia.caishen.api;

class AdvShowCallback implements StringCallback {
    @Override
    public void onResult(String result) {
    }
}
