/*
 * Receives the reply to the remain report and discards it unparsed.
 */
package com.dortavia.caishen.api;

class RemainCallback implements StringCallback {

    RemainCallback() {

    }

    @Override
    public void onResult(String response) {

    }
}
