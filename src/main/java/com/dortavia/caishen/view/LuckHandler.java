/*
 * Runs lottery UI updates on the looper it is given. Message 1 loads the advert and slot images,
 * and 2 plays a tick sound and highlights the slot for arg1. Message 3 plays the stop sound and
 * may show the result.
 */
package com.dortavia.caishen.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dortavia.caishen.api.ImageLoader;

class LuckHandler extends Handler {
    final LuckFragment luckFragment;

    LuckHandler(LuckFragment fragment, Looper looper) {
        super(looper);
        this.luckFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1: {
                // The loader is initialised under the "luck" name before the display calls, every
                // time this message arrives.
                ImageLoader.getInstance().init(this.luckFragment.activity, "luck");
                ImageLoader.getInstance().display("http://app.service.example" + this.luckFragment.adImagePath, this.luckFragment.adImage);
                int i = 0;
                while(i < this.luckFragment.luckImages.length) {
                    ImageLoader.getInstance().display("http://app.service.example" + this.luckFragment.prizes.get(i).getContent(), this.luckFragment.luckImages[i]);
                    ++i;
                }

                break;
            }
            case 2: {
                this.luckFragment.playSound(1, 0);
                this.luckFragment.highlightSlot(msg.arg1);
                break;
            }
            case 3: {
                this.luckFragment.playSound(2, 0);
                // useFixedTarget is false after a 404 draw response, so in that case no dialog is
                // shown here.
                if(this.luckFragment.useFixedTarget) {
                    this.luckFragment.canStart = true;
                    this.luckFragment.showResultDialog();
                }

                break;
            }
        }
    }
}
