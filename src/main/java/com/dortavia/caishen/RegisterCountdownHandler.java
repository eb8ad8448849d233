package com.dortavia.caishen;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the countdown on the get-code button, one tick (what 3) per second.
 */
class RegisterCountdownHandler
extends Handler {

	final RegisterActivity activity;

	RegisterCountdownHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			// The number is shown before it is decremented. From 90, the button shows 90s down to
			// 1s, and the tick after that re-enables it.
			if (this.activity.countdown > 0) {
				this.activity.getCodeButton.setText(this.activity.countdown + "s");
				this.activity.countdown--;
				this.activity.countdownHandler.sendEmptyMessageDelayed(3, 1000);
			} else {
				this.activity.canGetCode = true;
				this.activity.getCodeButton.setText(R.string.text_get_verification_code);
			}
			break;

		default:
			break;
		}
	}
}
