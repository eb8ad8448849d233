/*
 * Routes messages to DetailCowryActivity on the handler's thread: 1 refreshes the view, 4 shows
 * the apply success popup, and other codes are ignored.
 */
package com.dortavia.caishen;

import android.os.Handler;
import android.os.Message;

class DetailCowryHandler extends Handler {
    final DetailCowryActivity activity;

    DetailCowryHandler(DetailCowryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.updateView();
                break;

            case 4:
                activity.showApplySuccessPopup();
                break;
        }
    }
}
