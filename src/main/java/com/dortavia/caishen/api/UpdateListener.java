package com.dortavia.caishen.api;

/**
 * Receives update-check outcomes, download progress as a percentage, success or error messages,
 * and completion.
 */
public interface UpdateListener {
    void onDownloadFinished();

    void onProgress(int progress);

    void onMessage(boolean success, String message);

    void onUpdateResult(boolean hasUpdate, boolean forceUpdate);
}
