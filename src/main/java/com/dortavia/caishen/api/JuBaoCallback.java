/*
 * Receives the reply to the JuBao report and discards it unparsed.
 */
package com.dortavia.caishen.api;

class JuBaoCallback implements StringCallback {

    JuBaoCallback() {

    }

    @Override
    public void onResult(String response) {

    }
}
