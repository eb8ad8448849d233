/*
 * Turns MyActivity's update-check and download events into dialogs. onUpdateResult offers the
 * download through StartDownloadListener, and onProgress advances the activity's progressDialog.
 * onMessage closes that dialog and then either installs the APK through updateChecker or offers a
 * retry. progressDialog and updateChecker are fields of the activity that these listeners share.
 */
package com.dortavia.caishen;

import android.app.AlertDialog;

import com.dortavia.caishen.api.UpdateListener;

class AppUpdateListener
implements UpdateListener {

	final MyActivity activity;

	AppUpdateListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateResult(boolean hasUpdate, boolean forceUpdate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
		builder.setTitle("软件版本更新");
		// When forceUpdate is set, the "later" button is left out.
		if (hasUpdate) {
			builder.setMessage("已发现新版本，请更新");
			builder.setPositiveButton("立即更新", new StartDownloadListener(this));
			if (!forceUpdate) {
				builder.setNegativeButton("暂不更新", new LaterUpdateListener(this));
			}
		} else {
			// With no update, the dialog has only a neutral button, and UpToDateListener does
			// nothing when it is clicked.
			builder.setMessage("当前已是最新版本");
			builder.setNeutralButton("确定", new UpToDateListener(this));
		}
		builder.show();
	}

	@Override
	public void onMessage(boolean success, String message) {
		// progressDialog stays null until StartDownloadListener creates it, so it is checked
		// before it is dismissed.
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}
		if (success) {
			this.activity.updateChecker.installApk();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
			builder.setTitle("错误");
			builder.setMessage("下载更新失败，是否重试？");
			builder.setPositiveButton("重试", new RetryDownloadListener(this));
			builder.setNegativeButton("退出", new ExitDownloadListener(this));
			builder.show();
		}
	}

	@Override
	public void onProgress(int progress) {
		// Values follow the dialog's 0 to 100 scale. Ticks that arrive before the dialog exists or
		// after it is dismissed are dropped.
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.setProgress(progress);
		}
	}

	@Override
	public void onDownloadFinished() {
		// ignore
	}
}
