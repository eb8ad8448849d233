package com.dortavia.caishen.api;

class NoOpStringCallback2 implements StringCallback {
    @Override
    public void onResult(String result) {
    }
}
