/*
 * Callbacks for a download's start, progress, finish result and cancellation.
 */
package com.dortavia.caishen.api;

public interface DownloadListener {
    void onStart();
    void onProgress(int progress);
    void onFinish(boolean success,String message);
    void onCancel();
}
