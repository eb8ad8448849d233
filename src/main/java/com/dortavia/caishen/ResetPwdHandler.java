/*
 * Drives the reset-password screen from one Handler. Message 3 is the one-second countdown for the
 * get-code button. Every other what value is a server result code, posted by
 * ResetPwdResultCallback, that picks the popup text and is kept in lastResultCode for
 * ResetPwdDialogListener.
 */
package com.dortavia.caishen;

import android.os.Handler;
import android.os.Message;

class ResetPwdHandler
extends Handler {

	final ResetPwdActivity activity;

	ResetPwdHandler(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// countdown ticks must not overwrite the last request result
		if (msg.what != 3) {
			// lastResultCode keeps the last result so that the popup's button knows whether to close
			// the screen.
			this.activity.lastResultCode = msg.what;
		}
		switch (msg.what) {
		case 3:
			// Each tick reschedules itself one second later until countdown reaches 0. Then
			// canGetCode becomes true and the button gets its normal text back.
			if (this.activity.countdown > 0) {
				this.activity.getCodeButton.setText(this.activity.countdown + "s");
				this.activity.countdown--;
				this.activity.countdownHandler.sendEmptyMessageDelayed(3, 1000);
			} else {
				this.activity.canGetCode = true;
				this.activity.getCodeButton.setText(R.string.text_get_verification_code);
			}
			break;

		case 1:
			this.activity.showMessagePopup(R.string.text_reset_pwd_success);
			break;

		case 304:
			this.activity.showMessagePopup(R.string.text_code_expired);
			break;

		case 305:
			this.activity.showMessagePopup(R.string.text_code_used);
			break;

		case 306:
			this.activity.showMessagePopup(R.string.text_code_error);
			break;

		case 360:
			this.activity.showMessagePopup(R.string.text_error_telephone);
			break;

		case 506:
			this.activity.showMessagePopup(R.string.text_username_not_existed);
			break;

		// Any code not listed above, such as 0 or a negative value, shows the generic reset-failed
		// text.
		default:
			this.activity.showMessagePopup(R.string.text_reset_pwd_fail);
			break;
		}
	}
}
