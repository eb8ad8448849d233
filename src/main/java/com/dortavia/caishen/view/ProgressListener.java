/*
 * Receives progress values; ImageProgressRunnable sends 0 to 100, then -1 when done.
 */
package com.dortavia.caishen.view;

public interface ProgressListener {
    void onProgress(int progress);
}
