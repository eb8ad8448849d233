/*
 * Update button of MyActivity's update dialog. It starts the download through updateChecker and
 * shows a horizontal progress dialog from 0 to 100, which AppUpdateListener later advances and
 * dismisses.
 */
package com.dortavia.caishen;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class StartDownloadListener
implements DialogInterface.OnClickListener {

	final AppUpdateListener owner;

	StartDownloadListener(AppUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.activity.updateChecker.startDownload();
		this.owner.activity.progressDialog = new ProgressDialog(this.owner.activity.context);
		this.owner.activity.progressDialog.setTitle("下载");
		this.owner.activity.progressDialog.setIndeterminate(false);
		this.owner.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Because the dialog cannot be canceled, it stays up until onMessage dismisses it when the
		// download succeeds or fails.
		this.owner.activity.progressDialog.setCancelable(false);
		this.owner.activity.progressDialog.setMax(100);
		this.owner.activity.progressDialog.setProgress(0);
		this.owner.activity.progressDialog.show();
	}
}
