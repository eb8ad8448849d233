/*
 * Drives the download UI for one app row. onStart opens a horizontal progress dialog and reports
 * the download, and onProgress moves its bar. onFinish closes the dialog and then either installs
 * the APK through the fragment's loader or asks whether to retry. The dialog is stored on the
 * fragment, so every callback shares it, and progress shows only after onStart has created it.
 */
package com.dortavia.caishen.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.DownloadListener;

class DownloadCallback implements DownloadListener {
    /**
     * Row index captured at click time; onStart uses it to look up the app ID to report.
     */
    private final int position;
    final EntItemClickListener entItemClickListener;

    DownloadCallback(EntItemClickListener listener, int position) {
        this.entItemClickListener = listener;
        this.position = position;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish(boolean success, String message) {
        if(this.entItemClickListener.entFragment.progressDialog != null && this.entItemClickListener.entFragment.progressDialog.isShowing()) {
            this.entItemClickListener.entFragment.progressDialog.dismiss();
        }

        if(success) {
            this.entItemClickListener.entFragment.loader.installApk();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.entItemClickListener.entFragment.activity);
            builder.setTitle("错误");
            builder.setMessage("下载更新失败，是否重试？");
            // Retry restarts the fragment's existing loader; exit finishes the host activity.
            builder.setPositiveButton("重试", new RetryClickListener(this));
            builder.setNegativeButton("退出", new ExitClickListener(this));
            builder.show();
        }
    }

    @Override
    public void onProgress(int progress) {
        // Progress is ignored once the dialog is no longer showing, for example after the user
        // cancels it, since it is cancelable.
        if(this.entItemClickListener.entFragment.progressDialog != null && this.entItemClickListener.entFragment.progressDialog.isShowing()) {
            this.entItemClickListener.entFragment.progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onStart() {
        this.entItemClickListener.entFragment.progressDialog = new ProgressDialog(this.entItemClickListener.entFragment.activity);
        this.entItemClickListener.entFragment.progressDialog.setTitle("下载");
        this.entItemClickListener.entFragment.progressDialog.setIndeterminate(false);
        this.entItemClickListener.entFragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.entItemClickListener.entFragment.progressDialog.setCancelable(true);
        // With a max of 100, a progress value of 40 fills 40 percent of the bar.
        this.entItemClickListener.entFragment.progressDialog.setMax(100);
        this.entItemClickListener.entFragment.progressDialog.setProgress(0);
        this.entItemClickListener.entFragment.progressDialog.show();
        ApiRequests.sendAppDownload(this.entItemClickListener.entFragment.activity, this.entItemClickListener.entFragment.items.get(this.position).getAppId());
    }
}
