/*
 * While rewarding stays true, posts message 2 to the fragment's uiHandler every 100 ms. The flag
 * is read before each sleep, so one message may follow after it is cleared.
 */
package com.dortavia.caishen.view;

class TreasureFastTicker implements Runnable {
    final TreasureFragment treasureFragment;

    TreasureFastTicker(TreasureFragment fragment) {
        this.treasureFragment = fragment;
    }

    @Override
    public void run() {
        while (this.treasureFragment.rewarding) {
            try {
                Thread.sleep(100L);
                this.treasureFragment.uiHandler.sendEmptyMessage(2);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }
}
