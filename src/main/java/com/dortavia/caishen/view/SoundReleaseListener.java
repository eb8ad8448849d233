/*
 * After release the player can't be reused, so each sound needs its own.
 */
package com.dortavia.caishen.view;

import android.media.MediaPlayer;

// 音效播放完毕后释放播放器
class SoundReleaseListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
