/*
 * Handles the exit button of the download-failed dialog by finishing the fragment's host activity,
 * which it reaches through the DownloadCallback it was built with.
 */
package com.dortavia.caishen.view;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final DownloadCallback downloadCallback;

    ExitClickListener(DownloadCallback callback) {
        this.downloadCallback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.downloadCallback.entItemClickListener.entFragment.activity.finish();
    }
}
