/*
 * Handles update events on the splash screen. With no update, it moves on at once through
 * navigateNext. Otherwise it shows the update dialog, and the download that dialog starts reports
 * back through onProgress and onMessage. onMessage then installs the APK or offers retry and exit.
 * progressDialog and updateChecker are shared fields of SplashActivity.
 */
package com.dortavia.caishen;

import android.app.AlertDialog;

import com.dortavia.caishen.api.UpdateListener;

class SplashUpdateListener
implements UpdateListener {

	final SplashActivity activity;

	SplashUpdateListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateResult(boolean hasUpdate, boolean forceUpdate) {
		if (hasUpdate) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
			builder.setTitle("软件版本更新");
			builder.setMessage("已发现新版本，请更新");
			builder.setPositiveButton("立即更新", new SplashStartDownloadListener(this));
			// With forceUpdate set, the only button starts the download, so no button in this
			// dialog leads to navigateNext.
			if (!forceUpdate) {
				builder.setNegativeButton("暂不更新", new SplashLaterUpdateListener(this));
			}
			builder.show();
		} else {
			this.activity.navigateNext();
		}
	}

	@Override
	public void onMessage(boolean success, String message) {
		// progressDialog stays null until SplashStartDownloadListener creates it. On success, the
		// dialog is closed before installApk runs.
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}
		if (success) {
			this.activity.updateChecker.installApk();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
			builder.setTitle("错误");
			builder.setMessage("下载更新失败，是否重试？");
			builder.setPositiveButton("重试", new SplashRetryListener(this));
			builder.setNegativeButton("退出", new SplashExitListener(this));
			builder.show();
		}
	}

	@Override
	public void onProgress(int progress) {
		// Ticks that arrive before the dialog exists or after it is dismissed are dropped.
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.setProgress(progress);
		}
	}

	@Override
	public void onDownloadFinished() {
		// ignore
	}
}
