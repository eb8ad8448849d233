package com.dortavia.caishen.api;

class NoOpStringCallback3 implements StringCallback {
    @Override
    public void onResult(String result) {
    }
}
