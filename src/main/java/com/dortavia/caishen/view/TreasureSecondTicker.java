/*
 * While countingDown stays true, posts message 1 to uiHandler once a second. The flag is checked
 * before sleeping, so a final message can arrive after it is cleared.
 */
package com.dortavia.caishen.view;

class TreasureSecondTicker implements Runnable {
    final TreasureFragment treasureFragment;

    TreasureSecondTicker(TreasureFragment fragment) {
        this.treasureFragment = fragment;
    }

    @Override
    public void run() {
        while (this.treasureFragment.countingDown) {
            try {
                Thread.sleep(1000L);
                this.treasureFragment.uiHandler.sendEmptyMessage(1);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }
}
