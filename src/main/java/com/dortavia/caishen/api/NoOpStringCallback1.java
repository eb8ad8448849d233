package com.dortavia.caishen.api;

class NoOpStringCallback1 implements StringCallback {
    @Override
    public void onResult(String result) {
    }
}
