/*
 * Receives the reply to the app-source report and discards it unparsed.
 */
package com.dortavia.caishen.api;

class ApiStartCallback implements StringCallback {

    ApiStartCallback() {

    }

    @Override
    public void onResult(String response) {

    }
}
