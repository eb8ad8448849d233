/*
 * Runs on a worker thread and reports long-press progress to the view's listener every 100 ms
 * until pressEnded is set, then reports -1.
 */
package com.dortavia.caishen.view;

class ImageProgressRunnable implements Runnable {
    final CustomImageView customImageView;

    ImageProgressRunnable(CustomImageView view) {
        this.customImageView = view;
    }

    @Override
    public void run() {
        while (!this.customImageView.pressEnded) {
            this.customImageView.listener.onProgress(Math.min(100, this.customImageView.pressProgress));
            try {
                Thread.sleep(100L);
                // Growing by 4 every 100 ms from 0, progress passes 100 after 26 steps, about 2.6
                // seconds, and that ends the loop; reported values are capped at 100.
                this.customImageView.pressProgress += 4;
                if (this.customImageView.pressProgress <= 100) {
                    continue;
                }
                else {
                    this.customImageView.pressEnded = true;
                    continue;
                }
            }
            catch (InterruptedException e) {
                e.printStackTrace();
                continue;
            }
        }

        // -1 signals that the progress has ended
        this.customImageView.listener.onProgress(-1);
    }
}
