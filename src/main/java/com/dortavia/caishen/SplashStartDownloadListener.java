/*
 * Update button of the splash dialog. It starts the download and then shows a horizontal progress
 * dialog on a 0 to 100 scale. The dialog is stored in the activity so that SplashUpdateListener
 * can advance and dismiss it.
 */
package com.dortavia.caishen;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class SplashStartDownloadListener
implements DialogInterface.OnClickListener {

	final SplashUpdateListener owner;

	SplashStartDownloadListener(SplashUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.activity.updateChecker.startDownload();
		this.owner.activity.progressDialog = new ProgressDialog(this.owner.activity.activity);
		this.owner.activity.progressDialog.setTitle("下载");
		this.owner.activity.progressDialog.setIndeterminate(false);
		this.owner.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Because the dialog cannot be canceled, it stays up until onMessage dismisses it on
		// success or failure.
		this.owner.activity.progressDialog.setCancelable(false);
		this.owner.activity.progressDialog.setMax(100);
		this.owner.activity.progressDialog.setProgress(0);
		this.owner.activity.progressDialog.show();
	}
}
