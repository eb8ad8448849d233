package com.dortavia.caishen.view;

class ImageProgressRunnable implements Runnable {
    final CustomImageView customImageView;

    ImageProgressRunnable(CustomImageView view) {
        this.customImageView = view;
    }

    @Override
    public void run() {
        while (!this.customImageView.moved) {
            this.customImageView.listener.onProgress(Math.min(100, this.customImageView.pressTicks));
            try {
                Thread.sleep(100L);
                CustomImageView imageView = this.customImageView;
                imageView.pressTicks += 4;
                if (this.customImageView.pressTicks <= 100) {
                    continue;
                }
                else {
                    this.customImageView.moved = true;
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
