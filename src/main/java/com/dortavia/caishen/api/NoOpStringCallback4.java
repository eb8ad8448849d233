package com.dortavia.caishen.api;

class NoOpStringCallback4 implements StringCallback {
    @Override
    public void onResult(String result) {
    }
}
