/*
 * Click handler for the reset-password message popup. It dismisses the popup and finishes the
 * screen only when ResetPwdHandler last stored result code 1.
 */
package com.dortavia.caishen;

import android.view.View;
import android.widget.PopupWindow;

class ResetPwdDialogListener
implements View.OnClickListener {

	final ResetPwdActivity activity;
	private final PopupWindow window;

	ResetPwdDialogListener(ResetPwdActivity activity, PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View view) {
		this.window.dismiss();
		if (this.activity.lastResultCode == 1) {
			this.activity.finish();
		}
	}
}
