/*
 * Animates the lottery wheel. Each step advances the fragment's offset and posts message 2 with
 * the new value, which LuckHandler turns into a highlight. The wheel speeds up through
 * speedUpDelays and ticks every 50 ms while spinning is true. It then runs stepsToTarget more
 * steps, slows down through slowDownDelays, and posts message 3. A finished run or an interrupt
 * sets stopped, which ends the outer loop.
 */
package com.dortavia.caishen.view;

import android.os.Message;

class LuckProgressThread extends Thread {
    /**
     * Set after one full run or after an interrupt; the outer loop then returns on its next pass.
     */
    boolean stopped;
    final LuckFragment luckFragment;

    LuckProgressThread(LuckFragment fragment) {
        this.stopped = false;
        this.luckFragment = fragment;
    }

    @Override
    public void run() {
        while(true) {
            if(this.stopped) {
                return;
            }

            try {
                // speed-up phase
                if(!this.stopped) {
                    int i = 0;
                    while(true) {
                        if(i >= this.luckFragment.speedUpDelays.length) {
                            break;
                        }

                        // offset is not reset in this class, so each draw continues from where the
                        // previous one stopped.
                        ++this.luckFragment.offset;
                        Message message = this.luckFragment.uiHandler.obtainMessage();
                        message.what = 2;
                        message.arg1 = this.luckFragment.offset;
                        this.luckFragment.uiHandler.sendMessage(message);
                        // Each message is sent before its sleep, so the delay sets the gap until
                        // the next step.
                        Thread.sleep(this.luckFragment.speedUpDelays[i]);
                        ++i;
                    }
                }

                // keep spinning until the draw result has arrived
                if(!this.stopped) {
                    while(this.luckFragment.spinning) {
                        ++this.luckFragment.offset;
                        Message message = this.luckFragment.uiHandler.obtainMessage();
                        message.what = 2;
                        message.arg1 = this.luckFragment.offset;
                        this.luckFragment.uiHandler.sendMessage(message);
                        Thread.sleep(50L);
                    }
                }

                // run on towards the target, then slow down and stop
                if(!this.stopped) {
                    // With 3 speed-up delays, 5 spin ticks, 7 target steps and 4 slow-down delays,
                    // offset ends 19 past where it began.
                    int steps = this.luckFragment.stepsToTarget();
                    int i;
                    for(i = 0; i < steps; ++i) {
                        ++this.luckFragment.offset;
                        Message message = this.luckFragment.uiHandler.obtainMessage();
                        message.what = 2;
                        message.arg1 = this.luckFragment.offset;
                        this.luckFragment.uiHandler.sendMessage(message);
                        Thread.sleep(50L);
                    }

                    for(i = 0; i < this.luckFragment.slowDownDelays.length; ++i) {
                        ++this.luckFragment.offset;
                        Message message = this.luckFragment.uiHandler.obtainMessage();
                        message.what = 2;
                        message.arg1 = this.luckFragment.offset;
                        this.luckFragment.uiHandler.sendMessage(message);
                        Thread.sleep(this.luckFragment.slowDownDelays[i]);
                    }

                    // Message 3 follows the last highlight, so the stop sound and result dialog
                    // come after the wheel has settled.
                    this.luckFragment.uiHandler.sendEmptyMessage(3);
                    this.stopped = true;
                }
            }
            catch(InterruptedException e) {
                e.printStackTrace();
                this.stopped = true;
                continue;
            }
        }
    }
}
