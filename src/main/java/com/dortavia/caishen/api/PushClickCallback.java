/*
 * Receives the reply to a push-click report and discards it unparsed.
 */
package com.dortavia.caishen.api;

class PushClickCallback implements StringCallback {

    PushClickCallback() {

    }

    @Override
    public void onResult(String response) {

    }
}
