/*
 * Handles the retry button of the download-failed dialog by calling startDownload on the
 * fragment's existing loader rather than building a new one.
 */
package com.dortavia.caishen.view;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final DownloadCallback downloadCallback;

    RetryClickListener(DownloadCallback callback) {
        this.downloadCallback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.downloadCallback.entItemClickListener.entFragment.loader.startDownload();
    }
}
