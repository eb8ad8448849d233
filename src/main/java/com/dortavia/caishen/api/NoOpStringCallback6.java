package com.dortavia.caishen.api;

class NoOpStringCallback6 implements StringCallback {
    @Override
    public void onResult(String result) {
    }
}
