/*
 * Calls the fragment's requestLottery on a new thread, which keeps that request off the calling
 * thread.
 */
package com.dortavia.caishen.view;

class LuckLoadThread extends Thread {
    final LuckFragment luckFragment;

    LuckLoadThread(LuckFragment fragment) {
        this.luckFragment = fragment;
    }

    @Override
    public void run() {
        this.luckFragment.requestLottery();
    }
}
