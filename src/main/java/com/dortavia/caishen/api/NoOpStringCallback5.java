package com.dortavia.caishen.api;

class NoOpStringCallback5 implements StringCallback {
    @Override
    public void onResult(String result) {
    }
}
